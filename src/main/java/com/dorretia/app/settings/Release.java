/*
 * Holds one release entry, made of a version, a title, a long at and a list of text lines, with
 * equals, hashCode and toString that use all four fields.
 */
package com.dorretia.app.settings;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Release {
    public final String version;
    public final String title;
    public final long at;
    public final List<String> lines;

    public Release(String version, String title, long at, List<String> lines) {
        this.version = version;
        this.title = title;
        this.at = at;
        this.lines = lines;
    }

    public String toString() {
        return "Release(version=" + this.version + ", title=" + this.title + ", at=" + this.at + ", lines=" + this.lines + ")";
    }

    /**
     * Combines the fields in declaration order with multiplier 31; version, title and lines are
     * dereferenced, so each must be non-null here.
     */
    public int hashCode() {
        int result = this.version.hashCode();
        return (((((result * 31) + this.title.hashCode()) * 31) + Long.hashCode(this.at)) * 31) + this.lines.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Release)) {
            return false;
        }
        Release release = (Release) other;
        // Strings and the list go through Intrinsics.areEqual, which tolerates null, while at is
        // compared as a primitive.
        if (!Intrinsics.areEqual(this.version, release.version) || !Intrinsics.areEqual(this.title, release.title) || this.at != release.at || !Intrinsics.areEqual(this.lines, release.lines)) {
            return false;
        }
        return true;
    }
}
