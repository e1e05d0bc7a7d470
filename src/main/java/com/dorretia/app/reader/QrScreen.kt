package com.dorretia.app.reader

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.core.graphics.PathParser
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.dorretia.app.home.UiCallbacks
import com.dorretia.app.khatm.KhatmNav
import com.dorretia.app.notice.Notices
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File

/**
 * The QR screen: [url] as a code with its [host], [label] and [caption], tagged [tag]. The code
 * takes the skin, centre icon and gift stored for [url]; it is shared as an image or saved to the
 * gallery, and its scanner reads other codes. [onLink] opens a scanned verse (surah, verse);
 * [onClose] leaves.
 */
@Composable
fun QrScreen(url: String, host: String, tag: String, label: String, caption: String, onLink: (Int, Int) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val view = LocalView.current
    val skin = remember(url) { mutableIntStateOf(qrSkinOf(ctx, url)) }
    val icon = remember(url) { mutableIntStateOf(qrIconOf(ctx, url)) }
    val panel = remember { mutableStateOf<QrPanel?>(null) }
    val toast = remember { mutableStateOf<String?>(null) }
    val scan = remember { mutableStateOf(false) }
    val k = QR_SKINS[skin.intValue]
    val bmp = remember(url, skin.intValue, icon.intValue) {
        runCatching { qrBitmap(url, 720, Color(k.ink).toArgb(), QR_ICONS.getOrNull(icon.intValue)) }.getOrNull()
    }
    // Read again each time a panel closes, so a gift just saved is the one sent.
    val gift = remember(url, panel.value) { qrGiftOf(ctx, url) }
    val writePerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { allowed ->
        toast.value = qrSaved(allowed && bmp != null && saveQr(ctx, bmp))
    }
    BackHandler { if (scan.value) scan.value = false else if (panel.value != null) panel.value = null else onClose() }
    QrScreenBody(
        LocalDensity.current, 0, ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars()), 0,
        k, { text, _ -> openQrLink(text, onLink, scan, onClose) }, scan, onClose, bmp, tag, label, toast, panel,
        ctx, caption, url, writePerm, skin, icon, gift,
    )
}

/** Reads (surah, verse) from a scanned verse, surah or companion-app link; null for other text. */
fun qrVerse(text: String): Pair<Int, Int>? = text.trim().let { t ->
        val vr = Regex("^https?://(?:www\\.)?reader-app\\.example/(?:[a-z]{2,3}/)?(verse|surah)/(\\d{1,3})(?:/(\\d{1,3}))?/?(?:\\?([^#]*))?(?:#.*)?$", RegexOption.IGNORE_CASE)
        val verse = vr.find(t)
        val hr = Regex("^https?://(?:www\\.)?reader-app\\.example/(?:[a-z]{2,3}/)?hamrah/quran/?\\?(?:.*&)?s=(\\d{1,3})", RegexOption.IGNORE_CASE)
        val hamrah = hr.find(t)
        if (verse != null) {
            val s = verse.groupValues[2].toInt()
            val a = verse.groupValues[3].toIntOrNull() ?: run {
                val rr = Regex("(?:^|&)startingVerse=(\\d{1,3})")
                rr.find(verse.groupValues[4])?.groupValues?.get(1)?.toInt() ?: 1
            }
            kotlin.Pair(s, a)
        } else if (hamrah != null) {
            val s = hamrah.groupValues[1].toInt()
            kotlin.Pair(s, 1)
        } else null
    }?.let { (s, a) -> if (s in 1..114 && a >= 1) kotlin.Pair(s, a) else null }

/** Where a scanned code leads: a verse, a khatm join link or a device sign-in code. */
sealed interface QrLink {
    data class Verse(val s: Int, val v: Int) : QrLink
    data class Join(val link: String) : QrLink
    data class Device(val code: String) : QrLink
}

/** What scanned [text] opens, or null when it is other text (shown with open, copy and scan again). */
fun qrLink(text: String): QrLink? {
    qrVerse(text)?.let { (s, v) -> return QrLink.Verse(s, v) }
    val t = text.trim()
    // Invitation links, as the khatm links page hands them out.
    if (Regex("^https?://[^/]+/k/join/[A-Za-z0-9_-]+/?$", RegexOption.IGNORE_CASE).matches(t)) return QrLink.Join(t)
    // The site's web sign-in codes, which the devices page approves.
    Regex("^https?://[^/]+/(?:[a-z]{2,3}/)?(?:app/)?qr/([A-Za-z0-9_-]+)/?$", RegexOption.IGNORE_CASE).find(t)?.let { return QrLink.Device(it.groupValues[1]) }
    return null
}

/**
 * Opens what [text] leads to: a verse through [onVerse] (closing the scanner, [scan]), a join link
 * on the khatm tab, a sign-in code on the devices page.
 */
fun openQrLink(text: String, onVerse: (Int, Int) -> Unit, scan: MutableState<Boolean>, onClose: () -> Unit) {
    when (val l = qrLink(text)) {
        is QrLink.Verse -> UiCallbacks(onVerse, 5, scan)(text)
        is QrLink.Join -> { KhatmNav.reqState.value = "join:${l.link}"; Notices.actionReq = "khatm"; onClose() }
        is QrLink.Device -> { Notices.actionReq = "settings:devices:${l.code}"; onClose() }
        null -> {}
    }
}

/** Glass fill of the buttons over the skin. */
val GLASS = Color.White.copy(alpha = 0.16f)

/** The skins: the gradient's two colours and the code's ink. */
val QR_SKINS = listOf(
    QrSkin("فیروزه‌ای", 0xFF0F766E, 0xFF042F2E, 0xFF042F2E),
    QrSkin("آبی", 0xFF1D4ED8, 0xFF172554, 0xFF172554),
    QrSkin("بنفش", 0xFF7C3AED, 0xFF2E1065, 0xFF2E1065),
    QrSkin("سرخ", 0xFFBE123C, 0xFF4C0519, 0xFF4C0519),
    QrSkin("طلایی", 0xFFB45309, 0xFF451A03, 0xFF451A03),
    QrSkin("سبز", 0xFF15803D, 0xFF052E16, 0xFF052E16),
    QrSkin("خاکستری", 0xFF475569, 0xFF0F172A, 0xFF0F172A),
    QrSkin("شب", 0xFF1F2937, 0xFF030712, 0xFF000000),
)

/** A centre icon: one solid shape, drawn both on screen and into the code. */
class QrIconChoice(private val name: String, val path: String, val premium: Boolean = false, val unlocked: Boolean = false) {
    val label: String get() = L(name)
    fun imageVector(): ImageVector = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(addPathNodes(path), fill = SolidColor(Color.Black)).build()
}

/** The centre icons. */
val QR_ICONS = listOf(
    QrIconChoice("دایره", "M12 4a8 8 0 1 0 0 16 8 8 0 1 0 0-16z"),
    QrIconChoice("مربع", "M5 5h14v14H5z"),
    QrIconChoice("لوزی", "M12 3l9 9-9 9-9-9z"),
    QrIconChoice("مثلث", "M12 4l9 16H3z"),
)

/** Why icon [i] can't be chosen, or null when it can. */
fun selectQrIcon(i: Int): String? = QR_ICONS[i].let { if (it.premium && !it.unlocked) L("این نشان در دسترس نیست") else null }

fun qrSkinLabel(skin: QrSkin): String = L(skin.name)

/** Secondary text on the skin. */
fun qrSecondary(): TextStyle = txt(14f, 22f, 400, Color.White.copy(alpha = 0.8f))

/** A 24dp line icon of one SVG path, stroked at [width]. */
fun lineIcon(name: String, path: String, width: Float): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(addPathNodes(path), stroke = SolidColor(Color.Black), strokeLineWidth = width, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
        .build()

/** Light system-bar icons over the dark skin. */
fun syncQrView(view: View) {
    var c = view.context
    while (c is ContextWrapper && c !is Activity) c = c.baseContext
    val window = (c as? Activity)?.window ?: return
    WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
}

// The choices are kept in the "ayate" preferences: the last skin for every code, then per code.
private fun qrPrefs(ctx: Context) = ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE)

fun saveQrSkinState(ctx: Context, skin: QrSkin) { qrPrefs(ctx).edit().putInt("qr.skin", QR_SKINS.indexOf(skin)).apply() }
fun storeQrSkin(ctx: Context, url: String, skin: QrSkin) { qrPrefs(ctx).edit().putInt("qr.skin:$url", QR_SKINS.indexOf(skin)).apply() }
fun storeQrIcon(ctx: Context, url: String, icon: QrIconChoice?) { qrPrefs(ctx).edit().putInt("qr.icon:$url", QR_ICONS.indexOf(icon)).apply() }
fun storeQrGift(ctx: Context, url: String, gift: String) { qrPrefs(ctx).edit().putString("qr.gift:$url", gift.trim()).apply() }
fun qrSkinOf(ctx: Context, url: String): Int = qrPrefs(ctx).let { it.getInt("qr.skin:$url", it.getInt("qr.skin", 0)) }.coerceIn(QR_SKINS.indices)
fun qrIconOf(ctx: Context, url: String): Int = qrPrefs(ctx).getInt("qr.icon:$url", -1).let { if (it in QR_ICONS.indices) it else -1 }
fun qrGiftOf(ctx: Context, url: String): String = qrPrefs(ctx).getString("qr.gift:$url", "") ?: ""

/**
 * [text] as a QR code of [px] square pixels in [ink] on white. With a centre [icon] the code is
 * made with the highest error correction and the icon is drawn on a white disc in its middle.
 */
fun qrBitmap(text: String, px: Int, ink: Int = 0xFF000000.toInt(), icon: QrIconChoice? = null): Bitmap {
    val hints = mutableMapOf<EncodeHintType, Any>(EncodeHintType.MARGIN to 0)
    if (icon != null) hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
    val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px, px, hints)
    val pixels = IntArray(px * px) { if (m[it % px, it / px]) ink else 0xFFFFFFFF.toInt() }
    val bmp = Bitmap.createBitmap(pixels, px, px, Bitmap.Config.ARGB_8888)
    if (icon == null) return bmp
    val out = bmp.copy(Bitmap.Config.ARGB_8888, true)
    val c = Canvas(out)
    val r = px * 0.11f
    c.drawCircle(px / 2f, px / 2f, r, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() })
    val path = PathParser.createPathFromPathData(icon.path)
    val scale = r * 1.2f / 24f
    c.translate(px / 2f - 12f * scale, px / 2f - 12f * scale)
    c.scale(scale, scale)
    c.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ink })
    return out
}

/** Shares [bmp] as a PNG with [text], through the app's FileProvider; false when nothing took it. */
fun shareQr(ctx: Context, bmp: Bitmap, text: String): Boolean = try {
    val dir = File(ctx.cacheDir, "share").apply { mkdirs() }
    val file = File(dir, "qr.png")
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
    val send = Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, text)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    ctx.startActivity(Intent.createChooser(send, L("اشتراک\u200cگذاری")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (_: Exception) {
    false
}

/** Saves [bmp] as a PNG in the gallery's Pictures; false on failure. */
fun saveQr(ctx: Context, bmp: Bitmap): Boolean = try {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "qr-${System.currentTimeMillis()}.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (Build.VERSION.SDK_INT >= 29) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    }
    val uri = ctx.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    ctx.contentResolver.openOutputStream(uri)!!.use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    true
} catch (_: Exception) {
    false
}

/** The share button: the code with the [caption] and [url]; a failure shows in the toast of the caller. */
fun shareBitmap(bmp: Bitmap?, ctx: Context, caption: String, url: String): Boolean =
    bmp != null && shareQr(ctx, bmp, "$caption\n$url")

/** The save button: from Android 10 saved at once; before it, after the storage permission is granted. */
fun saveBitmap(bmp: Bitmap?, ctx: Context, writePerm: ManagedActivityResultLauncher<String, Boolean>, toast: MutableState<String?>) {
    if (Build.VERSION.SDK_INT >= 29) toast.value = qrSaved(bmp != null && saveQr(ctx, bmp))
    else writePerm.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

private fun qrSaved(ok: Boolean): String = L(
    if (ok) "\u062f\u0631 \u06af\u0627\u0644\u0631\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"
    else "\u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f\u061b \u0627\u062c\u0627\u0632\u0647 \u0646\u0648\u0634\u062a\u0646 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f"
)

/** A round glass button of [size] dp with a white [icon], described by [label]. */
@Composable
fun RoundBtn(icon: ImageVector, label: String, tag: String, size: Int = 56, onClick: () -> Unit) {
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(GLASS).clickable(onClick = onClick).testTag(tag).semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, Modifier.size((size * 0.46f).dp), tint = Color.White) }
}

/** A white pill button with text in black. */
@Composable
fun WhiteBtn(label: String, tag: String, onClick: () -> Unit) {
    Box(
        Modifier.height(40.dp).clip(RoundedCornerShape(20.dp)).background(Color.White).clickable(onClick = onClick).padding(horizontal = 16.dp).testTag(tag),
        contentAlignment = Alignment.Center,
    ) { Text(label, style = txt(14f, 0f, 700, Color.Black)) }
}

/** A panel over the bottom of the QR screen: a back arrow and [title], then [content]. */
@Composable
fun PanelBox(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(Color.Black.copy(alpha = 0.35f)).padding(16.dp).testTag("qrpanel")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RoundBtn(lineIcon("back", "M19 12H5M11 6l-6 6 6 6", 2f), L("بازگشت"), "qrpanelback", 40, onBack)
            Spacer(Modifier.width(12.dp))
            Text(title, style = txt(16f, 0f, 700, Color.White))
        }
        Spacer(Modifier.height(12.dp))
        content()
    }
}

/** [items] in rows of [columns], [hGap] and [vGap] apart. */
@Composable
fun <T> QrFlow(items: List<T>, columns: Int, hGap: Dp, vGap: Dp, cell: @Composable (Int, T) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(vGap)) {
        items.chunked(columns).forEachIndexed { r, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(hGap)) { row.forEachIndexed { c, it -> cell(r * columns + c, it) } }
        }
    }
}
