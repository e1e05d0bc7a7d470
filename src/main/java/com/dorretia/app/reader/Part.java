/*
 * Value holder for three ints s, from and to, with field-wise equality, a hash that combines all
 * three, and a text form built from them.
 */
package com.dorretia.app.reader;

public final class Part {
    public final int s;
    public final int from;
    public final int to;

    public Part(int s, int from, int to) {
        this.s = s;
        this.from = from;
        this.to = to;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Part(s=");
        sb.append(this.s);
        sb.append(", from=");
        sb.append(this.from);
        sb.append(", to=");
        sb.append(this.to);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Part)) {
            return false;
        }
        Part that = (Part) other;
        // All three fields must match, which keeps equality consistent with hashCode because both
        // use the same fields.
        if (this.s != that.s) {
            return false;
        }
        if (this.from != that.from) {
            return false;
        }
        return this.to == that.to;
    }

    @Override
    public final int hashCode() {
        // Computes (s*31 + from)*31 + to; for Part(1, 2, 3) that is (31 + 2)*31 + 3 = 1026.
        return Integer.hashCode(this.to) + ((Integer.hashCode(this.from) + (Integer.hashCode(this.s) * 31)) * 31);
    }
}
