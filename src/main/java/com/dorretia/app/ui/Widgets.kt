/*
 * Shared Compose pieces and small helpers for the UI. LoadBox turns a Load value into a spinner, a
 * failure message from problemText with a retry button, or the caller's content. InSheet puts
 * content in a modal bottom sheet under a SheetHead, and the swipe-away and the close icon both
 * call the same onClose. TgTileIcon and SolidGlyph resolve a glyph name through TgTile.solidName
 * and TileGlyphs.all, parse its path strings once per glyph, and draw it in white through
 * GlyphDrawOrKhatmReminder. The rest are stateless conversions: colour text, clock text and
 * opening a link.
 */
package com.dorretia.app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Shows [load]: a spinner while loading, the problem and a retry button on failure, else [content]. */
@Composable
fun <T> LoadBox(load: Load<T>, onRetry: () -> Unit, modifier: Modifier? = null, content: @Composable (T) -> Unit) {
    val pal = LocalPalette.current
    // Ready hands the value to content with no wrapper, so modifier only shapes the loading and
    // failed states; a null modifier falls back to a plain Modifier.
    when (load) {
        is Load.Ready -> content(load.value)
        // The "loading", "loadfail" and "retry" test tags let UI tests tell the three states
        // apart.
        Load.Loading -> Box((modifier ?: Modifier).fillMaxWidth().padding(24.dp).testTag("loading"), Alignment.Center) {
            CircularProgressIndicator(Modifier.size(28.dp), color = pal.ac, strokeWidth = 2.5.dp)
        }
        is Load.Failed -> Column(
            (modifier ?: Modifier).fillMaxWidth().padding(24.dp).testTag("loadfail"),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(problemText(load.problem), style = txt(14.5f, 24f, 400, pal.fg))
            Spacer(Modifier.height(12.dp))
            // The button only calls onRetry; nothing here resets the state to Loading, so the
            // caller must change load for the spinner to appear again.
            Button(onRetry, Modifier.testTag("retry"), colors = ButtonDefaults.buttonColors(containerColor = pal.ac),
                content = LoadBoxSingletons.retryLabel)
        }
    }
}

/** What a failed load tells the person. */
fun problemText(problem: Problem): String = when (problem) {
    // The when covers the Problem cases with no else, and some cases share a message: Timeout and
    // Server give one text, NotFound and BadData another.
    Problem.Offline -> L("به اینترنت وصل نیستید؛ پس از وصل شدن دوباره امتحان کنید.")
    Problem.Timeout, Problem.Server -> L("سایت دیر پاسخ داد؛ دوباره امتحان کنید.")
    Problem.NotFound, Problem.BadData -> L("بارگذاری نشد؛ دوباره امتحان کنید.")
}

/** The words for a short error key of the site's APIs ("signedOut", "offline"…, or the site's own). */
fun errorText(code: String): String = when (code) {
    "signedOut" -> L("نخست وارد حساب خود شوید.")
    "offline" -> L("به اینترنت وصل نیستید؛ پس از وصل شدن دوباره امتحان کنید.")
    "tooMany" -> L("درخواست‌ها زیاد شد؛ کمی بعد دوباره امتحان کنید.")
    "notAllowed" -> L("اجازهٔ این کار را ندارید.")
    "wrongCode" -> L("کد درست نیست.")
    "expired" -> L("زمان کد گذشته است؛ دوباره کد بگیرید.")
    "wrongPassword" -> L("شماره یا رمز عبور درست نیست.")
    "badUsername" -> L("نام کاربری: ۵ تا ۳۲ نویسه لاتین، رقم یا زیرخط؛ با حرف آغاز شود.")
    "taken" -> L("این نام کاربری را کس دیگری دارد.")
    "sessionTooNew" -> L("این دستگاه تازه وارد شده است؛ کمی بعد می‌توانید دستگاه‌های دیگر را بیرون کنید.")
    else -> L("کار انجام نشد؛ دوباره امتحان کنید.")
}

/** A sheet's title row with its close button. */
@Composable
fun SheetHead(pal: Palette, title: String, onClose: () -> Unit) {
    // The end padding is smaller than the start padding because the 36dp close icon carries its
    // own 8dp inner padding.
    Row(
        Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, top = 4.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the title all the width the icon leaves, so a long title is squeezed and
        // the close button keeps its full size.
        Text(title, Modifier.weight(1f), style = txt(17f, 700, pal.fg))
        // The icon's own description is null, and the semantics block sets the description and
        // button role instead. Clip comes before clickable, so the ripple is round. Padding comes
        // after clickable, so the whole 36dp circle is the touch target while the glyph draws in
        // 20dp.
        Icon(
            Icons.Filled.Close, null,
            Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onClose).padding(8.dp).testTag("sheetclose")
                .semantics { contentDescription = "\u0628\u0633\u062a\u0646"; role = Role.Button },
            tint = pal.mute,
        )
    }
}

/** A bottom sheet tagged [tag], headed by [title]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InSheet(p: Palette, tag: String, title: String, onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The sheet keeps no visibility state of its own, so the caller must stop composing InSheet
    // when onClose runs.
    ModalBottomSheet(onDismissRequest = onClose, containerColor = p.card) {
        Column(Modifier.testTag(tag)) {
            SheetHead(p, title, onClose)
            content()
        }
    }
}

/** A colour from "#rrggbb" or "#aarrggbb". */
fun col(hex: String): Color = Color(android.graphics.Color.parseColor(if (hex.startsWith("#")) hex else "#$hex"))

/** [ms] as a local "HH:mm" in the language's digits. */
fun clock(ms: Long): String = I18n.localDigits(SimpleDateFormat("HH:mm", Locale.US).format(Date(ms)))

/** Opens [url] in the browser; false where no browser is. */
fun openLink(context: Context, url: String): Boolean =
    try {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the view. Uri.parse
        // does not check the url, so a malformed one also ends in the catch below if no app takes
        // it.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (_: ActivityNotFoundException) {
        // Only a missing handler gives false; any other exception from startActivity propagates to
        // the caller.
        false
    }

/** Tokens of the current palette for the tab strips. */
object T {
    /**
     * Each getter reads LocalPalette on every access, so the tokens follow theme changes but can
     * only be read during composition.
     */
    val accent: Color @Composable get() = LocalPalette.current.ac
    val cardBg: Color @Composable get() = LocalPalette.current.card
    val pillBg: Color @Composable get() = LocalPalette.current.acSoft
    val t1: Color @Composable get() = LocalPalette.current.fg
    val tabFg: Color @Composable get() = LocalPalette.current.mute
}

/** A tile: [color]'s gradient square with the solid glyph named [label], else [vector], in white. */
@Composable
fun TgTileIcon(vector: ImageVector?, color: Color, size: Float = 44f, label: String? = null, modifier: Modifier = Modifier) {
    // Sizes scale from size: at 44 the corner radius is 12.32dp, a glyph draws at 25.52dp (58%)
    // and a vector at 24.64dp (56%).
    Box(modifier.size(size.dp).clip(RoundedCornerShape((size * 0.28f).dp)).background(TgTile.brush(color)), Alignment.Center) {
        // A null label, a name without a solid form, or one missing from TileGlyphs all give null,
        // so the tile falls back to vector. With both missing, only the gradient square shows.
        val glyph = label?.let(TgTile::solidName)?.let { TileGlyphs.all[it] }
        if (glyph != null) {
            // Keyed on glyph, so path strings are parsed only when the glyph changes. Each op's d
            // is cast to String.
            val paths = remember(glyph) { glyph.map { l -> l.ops.map { PathParser().parsePathString(it.d as String).toPath() } } }
            // A new GlyphDrawOrKhatmReminder is built on every draw pass and applied to the
            // DrawScope, reusing the remembered paths.
            Canvas(Modifier.size((size * 0.58f).dp), onDraw = { GlyphDrawOrKhatmReminder(0, Color.White.value.toLong(), glyph, paths)(this) })
        } else if (vector != null) {
            Icon(vector, label, Modifier.size((size * 0.56f).dp), tint = Color.White)
        }
    }
}

/** The solid form of the tile glyph [name], in white. */
@Composable
fun SolidGlyph(name: String, size: Dp, modifier: Modifier = Modifier) {
    // Unlike TgTileIcon, a name without a solid form is looked up as it is. An unknown name
    // returns before the Canvas, so nothing is drawn and no space is taken.
    val glyph = TileGlyphs.all[TgTile.solidName(name) ?: name] ?: return
    val paths = remember(glyph) { glyph.map { l -> l.ops.map { PathParser().parsePathString(it.d as String).toPath() } } }
    Canvas(modifier.size(size), onDraw = { GlyphDrawOrKhatmReminder(0, Color.White.value.toLong(), glyph, paths)(this) })
}
