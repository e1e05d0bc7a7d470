/*
 * Builds seven line icons once, when the class is first initialized, each from a name, path data
 * and stroke width passed to QrScreenKt.lineIcon; callers read the resulting static fields. Being
 * abstract with only static members, the class is never instantiated directly.
 */
package com.dorretia.app.reader;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class QrIcons {
    public static final ImageVector Brush;
    public static final ImageVector Gift;
    public static final ImageVector Save;
    public static final ImageVector Scan;
    public static final ImageVector Share;
    public static final ImageVector Smile;
    public static final ImageVector Torch;

    static {
        // Shared stroke width of 1.8, unboxed for each call; only Smile uses 1.9.
        Float f = Float.valueOf(1.8f);
        // Path strings use SVG path syntax; an exception thrown while building any icon aborts
        // class initialization.
        Scan = QrScreenKt.lineIcon("scan", "M3 8V5.5A2.5 2.5 0 0 1 5.5 3H8M16 3h2.5A2.5 2.5 0 0 1 21 5.5V8M21 16v2.5a2.5 2.5 0 0 1-2.5 2.5H16M8 21H5.5A2.5 2.5 0 0 1 3 18.5V16M7 7h4v4H7zM13 13h4v4h-4zM14 7h3M7 14v3", f.floatValue());
        Share = QrScreenKt.lineIcon("share", "M14 5l7 6.5-7 6.5M21 11.5h-8.5C7.8 11.5 4 14.7 4 20", f.floatValue());
        Brush = QrScreenKt.lineIcon("brush", "M18.4 2.6a2.1 2.1 0 0 1 3 3L12 15l-3-3zM9 12c-2.5 0-4 1.6-4 3.8C5 18 3.5 19 2 19.5 3.6 21 5.7 21.5 8 21c2.5-.6 4-2.4 4-5", f.floatValue());
        Smile = QrScreenKt.lineIcon("smile", "M12 3a9 9 0 1 0 0 18 9 9 0 1 0 0-18M8.5 14.5s1.3 1.8 3.5 1.8 3.5-1.8 3.5-1.8M9 9.5h.01M15 9.5h.01", Float.valueOf(1.9f));
        Gift = QrScreenKt.lineIcon("gift", "M3.5 8h17v4h-17zM12 8v13M19 12v7a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2v-7M7.5 8a2.5 2.5 0 0 1 0-5C10.5 3 12 8 12 8s1.5-5 4.5-5a2.5 2.5 0 0 1 0 5", f.floatValue());
        Save = QrScreenKt.lineIcon("save", "M12 3v12M7 10.5l5 5 5-5M5 20.5h14", f.floatValue());
        Torch = QrScreenKt.lineIcon("torch", "M13 2 4 14h7l-1 8 9-12h-7z", f.floatValue());
    }
}
