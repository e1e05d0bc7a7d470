package com.dorretia.app.ui

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import com.dorretia.app.home.tgStar
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.random.Random

object Celebrate {
    @JvmField var prefs: SharedPreferences? = null
    val STREAKS = setOf(7, 30, 100, 365)

    /** سه نوع جشن. */
    enum class Kind { Confetti, Stars, Small }

    /** یک شلیک: نوع، شناسه و مبدأ. */
    class Shot(val kind: Kind, val id: Long, val origin: Offset?)

    /** آخرین جشن. */
    var current: Shot? by mutableStateOf<Shot?>(null, neverEqualPolicy())
    /**
     * The nanoTime id together with neverEqualPolicy makes every fire notify observers, even for
     * the same kind and origin.
     */
    fun fire(kind: Kind, origin: Offset? = null) { current = Shot(kind, System.nanoTime(), origin) }

    /** یک‌بار برای همیشه به ازای هر کلید. */
    fun once(key: String, kind: Kind) {
        val p = prefs
        val k = "ayate:celebrated:$key"
        // With prefs null nothing is checked or stored, so once fires on every call.
        if (p != null && p.getBoolean(k, false)) return
        // The key is marked before firing, and apply writes it asynchronously.
        p?.edit()?.putBoolean(k, true)?.apply()
        fire(kind)
    }
}

// ── Rendering ────────────────────────────────────────────────────────

// Celebration palette. Not tied to any theme token, so it reads the same
// on every theme.
private val COLORS = listOf(
    Color(0xFFFFC94A),   // warm gold
    Color(0xFFF5A524),   // amber
    Color(0xFF00B8AC),   // teal
    Color(0xFFFF8A50),   // soft orange
    Color(0xFFFF5858),   // coral
    Color(0xFF4F8CFF),   // sky blue
    Color(0xFF7BD389),   // mint green
)

private const val DUR_MS = 3200        // length of one celebration, ms

/**
 * Draws the current [Celebrate] shot as particles on a full-size canvas and
 * clears it once the animation has run.
 */
@Composable
fun CelebrationLayer() {
    val req = Celebrate.current ?: return

    // The OS animator knob at 0 silences the particles; the request is
    // still cleared below.
    val ctx = LocalContext.current
    // Read once; if the setting is unreadable, the animation plays.
    val reduced = remember {
        try {
            Settings.Global.getFloat(
                ctx.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1.0f,
            ) == 0f
        } catch (_: Throwable) { false }
    }

    // Low-end: 50% piece count, cached once. NOT a time shrink — every
    // particle still lives the full duration.
    val lowEnd = remember {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE)
            as? ActivityManager
        (am?.isLowRamDevice == true) ||
            Runtime.getRuntime().availableProcessors() <= 4
    }

    // Particles are rebuilt per request id, seeded by it — predictable, and a
    // superseded celebration leaves no stale particles behind.
    val bits = remember(req.id) {
        val rnd = Random(req.id)
        buildList {
            when (req.kind) {
                Celebrate.Kind.Stars -> {
                    // Gold stars thrown out from the centre, mostly upward.
                    repeat(130) {
                        // Screen y grows downward, so negative angles point up. The range
                        // −200°…20° is centred on −90°, straight up, with a few pieces leaving
                        // just below horizontal.
                        val deg = rnd.nextFloat() * 220f - 200f
                        val rad = Math.toRadians(deg.toDouble())
                        val sp = rnd.nextFloat() * 1.1500001f + 0.45f
                        add(Bit(
                            x0 = 0.5f,
                            y0 = 0.5f,
                            vx = (cos(rad) * sp).toFloat(),
                            vy = (sin(rad) * sp).toFloat(),
                            color = COLORS[0],
                            shape = 2,
                            w = rnd.nextFloat() * 9f + 9f,
                            h = 0f,
                            rot0 = rnd.nextFloat() * 360f,
                            spin = rnd.nextFloat() * 600f - 300f,
                            wob = rnd.nextFloat() * 3f + 2f,
                            delay = rnd.nextFloat() * 0.12f,
                        ))
                    }
                }
                else -> {
                    // Confetti shower from the top centre, opening downward.
                    // Small has fewer and slower pieces.
                    val count = if (req.kind == Celebrate.Kind.Small) 100 else 230
                    // Small also throws 20% slower.
                    val power = if (req.kind == Celebrate.Kind.Small) 0.8f else 1f
                    repeat(count) {
                        // Angles 22°…158° all have a positive sine, so every confetti piece starts
                        // moving downward and fans out to both sides.
                        val deg = rnd.nextFloat() * 136f + 22f
                        val rad = Math.toRadians(deg.toDouble())
                        val sp = (rnd.nextFloat() * 1.2f + 0.55f) * power
                        // Shape split: 25% stars, then 25% of the remaining 75% (18.75%) dots, and
                        // 56.25% rects.
                        add(Bit(
                            x0 = rnd.nextFloat() * 0.04f - 0.02f + 0.5f,
                            y0 = -0.01f,
                            vx = (cos(rad) * sp).toFloat(),
                            vy = (sin(rad) * sp).toFloat(),
                            color = COLORS[rnd.nextInt(COLORS.size)],
                            shape = if (rnd.nextFloat() < 0.25f) 2 else if (rnd.nextFloat() < 0.25f) 1 else 0,
                            w = rnd.nextFloat() * 2.5f + 5.5f,
                            h = rnd.nextFloat() * 2f + 4.5f,
                            rot0 = rnd.nextFloat() * 360f,
                            spin = rnd.nextFloat() * 1080f - 540f,
                            wob = rnd.nextFloat() * 5f + 4f,
                            delay = rnd.nextFloat() * 0.06f,
                        ))
                    }
                }
            }
        // Low-end: every OTHER particle — a thinner rain, identical timing
        // and extent. Deterministic (index-based), so a given request id
        // always produces the same reduced rain.
        }.filterIndexed { i, _ -> !lowEnd || i % 2 == 0 }
    }

    // Keyed by id, so a new request restarts from 0.
    val anim = remember(req.id) { Animatable(0f) }
    LaunchedEffect(req.id) {
        // Linear 0→1 over the full duration regardless of particle count.
        if (!reduced) {
            anim.animateTo(
                1f,
                tween(durationMillis = DUR_MS, easing = LinearEasing),
            )
        }
        // Only drop OUR request — a newer fire may have superseded us.
        if (Celebrate.current?.id == req.id) Celebrate.current = null
    }
    // The effect above is registered before this return, so the request is still cleared.
    if (reduced) return

    val density = LocalDensity.current.density
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .testTag("celebrate:${req.kind.name.lowercase()}"),
    ) {
        // Elapsed seconds, 0…3.2 as anim goes from 0 to 1.
        val t = anim.value * DUR_MS / 1000f
        bits.forEach { b ->
            val age = t - b.delay
            // A piece is hidden until its own delay has passed (up to 0.12 s), which staggers the
            // burst.
            if (age <= 0f) return@forEach
            // Drag k and gravity g (relative to height); Stars fall more gently.
            val k = if (req.kind == Celebrate.Kind.Stars) 2.0f else 2.2f
            val g = if (req.kind == Celebrate.Kind.Stars) 0.5f else 0.42f
            // Distance covered by the initial velocity under linear drag.
            val waft = (1f - exp(-k * age)) / k
            // A set origin overrides each particle's own spawn point.
            val origin = req.origin
            // A set origin is used as pixel coordinates directly, not scaled by the canvas size.
            val startX = if (origin != null) origin.x else b.x0 * size.width
            val startY = if (origin != null) origin.y else b.y0 * size.height
            // Horizontal travel is scaled by height, not width, so the spread has the same
            // proportions as the fall on any aspect ratio.
            val px = b.vx * waft * size.height + startX
            // Sideways wobble of up to ±9 dp, added after the physics.
            val dx = sin(b.wob * age) * 9f * density + px
            // Vertical position under linear drag k plus gravity g: the starting speed's share
            // saturates at vy/k, while gravity tends to a steady fall of g/k heights per second.
            // Example for confetti at age 1 s: waft ≈ 0.404, so gravity adds (1 − 0.404) × 0.42 /
            // 2.2 ≈ 0.114 of the height.
            val dy = (age - waft) * (g * size.height) / k + (b.vy * waft * size.height + startY)
            // The 40 px margin lets pieces leave fully before they are skipped. There is no top
            // bound, so a piece thrown above the screen keeps being computed and can fall back
            // into view.
            if (dy > size.height + 40f || dx < -40f || dx > size.width + 40f) return@forEach
            // Last 20% fades the particle.
            val progress = t / (DUR_MS / 1000f)
            // Example: at progress 0.9, alpha = 0.1 / 0.2 = 0.5.
            val alpha = if (progress > 0.8f) ((1f - progress) / 0.2f).coerceIn(0f, 1f) else 1f
            val center = Offset(dx, dy)
            val rot = b.rot0 + b.spin * age
            when (b.shape) {
                // Soft dot.
                1 -> drawCircle(
                    b.color, radius = b.w * density * 0.35f,
                    center = center, alpha = alpha,
                )
                // Star.
                2 -> rotate(rot, center) {
                    tgStar(
                        center,
                        size = b.w * density * (if (req.kind == Celebrate.Kind.Stars) 0.6f else 0.95f),
                        alpha = alpha,
                    )
                }
                // Confetti rect, fake-rotated via horizontal scale.
                else -> {
                    // cos(2·rot) narrows the rect twice per turn. Its magnitude is raised to at
                    // least 0.15 so the piece never disappears edge-on.
                    val flip = cos(rot * PI.toFloat() / 180f * 2f).coerceIn(-1f, 1f)
                    val sx = if (abs(flip) < 0.15f) 0.15f else flip
                    rotate(rot, center) {
                        scale(sx, 1f, center) {
                            drawRect(
                                b.color,
                                topLeft = Offset(
                                    dx - b.w * density / 2f,
                                    dy - b.h * density / 2f,
                                ),
                                size = Size(b.w * density, b.h * density),
                                alpha = alpha,
                            )
                        }
                    }
                }
            }
        }
    }
}
