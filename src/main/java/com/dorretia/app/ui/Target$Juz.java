package com.dorretia.app.ui;

public final class Target$Juz implements Target {
    public final int n;

    public Target$Juz(int n) {
        this.n = n;
    }

    public String toString() {
        return "Juz(n=" + this.n + ")";
    }

    /**
     * The hash is n itself, so Juz(3).hashCode() is 3.
     */
    public int hashCode() {
        return Integer.hashCode(this.n);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Target$Juz)) {
            return false;
        }
        Target$Juz juz = (Target$Juz) other;
        if (this.n != juz.n) {
            return false;
        }
        return true;
    }
}
