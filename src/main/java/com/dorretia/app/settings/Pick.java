package com.dorretia.app.settings;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class Pick {
    public final String title;
    public final String tag;
    public final ArrayList options;
    public final int cur;
    public final Function1 set;

    /**
     * cur is kept as passed; nothing here checks it against the size of options.
     */
    public Pick(String title, String tag, ArrayList options, int cur, Function1 set) {
        this.title = title;
        this.tag = tag;
        this.options = options;
        this.cur = cur;
        this.set = set;
    }
}
