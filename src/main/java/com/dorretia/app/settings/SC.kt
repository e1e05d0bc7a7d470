package com.dorretia.app.settings

import androidx.compose.ui.graphics.Color

/**
 * ntf and loc share a value, as do data and audio; changing one leaves the other as is.
 */
object SC {
    val adh = Color(4280067565L)
    val ntf = Color(4294201941L)
    val quran = Color(4293959451L)
    val disp = Color(4283401718L)
    val data = Color(4283812423L)
    val about = Color(4280001773L)
    val loc = Color(4294201941L)
    val calc = Color(4287011242L)
    val audio = Color(4283812423L)
    val lang = Color(4291063540L)
    val danger = Color(4293212469L)
}
