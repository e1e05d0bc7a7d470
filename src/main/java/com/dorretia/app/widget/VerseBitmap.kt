package com.dorretia.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import com.dorretia.app.quran.QuranFonts

/**
 * The verse text drawn with the Quran font (a widget's TextView can't take a font file), right to
 * left, [widthDp] wide and at most [maxLines] lines, cut with an ellipsis. Null for a blank text or
 * when drawing fails.
 */
fun verseBitmap(c: Context, text: String, color: Int, widthDp: Int, maxLines: Int): Bitmap? {
    if (text.isBlank()) return null
    return try {
        val d = c.resources.displayMetrics.density
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textSize = 20f * d
        paint.typeface = QuranFonts.amiriFile(c)?.let { Typeface.createFromFile(it) } ?: Typeface.DEFAULT
        val w = (widthDp * d).toInt()
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, w)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setTextDirection(TextDirectionHeuristics.RTL)
            .setMaxLines(maxLines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        val bmp = Bitmap.createBitmap(w, layout.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bmp))
        bmp
    } catch (e: Exception) {
        null
    }
}
