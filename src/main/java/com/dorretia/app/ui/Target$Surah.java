/*
 * Immutable Target holding two ints, s and v, compared by value; equals, hashCode and toString
 * read only those fields.
 */
package com.dorretia.app.ui;

public final class Target$Surah implements Target {
    public final int s;
    public final int v;

    public Target$Surah(int s, int v) {
        this.s = s;
        this.v = v;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Target$Surah)) {
            return false;
        }
        Target$Surah surah = (Target$Surah) obj;
        if (this.s != surah.s) {
            return false;
        }
        return this.v == surah.v;
    }

    @Override
    public final int hashCode() {
        // Mixes s*31+v: s=2, v=5 gives 67, as does s=1, v=36, so equals settles such collisions.
        return (this.s * 31) + this.v;
    }

    @Override
    public final String toString() {
        return "Surah(s=" + this.s + ", v=" + this.v + ")";
    }
}
