/*
 * Assigns a tile colour to each settings section from the shared TgTile palette, so several
 * sections share one colour; only danger has its own ARGB value.
 */
package com.dorretia.app.settings;

import androidx.compose.ui.graphics.ColorKt;

import com.dorretia.app.ui.TgTile;

public abstract class SC {
    public static final long adh = TgTile.Blue;
    public static final long ntf = TgTile.Red;
    public static final long quran = TgTile.Orange;
    /**
     * Aliases copy earlier constants, so disp and about both end up equal to adh.
     */
    public static final long disp = adh;
    public static final long data = TgTile.Green;
    public static final long about = disp;
    public static final long loc = ntf;
    public static final long calc = TgTile.Grey;
    public static final long audio = data;
    public static final long lang = TgTile.Purple;
    public static final long danger = ColorKt.Color(4293212469L);
}
