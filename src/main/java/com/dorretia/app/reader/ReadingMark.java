/*
 * Immutable position of three ints; isPage switches to page mode when p is positive, and equals
 * and hashCode cover all three fields.
 */
package com.dorretia.app.reader;

/** جای خوانش: سوره/آیه، یا صفحهٔ مصحف وقتی p>0 باشد. */
public final class ReadingMark {
    public final int s;
    public final int a;
    public final int p;

    public ReadingMark(int s, int a) {
        // Passes p and the mask as 0, so marks made this way are never pages.
        this(s, a, 0, 0);
    }

    // هر بیتِ defaults که روشن باشد، مقدارِ همان جایگاه صفر می‌شود.
    public ReadingMark(int s, int a, int p, int defaults) {
        // Example: (5, 7, 9, 6) sets bits 2 and 4, giving s=5, a=0, p=0.
        this.s = (defaults & 1) != 0 ? 0 : s;
        this.a = (defaults & 2) != 0 ? 0 : a;
        this.p = (defaults & 4) != 0 ? 0 : p;
    }

    public final boolean isPage() {
        return this.p > 0;
    }

    @Override
    public final String toString() {
        return "ReadingMark(s=" + this.s + ", a=" + this.a + ", p=" + this.p + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadingMark)) {
            return false;
        }
        ReadingMark readingMark = (ReadingMark) obj;
        return this.s == readingMark.s
                && this.a == readingMark.a
                && this.p == readingMark.p;
    }

    @Override
    public final int hashCode() {
        // Example: s=2, a=3, p=0 gives (62+3)*31 = 2015.
        return (((this.s * 31) + this.a) * 31) + this.p;
    }
}
