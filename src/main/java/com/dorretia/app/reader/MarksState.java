/*
 * Bundles five collections into one value whose equality and hash defer to each collection's own
 * equals and hashCode, so states compare by contents. The constructor keeps the references it
 * receives, so later changes to those collections show through this object and change its hash.
 */
package com.dorretia.app.reader;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** نشانک‌ها، جاهای خوانش، نام‌ها، یادداشت‌ها و مطالعه در یک بسته. */
public final class MarksState {
    public final Set<String> bookmarks;
    public final List<ReadingMark> reading;
    public final List<String> names;
    public final Map<String, String> notes;
    public final Map<String, Set<String>> study;

    public MarksState(Set<String> bookmarks, List<ReadingMark> reading, List<String> names, Map<String, String> notes, Map<String, Set<String>> study) {
        this.bookmarks = bookmarks;
        this.reading = reading;
        this.names = names;
        this.notes = notes;
        this.study = study;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarksState)) {
            return false;
        }
        MarksState state = (MarksState) obj;
        // Any null field makes equals or hashCode throw NullPointerException, since each field is
        // dereferenced without a check.
        return this.bookmarks.equals(state.bookmarks)
                && this.reading.equals(state.reading)
                && this.names.equals(state.names)
                && this.notes.equals(state.notes)
                && this.study.equals(state.study);
    }

    /**
     * Returns the same map the field holds, so callers can alter the stored notes through it.
     */
    public final Map<String, String> getNotes() {
        return notes;
    }

    @Override
    public final int hashCode() {
        int result = bookmarks.hashCode();
        result = result * 31 + reading.hashCode();
        result = result * 31 + names.hashCode();
        result = result * 31 + notes.hashCode();
        return result * 31 + study.hashCode();
    }

    @Override
    public final String toString() {
        return "MarksState(bookmarks=" + bookmarks + ", reading=" + reading + ", names=" + names + ", notes=" + notes
                + ", study=" + study + ")";
    }
}
