/*
 * Immutable value of four boolean flags; equals, hashCode and toString cover all four, so two
 * instances with the same flags are interchangeable as keys or remembered state.
 */
package com.dorretia.app.reader;

/** گزینه‌های کادر «کپی»: عربی، ترجمه، شماره و لینک. */
public final class CopyOpts {
    public final boolean ar;
    public final boolean tr;
    public final boolean ref;
    public final boolean link;

    public CopyOpts(boolean ar, boolean tr, boolean ref, boolean link) {
        this.ar = ar;
        this.tr = tr;
        this.ref = ref;
        this.link = link;
    }

    @Override
    public final int hashCode() {
        // Each flag maps to 1231 or 1237, the values Boolean.hashCode uses, and the four are
        // folded with 31; all true gives 37895104, which stays within int range.
        return (((ar ? 1231 : 1237) * 31 + (tr ? 1231 : 1237)) * 31 + (ref ? 1231 : 1237)) * 31 + (link ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CopyOpts)) {
            return false;
        }
        CopyOpts opts = (CopyOpts) obj;
        return this.ar == opts.ar && this.tr == opts.tr && this.ref == opts.ref && this.link == opts.link;
    }

    @Override
    public final String toString() {
        return "CopyOpts(ar=" + ar + ", tr=" + tr + ", ref=" + ref + ", link=" + link + ")";
    }
}
