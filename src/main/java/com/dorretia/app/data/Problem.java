package com.dorretia.app.data;

/**
 * Categories of failure when loading from the site.
 */
@SuppressWarnings({"all", "this-escape"})
public enum Problem {
    /**
     * No connectivity.
     */
    Offline(),
    /**
     * The request timed out.
     */
    Timeout(),
    /**
     * The server answered with an error.
     */
    Server(),
    /**
     * Something the app expected is missing.
     */
    NotFound(),
    /**
     * The body arrived but could not be parsed.
     */
    BadData();

    // Each constant's name() becomes the SiteException message, so renaming a constant changes
    // those messages.
    Problem() {
    }
}
