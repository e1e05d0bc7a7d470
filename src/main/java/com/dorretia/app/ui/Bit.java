package com.dorretia.app.ui;

/**
 * All fields are final, so anything that changes over time has to be derived from these values. No
 * range is checked on w, h or delay.
 */
public final class Bit {
    public final float x0;
    public final float y0;
    public final float vx;
    public final float vy;
    public final long color;
    public final int shape;
    public final float w;
    public final float h;
    public final float rot0;
    public final float spin;
    public final float wob;
    public final float delay;

    public Bit(float x0, float y0, float vx, float vy, long color, int shape, float w, float h, float rot0, float spin, float wob, float delay) {
        this.x0 = x0;
        this.y0 = y0;
        this.vx = vx;
        this.vy = vy;
        this.color = color;
        this.shape = shape;
        this.w = w;
        this.h = h;
        this.rot0 = rot0;
        this.spin = spin;
        this.wob = wob;
        this.delay = delay;
    }
}
