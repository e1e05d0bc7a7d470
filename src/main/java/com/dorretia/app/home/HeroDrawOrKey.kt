package com.dorretia.app.home

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.dorretia.app.account.Countries
import com.dorretia.app.reader.MushafPage

/** Draws the hero images or maps an index of [items] to a key, chosen by [classId]. */
class HeroDrawOrKey(val classId: Int,
                         val items: List<*>) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (classId) {
            0 -> { // used inside 'hero'
                val scope = it as DrawScope
                val w = scope.size.width; val h = scope.size.height
                // With w = 1000 and bottom = 50 px, the first image gets y = h + 79 and the second
                // y = h + 89.
                val bottom = scope.run { 20.dp.toPx() }
                // Images sit at indexes 0 to 2. A missing entry is skipped, and the later images
                // still draw.
                val imgFolder = items
                (imgFolder.getOrNull(0) as ImageBitmap?)?.let { img ->
                    placeHero(scope, img, w, 0f, h - (-0.129f * w + bottom)) }
                (imgFolder.getOrNull(1) as ImageBitmap?)?.let { img ->
                    placeHero(scope, img, w, 0f, h - (-0.139f * w + bottom)) }
                (imgFolder.getOrNull(2) as ImageBitmap?)?.let { img ->
                    val width = 0.838f * w
                    // With w = 1000 the third image is 838 wide at x = 162 × 0.475 ≈ 76.95.
                    placeHero(scope, img, width, (w - width) * 0.475f, h - bottom) }
                Unit }
            // `it` must be a valid Int index. Page 12 gives the key "f12".
            1 -> "f" + (items[it as Int] as MushafPage).page
            else -> (items[it as Int] as Countries.Country).iso } } }

/**
 * Draws an image of width w whose bottom edge sits at the given y: the scene layers' placement.
 */
fun placeHero(scope: DrawScope, img: ImageBitmap, w: Float, x: Float, bottom: Float) {
    val bmp = img.asAndroidBitmap()
    val h = bmp.height * w / bmp.width
    scope.drawImage(img, dstOffset = IntOffset(x.toInt(), (bottom - h).toInt()),
        dstSize = IntSize(w.toInt(), h.toInt()), filterQuality = FilterQuality.High)
}
