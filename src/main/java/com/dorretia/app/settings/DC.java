/*
 * Fixed Compose colour constants named blue, green, purple, orange and red, each built from a
 * packed 32-bit ARGB value.
 */
package com.dorretia.app.settings;

import androidx.compose.ui.graphics.ColorKt;

public abstract class DC {
    public static final long blue = ColorKt.Color(4283401718L);
    public static final long green = ColorKt.Color(4283812423L);
    public static final long purple = ColorKt.Color(4291063540L);
    public static final long orange = ColorKt.Color(4293959451L);
    public static final long red = ColorKt.Color(4294201941L);
}
