/*
 * Holds one selectable setting: a title, a tag, options as Pairs of Integer and String, the
 * current int value, and a Kotlin callback taking an Integer.
 */
package com.dorretia.app.settings;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class Pick {
    public final String title;
    public final String tag;
    public final List<Pair<Integer, String>> options;
    public final int cur;
    public final Function1<? super Integer, Unit> set;

    public Pick(String title, String tag, List<Pair<Integer, String>> options, int cur, Function1<? super Integer, Unit> set) {
        this.title = title;
        this.tag = tag;
        this.options = options;
        this.cur = cur;
        this.set = set;
    }
}
