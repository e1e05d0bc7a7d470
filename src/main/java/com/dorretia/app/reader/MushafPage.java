/*
 * Value holder for one mushaf page: its number, a map of lines and a list of starts. Equality,
 * hashing and the text form are all derived from those three fields.
 */
package com.dorretia.app.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MushafPage {
    public final int page;
    public final LinkedHashMap lines;
    public final ArrayList starts;

    public MushafPage(int page, LinkedHashMap lines, ArrayList starts) {
        this.page = page;
        this.lines = lines;
        this.starts = starts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MushafPage)) {
            return false;
        }
        MushafPage that = (MushafPage) other;
        if (this.page != that.page) {
            return false;
        }
        // Map and list equality compare contents, so two pages built separately from the same data
        // are equal.
        if (!this.lines.equals(that.lines)) {
            return false;
        }
        return this.starts.equals(that.starts);
    }

    /**
     * Returns the stored map itself, so a caller's edits change this page and its hash.
     */
    public final Map getLines() {
        return this.lines;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order with 31: for page 2, with lines and
        // starts each hashing to 0, it is (0 + 2*31)*31 + 0 = 1922.
        return this.starts.hashCode() + ((this.lines.hashCode() + (Integer.hashCode(this.page) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MushafPage(page=" + this.page + ", lines=" + this.lines + ", starts=" + this.starts + ")";
    }
}
