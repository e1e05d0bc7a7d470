/*
 * Immutable holder of the values for one particle, with no behaviour of its own; it defines no
 * equals or hashCode, so two Sparks match only by identity.
 */
package com.dorretia.app.home;

/**
 * One particle: its direction, speed, size, spin, start delay and lift.
 */
@SuppressWarnings({"all", "this-escape"})
public final class Spark {
    public final float angle;
    public final float speed;
    public final float size;
    public final float spin;
    public final float delay;
    public final float lift;

    public Spark(float angle, float speed, float size, float spin, float delay, float lift) {
        this.angle = angle;
        this.speed = speed;
        this.size = size;
        this.spin = spin;
        this.delay = delay;
        this.lift = lift;
    }
}
