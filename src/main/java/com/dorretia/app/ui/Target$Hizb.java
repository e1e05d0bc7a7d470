package com.dorretia.app.ui;

public final class Target$Hizb implements Target {
    public final int rub;
    public final int s;
    public final int v;

    public Target$Hizb(int rub, int s, int v) {
        this.rub = rub;
        this.s = s;
        this.v = v;
    }

    public String toString() {
        return "Hizb(rub=" + this.rub + ", s=" + this.s + ", v=" + this.v + ")";
    }

    /**
     * hash = (rub*31 + s)*31 + v, matching the field order equals checks.
     */
    public int hashCode() {
        return (((Integer.hashCode(this.rub) * 31) + Integer.hashCode(this.s)) * 31) + Integer.hashCode(this.v);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check keeps a Hizb from ever equalling a Surah with the same s and v.
        if (!(other instanceof Target$Hizb)) {
            return false;
        }
        Target$Hizb hizb = (Target$Hizb) other;
        if (this.rub != hizb.rub || this.s != hizb.s || this.v != hizb.v) {
            return false;
        }
        return true;
    }
}
