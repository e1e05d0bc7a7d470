package com.dorretia.app.settings;

import androidx.compose.ui.graphics.Brush;

/**
 * ntf and loc share a value, as do data and audio; changing one leaves the other as is.
 */
public abstract class SC {
    public static final long adh = Brush.Color(4280067565L);
    public static final long ntf = Brush.Color(4294201941L);
    public static final long quran = Brush.Color(4293959451L);
    public static final long disp = Brush.Color(4283401718L);
    public static final long data = Brush.Color(4283812423L);
    public static final long about = Brush.Color(4280001773L);
    public static final long loc = Brush.Color(4294201941L);
    public static final long calc = Brush.Color(4287011242L);
    public static final long audio = Brush.Color(4283812423L);
    public static final long lang = Brush.Color(4291063540L);
    public static final long danger = Brush.Color(4293212469L);
}
