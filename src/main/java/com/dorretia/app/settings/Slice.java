/*
 * Pairs a long value with a long color, both stored as given.
 */
package com.dorretia.app.settings;

public final class Slice {
    public final long value;
    public final long color;

    public Slice(long value, long color) {
        this.value = value;
        this.color = color;
    }
}
