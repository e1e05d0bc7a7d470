/*
 * Renders the in-app update prompts from the shared AppUpdate state, and each entry point draws
 * nothing while AppUpdate.offer is null. UpdateChip and UpdateNotice are small pills, and tapping
 * either one sets AppUpdate.sheet. UpdateSheet then switches from the notice to UpdateBody. A
 * required release goes straight to UpdateBody. UpdateBody reads AppUpdate.progress and
 * AppUpdate.error on every recomposition: a non-null progress swaps the install button for a bar
 * and disables every way of dismissing an optional offer. Animations are keyed on the release
 * code, so a different release restarts them.
 */
package com.dorretia.app.update

import android.app.Activity
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.BellIcons
import com.dorretia.app.settings.sizeText
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared by the chip and notice pills, and also used as the chip's icon tint so the arrow matches
 * the pill colour.
 */
val NoticeBg = Color(0xF22B3036) // near-black, slightly translucent

/** Download arrow drawn in [UpdateChip]. */
val DownloadIcon: ImageVector by lazy {
    // The viewport matches the default size, so one path unit is one dp at 24 dp.
    ImageVector.Builder(
        name = "Download",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // Arrow: the shaft spans x 9 to 15 and y 3 to 9, and the head widens to x 5 to 19 at y 9
        // and narrows to its tip at (12, 16).
        path(fill = SolidColor(Color.Black)) {
            moveTo(19f, 9f); horizontalLineToRelative(-4f)
            verticalLineTo(3f); horizontalLineTo(9f)
            verticalLineToRelative(6f); horizontalLineTo(5f)
            lineToRelative(7f, 7f); lineToRelative(7f, -7f); close()
            // Separate tray bar under the arrow, x 5 to 19 and y 18 to 20.
            moveTo(5f, 18f); verticalLineToRelative(2f); horizontalLineToRelative(14f); verticalLineToRelative(-2f); close()
        }
    }.build()
}

/**
 * Download chip shown while an update is offered. Draws nothing
 * unless an update is pending. Reduced-motion: settles instantly.
 */
@Composable
fun UpdateChip(modifier: Modifier = Modifier) {
    // Returns before any state is remembered, so the chip's animations start fresh each time an
    // offer appears.
    val release = AppUpdate.offer ?: return
    val context = LocalContext.current
    // Reduced motion = system animator duration scale switched off.
    val reduced = remember {
        // If the setting can't be read, reduced is false and the full animation plays; the value
        // is remembered once and isn't re-read while the chip stays composed.
        runCatching {
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) == 0f
        }.getOrDefault(false)
    }
    val code = release.code
    // Keyed on the release code, so a newer offer resets both progress values to 0 and replays the
    // entrance.
    val chipIn = remember(code) { Animatable(0f) }
    val died = remember(code) { Animatable(0f) }

    // animateTo suspends, so the ring only starts once the icon has fully grown (400 ms, then 900
    // ms); with reduced motion, died stays 0 and the ring sits hidden behind the same-size white
    // disk.
    LaunchedEffect(code) {
        if (reduced) {
            chipIn.snapTo(1f)
        } else {
            chipIn.animateTo(1f, tween(400))
            died.animateTo(1f, tween(900))
        }
    }
    // clip comes before background so the fill takes the pill shape, and clickable comes before
    // padding so the whole pill, padding included, opens the sheet.
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(CircleShape)
            .background(NoticeBg, RectangleShape)
            .clickable { AppUpdate.sheet = true }
            .padding(start = 5.dp, end = 14.dp)
            .testTag("homeupd")
            .semantics(mergeDescendants = true) {
                // The version name is wrapped in Unicode left-to-right isolate marks, so its dots
                // and digits keep their order inside right-to-left text.
                contentDescription = L("به\u200cروزرسانی") + "،\u2066" + I18n.localDigits(release.name) + "\u2069"
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Two stacked 30 dp circles: the first one draws behind the second.
        Box(
            modifier = Modifier.size(30.dp),
            contentAlignment = Alignment.Center,
        ) {
            // white ring that swells and fades behind the icon disk
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .graphicsLayer {
                        // Progress p scales the ring and fades it; for example, p = 0.5 gives
                        // scale 1.3 and alpha 0.5, and p = 1 gives scale 1.6 and an invisible
                        // ring.
                        val p = died.value
                        val s = 1f + p * 0.6f
                        scaleX = s; scaleY = s; alpha = 1f - p
                    }
                    .clip(CircleShape)
                    .background(Color.White, RectangleShape),
            )
            Box(
                Modifier.size(30.dp).clip(CircleShape).background(Color.White, RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The icon scales with chipIn from 0 to 1, so before the effect runs it has zero
                // size.
                Icon(
                    imageVector = DownloadIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .graphicsLayer { scaleX = chipIn.value; scaleY = chipIn.value },
                    tint = NoticeBg,
                )
            }
        }
        Spacer(Modifier.size(8.dp))
        Column {
            Text(L("به\u200cروزرسانی"), style = txt(13.5f, 0f, 600, Color.White))
            Text(
                "\u2066" + I18n.localDigits(release.name) + "\u2069", maxLines = 1,
                style = txt(11.5f, 0f, 400, Color.White.copy(alpha = 0.75f)),
            )
        }
    }
}

/**
 * Root host: while an update is offered, shows [UpdateNotice] for an
 * optional update until the sheet is opened, and [UpdateBody] once
 * [AppUpdate.sheet] is set or the update is required.
 */
@Composable
fun UpdateSheet() {
    val offer = AppUpdate.offer ?: return
    // A required release never shows the dismissible notice; it opens the full sheet at once,
    // whatever the value of AppUpdate.sheet.
    if (AppUpdate.sheet || offer.required) UpdateBody(offer) else UpdateNotice(offer)
}

/** The release-notes sheet: dimmed scrim over the whole app, sheet anchored at the bottom. */
@Composable
fun UpdateBody(release: Release) {
    val pal = LocalPalette.current
    val context = LocalContext.current
    // installUpdate is a suspend call, so the button launches it in a scope tied to this
    // composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    // Back on a required update leaves the app; otherwise it declines the offer.
    val close: () -> Unit = {
        if (release.required) {
            (context as? Activity)?.finishAndRemoveTask()
        } else if (AppUpdate.progress == null) {
            AppUpdate.later(context)
        }
    }
    // Always enabled, so while the sheet is shown a back press never reaches earlier handlers;
    // during a download of an optional update it does nothing.
    BackHandler(enabled = true, onBack = close)
    // Tapping the scrim declines the same way as the later button, with the same conditions as
    // close apart from leaving the app.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable(enabled = !release.required && AppUpdate.progress == null) { AppUpdate.later(context) } // no dismiss on required
            .testTag("update"),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(pal.card, RectangleShape)
                .clickable(enabled = false) {}        // body eats scrim taps
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 20.dp, vertical = 18.dp),
        ) {
            Box(
                Modifier.size(64.dp).clip(CircleShape).background(pal.acSoft, RectangleShape),
                contentAlignment = Alignment.Center,
            ) { Icon(BellIcons.On, null, Modifier.size(30.dp), tint = pal.ac) }
            Spacer(Modifier.height(12.dp))
            Text(
                L(if (release.required) "به\u200cروزرسانی لازم است" else "نسخه تازه آیات قرآنی"),
                style = txt(20f, 0f, 700, pal.fg),
                modifier = Modifier.semantics { heading() },
            )
            // A size of zero or less leaves out both the separator and the size text.
            Text(
                Lf("نسخه \u2066{0}\u2069", release.name) +
                    if (release.size > 0) I18n.sep + sizeText(release.size) else "",
                style = txt(14f, 0f, 400, pal.mute),
                modifier = Modifier.padding(top = 4.dp).testTag("updname"),
            )
            if (release.required) {
                Text(
                    L("این نسخه برای ادامه کار برنامه لازم است."),
                    style = txt(14f, 0f, 500, Color(0xFFE53935)),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            // Release notes, only when present.
            if (release.notes.isNotBlank()) {
                // The height cap is applied before verticalScroll, so notes taller than 220 dp
                // scroll inside the box instead of pushing the buttons off screen.
                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 220.dp)   // long notes scroll
                        .padding(top = 14.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(pal.field, RectangleShape)
                        .verticalScroll(rememberScrollState())
                        .padding(14.dp),
                ) {
                    Text(L("تازه\u200cها"), style = txt(14f, 0f, 600, pal.ac))
                    Text(
                        text = release.notes,
                        style = txt(14.5f, 23f, 400, pal.fg).copy(textDirection = TextDirection.Content),
                        modifier = Modifier.padding(top = 6.dp),
                    )
                }
            }
            // Shown above the button whenever AppUpdate holds an error, with or without a download
            // running.
            AppUpdate.error?.let { msg ->
                Text(
                    msg, style = txt(14f, 0f, 500, Color(0xFFE53935)),
                    textAlign = TextAlign.Center, modifier = Modifier.padding(top = 12.dp).testTag("upderr"),
                )
            }
            Spacer(Modifier.height(16.dp))
            // Read once into a local, so the bar, the percentage and the later-button check all
            // use the same value in this pass.
            val prog = AppUpdate.progress
            if (prog != null) {
                // Flat bar.
                LinearProgressIndicator(
                    progress = { prog },
                    modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
                    color = pal.ac, trackColor = pal.acSoft,
                    strokeCap = StrokeCap.Butt, gapSize = 0.dp, drawStopIndicator = {},
                )
                // toInt truncates the percentage, so 0.427 shows 42 and 0.999 shows 99.
                Text(
                    Lf("در حال دریافت… {0}٪", fa((prog * 100).toInt())),
                    style = txt(13f, 0f, 500, pal.mute),
                    modifier = Modifier.padding(top = 8.dp),
                )
            } else {
                // Replaced by the bar while a download runs, which stops a second install from
                // being started from the sheet.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 50.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(pal.ac, RectangleShape)
                        .clickable { coroutineScope.launch { installUpdate(context) } }
                        .testTag("updgo")
                        .semantics { contentDescription = L("به\u200cروزرسانی") },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(L("به\u200cروزرسانی"), style = txt(16f, 0f, 600, Color.White))
                }
            }
            // Hidden for required releases and during a download, matching the conditions under
            // which close and the scrim can decline.
            if (!release.required && prog == null) {
                Text(
                    L("بعداً"), style = txt(15f, 0f, 500, pal.ac),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { AppUpdate.later(context) }
                        .padding(12.dp)
                        .testTag("updlater")
                        .semantics { contentDescription = L("بعداً") },
                )
            }
        }
    }
}

/** The small top-center "new version" notice that slides in for an optional update. */
@Composable
fun UpdateNotice(release: Release) {
    val context = LocalContext.current
    // Reduced motion = system animator duration scale switched off.
    val reduced = remember {
        runCatching {
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) == 0f
        }.getOrDefault(false)
    }
    // Starts at false with a target of true, so AnimatedVisibility plays the enter animation on
    // first composition rather than appearing already shown.
    val shown = remember(release.code) { MutableTransitionState(false).apply { targetState = true } }
    LaunchedEffect(release.code) {
        // The 1.2 s count starts with the composition and includes the 260 ms slide-in; after it
        // ends, the pill slides out but AppUpdate.sheet stays unset, so only the host Box remains.
        delay(1_200)
        shown.targetState = false
    }
    val pulse = remember(release.code) { Animatable(0f) }
    // Same reduced-motion rule as the chip: the bell snaps to full size instead of growing over
    // 400 ms.
    LaunchedEffect(release.code) {
        if (reduced) pulse.snapTo(1f) else pulse.animateTo(1f, tween(400))
    }
    val open: () -> Unit = { AppUpdate.sheet = true }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The offset lambdas use minus the pill's full height, so it slides in from just above its
        // resting spot and leaves the same way.
        AnimatedVisibility(
            visibleState = shown,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(tween(260)) { -it } + fadeIn(tween(200)),
            exit = slideOutVertically(tween(220)) { -it } + fadeOut(tween(180)),
        ) {
            Row(
                Modifier
                    .padding(top = 14.dp)
                    .clip(CircleShape)
                    .background(NoticeBg, RectangleShape)
                    .clickable { open() }
                    .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp)
                    .semantics(mergeDescendants = true) {
                        contentDescription = L("به\u200cروزرسانی") + "،\u2066" + I18n.localDigits(release.name) + "\u2069"
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    BellIcons.On, null,
                    Modifier
                        .size(18.dp)
                        .graphicsLayer { scaleX = pulse.value; scaleY = pulse.value },
                    tint = Color.White,
                )
                Spacer(Modifier.size(8.dp))
                Column {
                    Text(L("به\u200cروزرسانی"), style = txt(13.5f, 0f, 600, Color.White))
                    Text(
                        "\u2066" + I18n.localDigits(release.name) + "\u2069",
                        maxLines = 1,
                        style = txt(11.5f, 0f, 400, Color.White.copy(alpha = 0.75f)),
                    )
                }
            }
        }
    }
}
