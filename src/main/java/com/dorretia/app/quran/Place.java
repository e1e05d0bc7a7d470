package com.dorretia.app.quran;

/**
 * Where the surah was revealed, used as a filter.
 */
@SuppressWarnings({"all", "this-escape"})
public enum Place {
    /**
     * No filter.
     */
    All(),
    Mecca(),
    Medina();

    // All is ordinal 0. Reordering the constants changes ordinal() and the order of values().
    Place() {
    }
}
