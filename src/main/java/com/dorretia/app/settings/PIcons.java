/*
 * Builds a fixed set of vector icons once, when the class is first loaded, each by passing
 * ProfileScreenKt.icon a short name and a string in SVG path syntax. Callers read the public
 * static fields directly, so every use shares the same ImageVector instance.
 */
package com.dorretia.app.settings;

import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Being abstract with only static fields, it cannot itself be instantiated; an exception thrown by
 * icon during these initializers would surface on first access to any field.
 */
public abstract class PIcons {
    /**
     * The first argument is the name handed to icon and the second is the path data it is built
     * from.
     */
    public static final ImageVector Back = ProfileScreenKt.icon("back", "M19 12H5M11 6l-6 6 6 6");
    public static final ImageVector More = ProfileScreenKt.icon("more", "M12 5.5h.01M12 12h.01M12 18.5h.01");
    public static final ImageVector Pencil = ProfileScreenKt.icon("pencil", "M4 20h4L19 9a2.8 2.8 0 0 0-4-4L4 16zM13.5 6.5l4 4");
    public static final ImageVector Camera = ProfileScreenKt.icon("camera", "M4 8.5A1.5 1.5 0 0 1 5.5 7h2l1.5-2h6l1.5 2h2A1.5 1.5 0 0 1 20 8.5v9a1.5 1.5 0 0 1-1.5 1.5h-13A1.5 1.5 0 0 1 4 17.5zM12 9.5a3.5 3.5 0 1 0 0 7 3.5 3.5 0 1 0 0-7");
    public static final ImageVector Lock = ProfileScreenKt.icon("lock", "M6 11h12a1 1 0 0 1 1 1v8a1 1 0 0 1-1 1H6a1 1 0 0 1-1-1v-8a1 1 0 0 1 1-1zM8 11V7.5a4 4 0 0 1 8 0V11");
    public static final ImageVector Mail = ProfileScreenKt.icon("mail", "M4 6.5h16v11H4zM4.5 7l7.5 6 7.5-6");
    public static final ImageVector Phone = ProfileScreenKt.icon("phone", "M5 4h3.5l1.7 4.3-2.2 1.4a11 11 0 0 0 6.3 6.3l1.4-2.2L20 15.5V19a1.5 1.5 0 0 1-1.6 1.5C10.6 20 4 13.4 3.5 5.6A1.5 1.5 0 0 1 5 4z");
    public static final ImageVector At = ProfileScreenKt.icon("at", "M12 8.5a3.5 3.5 0 1 0 0 7 3.5 3.5 0 1 0 0-7M15.5 12v1.5a2.5 2.5 0 0 0 5 0V12a8.5 8.5 0 1 0-3.3 6.7");
    public static final ImageVector Cake = ProfileScreenKt.icon("cake", "M4 20h16M5 20v-6.5A1.5 1.5 0 0 1 6.5 12h11a1.5 1.5 0 0 1 1.5 1.5V20M5 16c1.2 1 2.3 1 3.5 0s2.3-1 3.5 0 2.3 1 3.5 0 2.3-1 3.5 0M12 12V8M12 4.5c-.8.8-1 1.6 0 2.2 1-.6.8-1.4 0-2.2");
    public static final ImageVector Logout = ProfileScreenKt.icon("logout", "M14 4h4a2 2 0 0 1 2 2v12a2 2 0 0 1-2 2h-4M10 8l-4 4 4 4M6 12h10");
    public static final ImageVector Id = ProfileScreenKt.icon("id", "M4 6h16v12H4zM8 10h.01M7 14h3M13 10h4M13 14h4");
    public static final ImageVector Check = ProfileScreenKt.icon("check", "M5 12.5l4.5 4.5L19 7.5");
}
