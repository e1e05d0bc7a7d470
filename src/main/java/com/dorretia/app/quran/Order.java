package com.dorretia.app.quran;

/**
 * The order in which the surahs are listed.
 */
@SuppressWarnings({"all", "this-escape"})
public enum Order {
    /**
     * Chapter order, as in the mushaf.
     */
    Mushaf(),
    /**
     * Chronological order of revelation.
     */
    Revelation();

    // Declaration order sets ordinal(): Mushaf is 0 and Revelation is 1. Reordering the constants
    // changes both.
    Order() {
    }
}
