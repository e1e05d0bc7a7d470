package com.dorretia.app.contacts;

import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Line icons defined as vector paths in code, so they can be recoloured.
 */
@SuppressWarnings({"all", "this-escape"})
public abstract class CIcons {
    /**
     * An arrow pointing back.
     */
    public static final ImageVector Back = ContactsScreenKt.lineIcon("back", "M19 12H5M11 6l-6 6 6 6");
    /**
     * A magnifying glass.
     */
    public static final ImageVector Search = ContactsScreenKt.lineIcon("search",
            "M10.5 4a6.5 6.5 0 1 0 0 13 6.5 6.5 0 1 0 0-13M20 20l-4.7-4.7");
    // Three lines shortening from 11 to 8 to 5 units beside a letter A, for sorting. As with the
    // other icons, the second argument is SVG path data: M moves, h and l draw relative lines, and
    // a draws arcs.
    public static final ImageVector Sort = ContactsScreenKt.lineIcon("sort",
            "M4 6h11M4 11h8M4 16h5M17 18l2.5-6 2.5 6M17.8 16.2h3.4");
    /**
     * A person with a "+" beside it, for adding a person.
     */
    public static final ImageVector AddPerson = ContactsScreenKt.lineIcon("addperson",
            "M9.5 4a3.8 3.8 0 1 0 0 7.6 3.8 3.8 0 1 0 0-7.6M2.5 20c.8-3.6 3.6-5.8 7-5.8 1.7 0 3.2.5 4.4 1.4M18.5 13.5v7M15 17h7");
    /**
     * Three linked nodes.
     */
    public static final ImageVector Share = ContactsScreenKt.lineIcon("share",
            "M17.5 3a2.5 2.5 0 1 0 0 5 2.5 2.5 0 1 0 0-5M6.5 9.5a2.5 2.5 0 1 0 0 5 2.5 2.5 0 1 0 0-5M17.5 16a2.5 2.5 0 1 0 0 5 2.5 2.5 0 1 0 0-5M8.7 10.8l6.6-3.6M8.7 13.2l6.6 3.6");
    /**
     * A handset for the call action.
     */
    public static final ImageVector Phone = ContactsScreenKt.lineIcon("phone",
            "M5 4h3.5l1.7 4.3-2.2 1.4a11 11 0 0 0 6.3 6.3l1.4-2.2L20 15.5V19a1.5 1.5 0 0 1-1.6 1.5C10.6 20 4 13.4 3.5 5.6A1.5 1.5 0 0 1 5 4z");
    /**
     * A book.
     */
    public static final ImageVector Book = ContactsScreenKt.lineIcon("book",
            "M5 4.5A1.5 1.5 0 0 1 6.5 3H19v15H6.5A1.5 1.5 0 0 0 5 19.5zM5 19.5A1.5 1.5 0 0 0 6.5 21H19");
}
