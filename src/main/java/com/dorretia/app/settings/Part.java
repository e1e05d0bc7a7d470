/*
 * Pairs a title with a raw List of paragraphs, both stored as given.
 */
package com.dorretia.app.settings;

import java.util.List;

public final class Part {
    public final String title;
    public final List paras;

    public Part(String title, List paras) {
        this.title = title;
        this.paras = paras;
    }
}
