package com.dorretia.app.ui;

/**
 * What the reader opens: a surah at a verse, a juz, or a hizb quarter; each kind compares by its own fields.
 */
public sealed interface Target permits Target.Surah, Target.Juz, Target.Hizb {
    /*
     * Immutable Target holding two ints, s and v, compared by value; equals, hashCode and toString
     * read only those fields.
     */

    final class Surah implements Target {
        public final int s;
        public final int v;

        public Surah(int s, int v) {
            this.s = s;
            this.v = v;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Surah)) {
                return false;
            }
            Surah surah = (Surah) obj;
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

    final class Juz implements Target {
        public final int n;

        public Juz(int n) {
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
            if (!(other instanceof Juz)) {
                return false;
            }
            Juz juz = (Juz) other;
            if (this.n != juz.n) {
                return false;
            }
            return true;
        }
    }

    final class Hizb implements Target {
        public final int rub;
        public final int s;
        public final int v;

        public Hizb(int rub, int s, int v) {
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
            if (!(other instanceof Hizb)) {
                return false;
            }
            Hizb hizb = (Hizb) other;
            if (this.rub != hizb.rub || this.s != hizb.s || this.v != hizb.v) {
                return false;
            }
            return true;
        }
    }
}
