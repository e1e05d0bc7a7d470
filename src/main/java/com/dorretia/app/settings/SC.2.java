/*
 * Holds eleven Compose color constants under short names, each packed by ColorKt.Color from a
 * literal.
 */
package com.dorretia.app.settings;

import androidx.compose.ui.graphics.ColorKt;

public abstract class SC {
    public static final long adh = ColorKt.Color(4280067565L);
    /**
     * ntf and loc share one literal, as do data and audio, so each pair yields equal colors.
     */
    public static final long ntf = ColorKt.Color(4294201941L);
    public static final long quran = ColorKt.Color(4293959451L);
    public static final long disp = ColorKt.Color(4283401718L);
    public static final long data = ColorKt.Color(4283812423L);
    public static final long about = ColorKt.Color(4280001773L);
    public static final long loc = ColorKt.Color(4294201941L);
    public static final long calc = ColorKt.Color(4287011242L);
    public static final long audio = ColorKt.Color(4283812423L);
    public static final long lang = ColorKt.Color(4291063540L);
    public static final long danger = ColorKt.Color(4293212469L);
}
