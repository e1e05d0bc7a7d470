package com.dorretia.app.home;

/**
 * A position given by its left and top offsets.
 */
@SuppressWarnings({"all", "this-escape"})
public final class Gate {
    public final float left;
    public final float top;

    // Stored as given. No unit or range is checked.
    public Gate(float left, float top) {
        this.left = left;
        this.top = top;
    }
}
