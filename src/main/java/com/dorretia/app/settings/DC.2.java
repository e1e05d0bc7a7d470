package com.dorretia.app.settings;

import androidx.compose.ui.graphics.Brush;

/**
 * Several values repeat in SC: blue as disp, green as data and audio, purple as lang, orange as
 * quran, red as ntf and loc.
 */
public abstract class DC {
    public static final long blue = Brush.Color(4283401718L);
    public static final long green = Brush.Color(4283812423L);
    public static final long purple = Brush.Color(4291063540L);
    public static final long orange = Brush.Color(4293959451L);
    public static final long red = Brush.Color(4294201941L);
}
