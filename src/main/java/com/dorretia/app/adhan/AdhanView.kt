/*
 * Draws a full-screen adhan player on a Canvas and handles its touch and accessibility input. The
 * screen has a logo header, a card with the day's dhikr read from a JSON asset, a track panel with
 * seek, mute, volume and play/pause controls, and a swipe-to-stop slider. Geometry is laid out in
 * a design space 100 units wide and 212.15 tall, multiplied by a scale computed at the start of
 * each onDraw and shifted right by offsetX. onDraw also records the hit rectangles that
 * onTouchEvent tests, so touches only work after a first draw. Playback state is read from and
 * sent to AdhanService only while its control object is non-null.
 */
package com.dorretia.app.adhan

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.view.ViewCompat

import com.dorretia.app.R
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

import java.util.Calendar

import kotlin.math.abs

import org.json.JSONObject

/**
 * Hosts the whole screen in one View; swipe decides whether the stop knob follows the finger or a
 * plain tap on it ends the adhan at once.
 */
class AdhanView(
    activity: AdhanScreen,
    val title: String, val muez: String,
    private val swipe: Boolean
) : View(activity) {
    /**
     * Read once at construction. Every playback read or command below is skipped while it is null,
     * so the screen then shows zero times and the ready label.
     */
    private val ctl = AdhanService.control
    /**
     * Any of these bitmaps may be null; img() then draws nothing in its place and the rest of the
     * layout is unchanged.
     */
    private val logo: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_brand_logo)
    private val divider: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_divider)
    private val arch: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_arch)
    private val plaque: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_plaque)
    private val frame: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_cream_frame)
    private val art: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_track_art)
    private val texture: Bitmap? = AdhanService.bmp(activity, R.drawable.adhan_texture)

    /**
     * Shared fill paint. Shader, shadow and style are put back after each use and color is set
     * before each use, so a later block starts from a known state; dropping a reset leaks the
     * effect into the next shape.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Backing Paint handed out by strokePaint(). It is rebuilt on every call, so a paint obtained
     * earlier changes when strokePaint() is called again.
     */
    private val line = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Scratch rectangle reused by most draw calls, including img() and slider(); code that needs a
     * rectangle after calling them must set it again.
     */
    private val rect = RectF()
    private val path = Path()

    /**
     * Pixels per design unit, recomputed in onDraw together with offsetX and reused by
     * onTouchEvent to map touches into layout coordinates.
     */
    private var scale = 1f
    private var offsetX = 0f
    /**
     * Insets in pixels, read on every draw: the layout starts below statusTop, and both insets are
     * excluded from the height used to fit the scale.
     */
    var statusTop = 0f
    var bottomInset = 0f

    /**
     * Drawn position of the volume slider, starting from the running service's userVol, or full
     * volume when there is none, and updated by volume drags.
     */
    private var vol = run {
        AdhanService.current?.userVol ?: 1f
    }
    private val day: String
    private val dhikr: String

    init {
        val d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1   // 0 = یکشنبه … 6 = شنبه
        // Any failure while opening or parsing the asset, or a missing day entry, leaves the dhikr
        // empty; optString also gives an empty string when the day has no dhikr field.
        dhikr = try {
            activity.assets.open("adhan/dhikr.json").use { s ->
                JSONObject(String(s.readBytes(), Charsets.UTF_8))
            }.getJSONObject("days").getJSONObject(DAY_KEYS[d]).optString("dhikr")
        } catch (e: Exception) {
            ""
        }
        // Uses the same index d as DAY_KEYS, so both arrays must list days in Calendar order
        // starting from Sunday.
        day = arrayOf(
            L("یکشنبه"), L("دوشنبه"), L("سه\u200cشنبه"), L("چهارشنبه"),
            L("پنجشنبه"), L("جمعه"), L("شنبه")
        )[d]
        isFocusable = true
        // Gives screen readers title, muez, day and dhikr in one sentence, since text drawn on a
        // Canvas is not exposed as separate views.
        contentDescription = Lf("{0}، {1}، ذکر روز {2}: {3}", title, muez, day, dhikr)
        // Mirrors the play button: it toggles the player only when ctl is set and ignores player
        // exceptions, then reports a click and redraws either way.
        ViewCompat.addAccessibilityAction(this, L("پخش / مکث")) { _, _ ->
            if (ctl != null) try {
                AdhanService.pl()?.let { if (it.isPlaying) it.pause() else it.start() }
            } catch (e: Exception) {}
            performClick(); invalidate(); true
        }
        // Same path as a completed swipe.
        ViewCompat.addAccessibilityAction(this, L("قطع اذان")) { _, _ -> finish(); true }
        // Mirrors the mute icon; the new value is the inverse of the service's current mute flag,
        // with a missing service counted as unmuted.
        ViewCompat.addAccessibilityAction(this, L("بی\u200cصدا کردن")) { _, _ ->
            val c = ctl
            val nv = !(AdhanService.current?.mute ?: false)
            if (c != null) AdhanService.current?.apply { mute = nv; applyVolume() }
            invalidate(); true
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Fits the 100 × 212.15 design into the width and into the height left after the insets,
        // taking the smaller. Example: 1080 × 2340 px with statusTop 100 and no bottom inset gives
        // min(10.8, 2240 / 212.15 ≈ 10.56) ≈ 10.56, so offsetX ≈ (1080 − 1056) / 2 = 12.
        scale = minOf(w / 100f, (h - statusTop - bottomInset) / 212.15f)
        offsetX = (w - 100f * scale) / 2f

        // The background gradient spans the whole view, not the scaled layout, so the side margins
        // are filled too.
        paint.shader = RadialGradient(
            w * 0.50f, h * 0.33f, maxOf(w, h) * 0.75f,
            intArrayOf(0xFF105335.toInt(), 0xFF06412C.toInt(), 0xFF003523.toInt(), 0xFF003322.toInt()),
            floatArrayOf(0f, 0.35f, 0.69f, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, w, h, paint)
        paint.shader = null

        // Tiles the texture at full view width, keeping its aspect ratio, from the bottom edge
        // upward. The loop stops once a tile would start above the top, so the topmost tile may be
        // cut off. Alpha 71 of 255 keeps it faint.
        texture?.let { bmp ->
            val texturePaint = Paint(Paint.FILTER_BITMAP_FLAG)
            texturePaint.alpha = 71
            val drawH = bmp.height * w / bmp.width
            var y = h - drawH
            while (y > -drawH) {
                rect.set(0f, y, w, y + drawH)
                canvas.drawBitmap(bmp, null, rect, texturePaint)
                y -= drawH
            }
        }

        // Everything up to the matching restore() at the end is in layout coordinates. Only x is
        // shifted, by offsetX; y stays in view pixels, which is why touch handling adjusts only x.
        canvas.save()
        canvas.translate(offsetX, 0f)

        val top = statusTop + 2.564f * scale
        val centerX = 50f * scale

        img(canvas, logo, centerX - 14.62f * scale, top + 2.31f * scale, 29.23f * scale, 31.28f * scale)
        // center() takes the top of a text band (cy) and the band height, not a baseline.
        center(canvas, L("آیات قرآنی"), centerX, top + 32.7f * scale, 6.5f * scale, 8.0f * scale, 0xFFFFF4D8.toInt(), bold = true, shadow = 0xFF001C10.toInt())

        val lineY = top + 43.33f * scale
        // Thickness of both gold rules, never thinner than one pixel.
        val dividerWidth = maxOf(1f, 100f * scale * 1.3f / 390f)
        // The two rules run from 27.7 to 45.8 and from 54.2 to 72.3 units, leaving a gap around
        // the center for the divider bitmap. Each gradient runs from the darker gold at its outer
        // end to the lighter gold at its inner end.
        paint.shader = LinearGradient(27.7f * scale, 0f, 45.8f * scale, 0f, 0xFFAE8738.toInt(), 0xFFEBCA79.toInt(), Shader.TileMode.CLAMP)
        canvas.drawRect(27.7f * scale, lineY, 45.8f * scale, lineY + dividerWidth, paint)
        paint.shader = LinearGradient(72.3f * scale, 0f, 54.2f * scale, 0f, 0xFFAE8738.toInt(), 0xFFEBCA79.toInt(), Shader.TileMode.CLAMP)
        canvas.drawRect(54.2f * scale, lineY, 72.3f * scale, lineY + dividerWidth, paint)
        paint.shader = null
        img(canvas, divider, centerX - 23.59f * scale, top + 40.77f * scale, 47.18f * scale, 5.64f * scale)

        // The card is stacked vertically: arch, then plaque 38.974 units lower, then text frame
        // 12.564 units further. trackY adds these heights, so changing one means changing the sums
        // there too.
        val cardX = 7.18f * scale
        val cardY = top + 45.64f * scale
        val cardWidth = 85.64f * scale
        img(canvas, arch, cardX, cardY, cardWidth, 38.974f * scale)
        img(canvas, plaque, cardX, cardY + 38.974f * scale, cardWidth, 12.564f * scale)

        // max keeps the label inside the plaque by shrinking its font instead of clipping it.
        center(canvas, Lf("ذکر روز {0}", day), centerX, cardY + 38.974f * scale + 2.9f * scale, 5.15f * scale, 6.4f * scale, 0xFFFFF5DA.toInt(), bold = true, max = cardWidth * 0.62f, shadow = 0xFF002719.toInt())

        val textY = cardY + 38.974f * scale + 12.564f * scale
        img(canvas, frame, cardX, textY, cardWidth, 22.308f * scale)
        center(canvas, dhikr, centerX, textY + 2.2f * scale, 6.55f * scale, 11.0f * scale, 0xFF06412D.toInt(), bold = true, max = cardWidth * 0.86f)

        val trackX = 4.87f * scale
        // Sum of the card pieces plus an 8.46-unit gap.
        val trackY = cardY + 38.974f * scale + 12.564f * scale + 22.308f * scale + 8.46f * scale
        val trackWidth = 90.26f * scale
        val trackHeight = 55.64f * scale
        val trackRadius = 6.25f * scale
        rect.set(trackX, trackY, trackX + trackWidth, trackY + trackHeight)
        paint.shader = LinearGradient(trackX, trackY, trackX + trackWidth * 0.42f, trackY + trackHeight,
            intArrayOf(0xFF06442C.toInt(), 0xFF003322.toInt(), 0xFF002E20.toInt()), floatArrayOf(0f, 0.7f, 1f), Shader.TileMode.CLAMP)
        // The shadow applies only to the panel fill and is cleared before the clipped art is
        // drawn.
        paint.setShadowLayer(2.5f * scale, 0f, 1.8f * scale, 0xA0001B14.toInt())
        canvas.drawRoundRect(rect, trackRadius, trackRadius, paint)
        paint.clearShadowLayer()
        paint.shader = null

        // Clips the track art to the panel's rounded outline so its top corners follow the radius.
        canvas.save()
        path.reset()
        path.addRoundRect(rect, trackRadius, trackRadius, Path.Direction.CW)
        canvas.clipPath(path)
        img(canvas, art, trackX, trackY, trackWidth, 19.65f * scale)
        canvas.restore()

        // img() overwrote rect, so the panel bounds are set again before the border stroke.
        rect.set(trackX, trackY, trackX + trackWidth, trackY + trackHeight)
        paint.style = Paint.Style.STROKE
        // At scale 10 this is 100 × 10 × 1.6 / 390 ≈ 4.1 px, so the border grows with the layout.
        paint.strokeWidth = 100f * scale * 1.6f / 390f
        paint.color = 0xFFF1D38B.toInt()
        canvas.drawRoundRect(rect, trackRadius, trackRadius, paint)
        paint.style = Paint.Style.FILL

        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = 6.25f * scale
        textPaint.color = 0xFFFFF0D6.toInt()
        // The title is right-aligned 3.5 units inside the panel's right edge; the icon and the
        // muez line are positioned from titleLeft and titleRight.
        val titleW = textPaint.measureText(title)
        val titleRight = trackX + trackWidth - 3.5f * scale
        val titleLeft = titleRight - titleW
        val textMetrics = textPaint.fontMetrics
        // Centers the title in a 7.8-unit band starting 2.6 units below the panel top. Ascent is
        // negative, so subtracting half of ascent + descent moves the baseline down to center the
        // glyphs.
        val titleBaseline = trackY + 2.6f * scale + 7.8f * scale / 2f - (textMetrics.ascent + textMetrics.descent) / 2f
        textPaint.setShadowLayer(0.5f * scale, 0f, 0.5f * scale, 0xFF00321E.toInt())
        canvas.drawText(title, titleLeft, titleBaseline, textPaint)
        textPaint.clearShadowLayer()

        // The icon is drawn on a 24-unit grid scaled by note. It sits 2.1 units left of the title
        // and is vertically centered in the same band.
        val iconSize = 5.4f * scale
        val iconLeft = titleLeft - 2.1f * scale - iconSize
        val iconTop = trackY + 2.6f * scale + (7.8f * scale - iconSize) / 2f
        val note = iconSize / 24f
        // strokePaint multiplies the width by 1.8, so the lines are 1.8 grid units thick.
        val notePaint = strokePaint(0xFFEEC46A.toInt(), note)
        path.reset()
        path.moveTo(iconLeft + 3f * note, iconTop + 9f * note)
        path.cubicTo(
            iconLeft + 5f * note, iconTop + 11f * note,
            iconLeft + 5f * note, iconTop + 13f * note,
            iconLeft + 3f * note, iconTop + 15f * note
        )
        val x2 = iconLeft + 8f * note
        path.moveTo(x2, iconTop + 5f * note)
        path.cubicTo(x2 + 5f * note, iconTop + 9f * note, x2 + 5f * note, iconTop + 15f * note, x2, iconTop + 19f * note)
        path.moveTo(x2 + 5f * note, iconTop + 2f * note)
        path.cubicTo(
            x2 + 12f * note, iconTop + 7f * note,
            x2 + 12f * note, iconTop + 17f * note,
            x2 + 5f * note, iconTop + 22f * note
        )
        canvas.drawPath(path, notePaint)

        textPaint.typeface = Typeface.DEFAULT
        textPaint.textSize = 3.65f * scale
        textPaint.color = 0xFFFFF0D3.toInt()
        val muezMetrics = textPaint.fontMetrics
        // Right-aligned with the title; subtracting ascent puts the top of the text 1.2 units
        // below the title band.
        canvas.drawText(muez, titleRight - textPaint.measureText(muez), trackY + 2.6f * scale + 7.8f * scale + 1.2f * scale - muezMetrics.ascent, textPaint)

        // Player reads are guarded: a missing player or any exception gives position 0 and not
        // playing, so drawing continues.
        val position = if (ctl != null) try { AdhanService.pl()?.currentPosition ?: 0 } catch (e: Exception) { 0 } else 0
        val duration = if (ctl != null) AdhanService.duration else 0
        val playing = if (ctl != null) try { AdhanService.pl()?.isPlaying == true } catch (e: Exception) { false } else false

        val barX = trackX + 4.1f * scale
        val barWidth = trackWidth - 8.2f * scale
        // The seek row sits just below the 19.65-unit art strip.
        val barY = trackY + 5.7f * scale + 19.65f * scale
        val barHeight = 7.2f * scale
        textPaint.typeface = Typeface.SANS_SERIF
        textPaint.textSize = 3.05f * scale
        textPaint.color = 0xFFFFF0D6.toInt()
        val timeMetrics = textPaint.fontMetrics
        val timeY = barY + barHeight / 2f - (timeMetrics.ascent + timeMetrics.descent) / 2f
        val start = AdhanService.mmss(position)
        val end = AdhanService.mmss(duration)
        // Time labels are centered 4.5 units in from each end of the bar, inside the 9 + 1.8-unit
        // margins the seek track leaves free.
        canvas.drawText(start, barX + 4.5f * scale - textPaint.measureText(start) / 2f, timeY, textPaint)
        canvas.drawText(end, barX + barWidth - 4.5f * scale - textPaint.measureText(end) / 2f, timeY, textPaint)

        val seekX = barX + 9f * scale + 1.8f * scale
        val seekWidth = barWidth - 2f * (9f * scale + 1.8f * scale)
        // The hit area is the full 7.2-unit row height, much taller than the 1.2-unit visible
        // track.
        seekR.set(seekX, barY, seekX + seekWidth, barY + barHeight)
        // Example: position 90000 of duration 180000 gives 0.5, which puts the knob in the middle.
        // A zero duration keeps it at 0 and avoids dividing by zero.
        slider(canvas, seekX, seekWidth, barY + barHeight / 2f, if (duration > 0) position.toFloat() / duration else 0f)

        val modeTop = barY + barHeight + 1.6f * scale
        val modeHeight = 13.5f * scale
        val modeCenter = modeTop + modeHeight / 2f
        val muteX = barX + 1.2f * scale
        // Mute shows only when the service control exists; otherwise the icon has no slash.
        val mute = ctl != null && (AdhanService.current?.mute ?: false)

        // The tap area extends one unit left of the icon and spans 8 units of height around the
        // row center.
        muteR.set(muteX - scale, modeCenter - 4f * scale, muteX + 6.9f * scale, modeCenter + 4f * scale)
        // The speaker is drawn on a 24-unit grid. Two 120° arcs on its right form the sound waves,
        // and a diagonal slash is added when muted.
        val speaker = 5.9f * scale / 24f
        val muteTop = modeCenter - 2.95f * scale
        val speakerPaint = strokePaint(0xFFFFF0D6.toInt(), speaker)
        path.reset()
        path.moveTo(muteX + 3f * speaker, muteTop + 9f * speaker)
        path.lineTo(muteX + 7f * speaker, muteTop + 9f * speaker)
        path.lineTo(muteX + 12f * speaker, muteTop + 5f * speaker)
        path.lineTo(muteX + 12f * speaker, muteTop + 19f * speaker)
        path.lineTo(muteX + 7f * speaker, muteTop + 15f * speaker)
        path.lineTo(muteX + 3f * speaker, muteTop + 15f * speaker)
        path.close()
        canvas.drawPath(path, speakerPaint)
        rect.set(muteX + 12f * speaker, muteTop + 8f * speaker, muteX + 20f * speaker, muteTop + 16f * speaker)
        canvas.drawArc(rect, -60f, 120f, false, speakerPaint)
        rect.set(muteX + 11f * speaker, muteTop + 5f * speaker, muteX + 25f * speaker, muteTop + 19f * speaker)
        canvas.drawArc(rect, -60f, 120f, false, speakerPaint)
        if (mute) canvas.drawLine(muteX + 3f * speaker, muteTop + 3f * speaker, muteX + 21f * speaker, muteTop + 21f * speaker, speakerPaint)

        val volumeRadius = 6.75f * scale
        val playX = barX + barWidth - volumeRadius - 1.2f * scale
        val volumeY = modeCenter
        val volumeLeft = muteX + 5.9f * scale + 2.8f * scale
        // The volume slider fills the space between the speaker icon and the play button, stopping
        // 6 units before the button's edge.
        val volumeRight = playX - volumeRadius - 6f * scale
        volumeRect.set(volumeLeft, volumeY - 3f * scale, volumeRight, volumeY + 3f * scale)
        // Muted shows an empty slider, while vol itself is left unchanged.
        slider(canvas, volumeLeft, volumeRight - volumeLeft, volumeY, if (mute) 0f else vol)

        // The hit box is the button's square bounding box, spanning the full row height.
        playR.set(playX - volumeRadius, modeTop, playX + volumeRadius, modeTop + modeHeight)
        paint.color = 0xFFAF7526.toInt()
        // A darker disc 0.8 units lower is drawn first, under the gradient face, to give a raised
        // edge; the stop knob below uses the same pattern.
        canvas.drawCircle(playX, volumeY + 0.8f * scale, 6.75f * scale, paint)
        paint.shader = RadialGradient(playX - 2f * scale, volumeY - 4f * scale, 9f * scale,
            intArrayOf(0xFFFFF0B1.toInt(), 0xFFF4CF77.toInt(), 0xFFD89B37.toInt()), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        canvas.drawCircle(playX, volumeY, 6.75f * scale, paint)
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 100f * scale * 1.4f / 390f
        paint.color = 0xFFFFEFAE.toInt()
        canvas.drawCircle(playX, volumeY, 6.75f * scale, paint)
        paint.style = Paint.Style.FILL
        paint.color = 0xFF003C26.toInt()

        // Glyph grid of 32 units across the 7-unit button: two rounded bars while playing,
        // otherwise a triangle pointing right.
        val size = 7f * scale / 32f
        if (playing) {
            rect.set(playX - 7f * size, volumeY - 9f * size, playX - 2f * size, volumeY + 9f * size)
            canvas.drawRoundRect(rect, size, size, paint)
            rect.set(playX + 2f * size, volumeY - 9f * size, playX + 7f * size, volumeY + 9f * size)
            canvas.drawRoundRect(rect, size, size, paint)
        } else {
            path.reset()
            path.moveTo(playX - 5f * size, volumeY - 9f * size)
            path.lineTo(playX + 10f * size, volumeY)
            path.lineTo(playX - 5f * size, volumeY + 9f * size)
            path.close()
            canvas.drawPath(path, paint)
        }

        // The swipe hint takes priority over playback state for its 2.5 seconds; with no control,
        // the label reads as ready rather than paused.
        val hintText = when {
            hint -> L("دکمه را به راست بکشید")
            ctl == null -> L("آماده پخش")
            playing -> L("در حال پخش")
            else -> L("مکث")
        }
        center(canvas, hintText, playX, modeTop + modeHeight + 1.3f * scale, 2.8f * scale, 3.6f * scale, 0xFFE5CFA0.toInt(), max = 30f * scale)

        val sliderY = trackY + trackHeight + 5f * scale
        val sliderHeight = 15f * scale
        val sliderRadius = 4.2f * scale
        val sliderWidth = trackWidth
        // Travel of the knob: the slider width minus the 17-unit knob. It is recomputed on every
        // draw, and touch handling uses it to clamp the drag and judge the swipe.
        slideMax = sliderWidth - 17f * scale
        // While the knob is held, its live offset is drawn; otherwise slideBack is drawn, which
        // settle() animates back to 0.
        val knobOffset = (if (drag == 3) slide else slideBack).coerceIn(0f, slideMax)
        // Example: slideMax 700 px and an offset of 350 give progress 0.5.
        val progress = if (slideMax > 0f) knobOffset / slideMax else 0f
        slideR.set(trackX, sliderY, trackX + sliderWidth, sliderY + sliderHeight)
        rect.set(trackX, sliderY, trackX + sliderWidth, sliderY + sliderHeight)
        paint.shader = LinearGradient(trackX, sliderY, trackX, sliderY + sliderHeight,
            0xFF06442C.toInt(), 0xFF002E20.toInt(), Shader.TileMode.CLAMP)
        paint.setShadowLayer(2f * scale, 0f, 1.4f * scale, 0xA0001B14.toInt())
        canvas.drawRoundRect(rect, sliderRadius, sliderRadius, paint)
        paint.clearShadowLayer()
        paint.shader = null

        // A translucent gold trail runs from the left edge to the knob's right edge, showing how
        // far the knob has been pushed.
        if (knobOffset > 0f) {
            paint.color = 0x40EAC36C
            rect.set(trackX, sliderY, trackX + knobOffset + 17f * scale, sliderY + sliderHeight)
            canvas.drawRoundRect(rect, sliderRadius, sliderRadius, paint)
        }

        rect.set(trackX, sliderY, trackX + sliderWidth, sliderY + sliderHeight)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 100f * scale * 1.6f / 390f
        paint.color = 0xFFF1D38B.toInt()
        canvas.drawRoundRect(rect, sliderRadius, sliderRadius, paint)
        paint.style = Paint.Style.FILL

        val slideText = L("برای قطع اذان به راست بکشید")
        // The label fades as the knob moves and is gone by progress 0.625. At progress 0.5 the
        // factor is 1 − 0.8 = 0.2, giving alpha 51, which is packed into the top byte of the
        // color.
        val slideAlpha = (255 * (1f - progress * 1.6f).coerceIn(0f, 1f)).toInt()
        // Centered in the part of the bar to the right of the knob's rest position.
        center(canvas, slideText, trackX + 17f * scale + slideMax / 2f, sliderY, 4.1f * scale, sliderHeight, (slideAlpha shl 24) or 0xFFF0D6, bold = true, max = slideMax - 6f * scale)

        val knobX = trackX + knobOffset
        val knobY = sliderY
        val knobWidth = 17f * scale
        val knobHeight = 15f * scale
        val knobRadius = 4.2f * scale
        // A shadow copy is drawn first, 0.8 units lower, and then the gradient face over it.
        rect.set(knobX, knobY + 0.8f * scale, knobX + knobWidth, knobY + knobHeight + 0.8f * scale)
        paint.color = 0xFFAF7526.toInt()
        canvas.drawRoundRect(rect, knobRadius, knobRadius, paint)
        rect.set(knobX, knobY, knobX + knobWidth, knobY + knobHeight)
        paint.shader = RadialGradient(knobX + 0.35f * knobWidth, knobY + 0.25f * knobHeight, knobWidth,
            intArrayOf(0xFFFFF0B1.toInt(), 0xFFF4CF77.toInt(), 0xFFD89B37.toInt()), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rect, knobRadius, knobRadius, paint)
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 100f * scale * 1.4f / 390f
        paint.color = 0xFFFFEFAE.toInt()
        canvas.drawRoundRect(rect, knobRadius, knobRadius, paint)
        paint.style = Paint.Style.FILL

        // Three chevrons, one chevronSize apart, fading in from left to right with alphas 110, 180
        // and 255.
        val chevronSize = 2.6f * scale
        val chevronY = knobY + knobHeight / 2f
        val chevronX = knobX + knobWidth / 2f - chevronSize - 0.6f * scale
        val chevronPaint = strokePaint(0xFF003C26.toInt(), scale / 4.2f)
        // Replaces the width that strokePaint derived from its argument.
        chevronPaint.strokeWidth = 1.05f * scale
        for (i in 0..2) {
            chevronPaint.alpha = intArrayOf(110, 180, 255)[i]
            val shift = chevronX + i * chevronSize
            path.reset()
            path.moveTo(shift - 0.55f * chevronSize, chevronY - chevronSize)
            path.lineTo(shift + 0.55f * chevronSize, chevronY)
            path.lineTo(shift - 0.55f * chevronSize, chevronY + chevronSize)
            canvas.drawPath(path, chevronPaint)
        }
        // The hit box is the drawn knob enlarged by 2 units on every side, placed wherever the
        // knob currently is.
        knobR.set(knobX - 2f * scale, knobY - 2f * scale, knobX + knobWidth + 2f * scale, knobY + knobHeight + 2f * scale)
        canvas.restore()
    }

    /**
     * Stretches the whole bitmap into the given box; a null bitmap is skipped, so missing art
     * leaves a gap.
     */
    private fun img(canvas: Canvas, bmp: Bitmap?, x: Float, y: Float, dw: Float, dh: Float) {
        if (bmp == null) return
        rect.set(x, y, x + dw, y + dh)
        canvas.drawBitmap(bmp, null, rect, paint)
    }

    /**
     * Draws one line of text centered on cx and vertically centered in the band from cy to cy +
     * lineHeight. If max is positive and the text is wider, the size is scaled down in proportion:
     * size 10 and width 200 with max 150 gives size 7.5 and a width of about 150. Leaves
     * textPaint's typeface, size and color changed but clears its shadow.
     */
    private fun center(
        canvas: Canvas, text: String, cx: Float, cy: Float, size: Float, lineHeight: Float,
        color: Int, bold: Boolean = false, max: Float = 0f, shadow: Int = 0
    ) {
        textPaint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textPaint.textSize = size
        var width = textPaint.measureText(text)
        if (max > 0f && width > max) {
            textPaint.textSize = size * max / width
            width = textPaint.measureText(text)
        }
        textPaint.color = color
        if (shadow != 0) textPaint.setShadowLayer(0.6f * scale, 0f, 0.4f * scale, shadow)
        else textPaint.clearShadowLayer()
        val metrics = textPaint.fontMetrics
        canvas.drawText(text, cx - width / 2f, cy + lineHeight / 2f - (metrics.ascent + metrics.descent) / 2f, textPaint)
        textPaint.clearShadowLayer()
    }

    /**
     * Resets and returns the shared line paint as a round-capped stroke of 1.8 × strokeWidth; only
     * one result can be in use at a time.
     */
    private fun strokePaint(color: Int, strokeWidth: Float): Paint = line.apply {
        reset()
        isAntiAlias = true
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth * 1.8f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        this.color = color
    }

    /**
     * MOVE and UP act on the target chosen at DOWN, so a drag that leaves a bar still controls it.
     * Every event is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Shift into layout coordinates; y needs no shift because the canvas is translated only
        // along x.
        val x = event.x - offsetX
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                // The first match wins: seek, then volume, then the knob. The rectangles are empty
                // before the first draw, so nothing matches then.
                drag = when {
                    seekR.contains(x, y) -> 1
                    volumeRect.contains(x, y) -> 2
                    knobR.contains(x, y) -> 3
                    else -> 0
                }
                // A press on a bar takes effect at once, not only after the finger moves.
                if (drag == 1 || drag == 2) apply(ctl, x)
                if (drag == 3) {
                    slide = 0f
                    // Keeps a scrolling parent from taking over the horizontal knob drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (drag == 1 || drag == 2) apply(ctl, x)
                if (drag == 3 && swipe) {
                    // The offset follows the finger from the down point, clamped to the travel;
                    // with swipe off, the knob stays put.
                    slide = (x - downX).coerceIn(0f, slideMax)
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                when {
                    drag == 3 -> {
                        val delta = x - downX
                        // With swipe off, any release after pressing the knob stops the adhan;
                        // otherwise the knob must reach 85% of its travel. Example: slideMax 700
                        // needs slide ≥ 595.
                        if (!swipe || slide >= slideMax * 0.85f) {
                            slide = slideMax
                            finish()
                        } else {
                            // A near-tap, with less than one design unit of movement, shows the
                            // drag hint for 2.5 seconds.
                            if (abs(delta) < scale) {
                                hint = true
                                postDelayed({ hint = false; invalidate() }, 2500)
                            }
                            // Cleared before settle() so the next draw uses the animated slideBack
                            // instead of slide.
                            drag = 0
                            settle()
                        }
                    }
                    // Play and mute react only when the press started outside the bars and the
                    // knob, and only to a release inside their box; both need the service control.
                    drag == 0 -> {
                        when {
                            playR.contains(x, y) && ctl != null -> {
                                try {
                                    AdhanService.pl()?.let {
                                        if (it.isPlaying) it.pause() else it.start()
                                    }
                                } catch (e: Exception) {}
                                // Reports the click for accessibility; the accessibility action
                                // calls performClick as well.
                                super.performClick()
                            }
                            muteR.contains(x, y) && ctl != null -> {
                                val nv = !(AdhanService.current?.mute ?: false)
                                AdhanService.current?.apply { mute = nv; applyVolume() }
                            }
                        }
                    }
                }
                drag = 0
                invalidate()
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled knob drag springs back without stopping the adhan.
                if (drag == 3) settle()
                drag = 0
                invalidate()
            }
        }
        return true
    }

    /**
     * Maps x to a 0–1 fraction of the active bar, clamped. Example: bar left 100, width 400 and x
     * 300 give 0.5. For seek that becomes Math.round(duration × 0.5); for volume it is stored in
     * vol and in the service's userVol. Does nothing without the service control.
     */
    private fun apply(control: AdhanService.Companion?, x: Float) {
        if (control == null) return
        val target = if (drag == 1) seekR else volumeRect
        val fraction = ((x - target.left) / target.width()).coerceIn(0f, 1f)
        if (drag == 1 && AdhanService.duration > 0)
            // Skips seeking while duration is 0.
            try { AdhanService.pl()?.seekTo(Math.round(AdhanService.duration * fraction)) } catch (e: Exception) {}
        if (drag == 2) {
            vol = fraction
            AdhanService.current?.apply { userVol = fraction; applyVolume() }
        }
        invalidate()
    }

    /**
     * Starts the knob return from wherever slide ended and eases it to 0 over 220 ms, redrawing on
     * each frame.
     */
    private fun settle() {
        slideBack = slide
        ValueAnimator.ofFloat(slideBack, 0f).apply {
            duration = 220
            interpolator = DecelerateInterpolator()
            addUpdateListener { slideBack = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    /**
     * Draws a thin track, its filled part and a round knob at value × width. fraction is clamped,
     * so out-of-range values pin the knob to an end.
     */
    private fun slider(canvas: Canvas, x: Float, width: Float, centerY: Float, fraction: Float) {
        val value = fraction.coerceIn(0f, 1f)
        val visualHeight = 1.2f * scale
        paint.color = 0xFF819C63.toInt()
        rect.set(x, centerY - visualHeight / 2f, x + width, centerY + visualHeight / 2f)
        canvas.drawRoundRect(rect, visualHeight, visualHeight, paint)
        paint.color = 0xFFEAC36C.toInt()
        rect.set(x, centerY - visualHeight / 2f, x + value * width, centerY + visualHeight / 2f)
        canvas.drawRoundRect(rect, visualHeight, visualHeight, paint)

        val knob = 2.1f * scale
        val knobX = x + value * width
        paint.shader = LinearGradient(knobX - knob, centerY - knob, knobX + knob, centerY + knob,
            0xFFFFE6A1.toInt(), 0xFFE8B34E.toInt(), Shader.TileMode.CLAMP)
        paint.setShadowLayer(0.8f * scale, 0f, 0.5f * scale, 0xA0001B16.toInt())
        canvas.drawCircle(knobX, centerY, knob, paint)
        paint.clearShadowLayer()
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = 0xFFFFF1BB.toInt()
        canvas.drawCircle(knobX, centerY, knob, paint)
        paint.style = Paint.Style.FILL
    }

    /**
     * Stops the service only when the control exists, then closes the host if the context is an
     * Activity.
     */
    private fun finish() {
        val control = ctl
        if (control != null) AdhanService.current?.stopSelf()
        ((context as? Activity)?.finish())
    }

    // 0 = none, 1 = seek bar, 2 = volume bar, 3 = swipe-to-stop knob
    private var drag = 0
    /**
     * Knob offset drawn while the knob is not held; settle() animates it to 0.
     */
    private var slideBack = 0f
    /**
     * Set on each draw and 1 until the first one.
     */
    private var slideMax = 1f
    /**
     * True for 2.5 s after a tap on the knob.
     */
    private var hint = false
    /**
     * Layout x of the last press, used as the origin for the knob drag distance.
     */
    private var downX = 0f

    /**
     * Live knob offset during a drag, from 0 to slideMax.
     */
    private var slide = 0f
    /**
     * Hit areas written by onDraw in layout coordinates. These properties are initialized after
     * the init block, so init must not read them.
     */
    private val seekR = RectF()
    private val volumeRect = RectF()
    private val slideR = RectF()
    private val knobR = RectF()
    private val muteR = RectF()
    private val playR = RectF()

    companion object {
        // Keys into the asset's days object, indexed from Sunday like the day names.
        @JvmStatic
        private val DAY_KEYS = arrayOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")
    }
}
