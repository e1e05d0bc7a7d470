/*
 * Draws the QR screen as a composable lambda over a radial gradient built from the skin's two
 * colours. Composition takes one of two paths: while scan is true only the scanner is shown;
 * otherwise a column shows a top bar, the QR image with an optional toast, and a bottom area. The
 * bottom area is either the action row or a titled panel, depending on panel. The MutableState
 * holders scan, panel and toast are shared with the callers, so writes made here take effect at
 * the next recomposition.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.asImageBitmap

/** Body of the QR screen: the scanner, or the QR card with share, save and the skin / icon / gift panels. */
internal class QrScreenLambda(
    private val skin: QrSkin,
    private val top: Dp, private val bottom: Dp,
    private val onLink: (Int, Int) -> Unit, private val scan: MutableState<Boolean>,
    private val onClose: () -> Unit, private val bmp: android.graphics.Bitmap?,
    private val tag: String, private val label: String, private val toast: MutableState<String?>,
    private val panel: MutableState<QrPanel?>, private val ctx: android.content.Context,
    private val caption: String, private val url: String,
    private val writePerm: androidx.activity.compose.ManagedActivityResultLauncher<*, *>,
    private val skinIndex: androidx.compose.runtime.MutableIntState,
    private val iconIndex: androidx.compose.runtime.MutableIntState,
    private val gift: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The gradient radius is in pixels, so how much of the screen the fade covers varies with
        // screen density.
        Box(Modifier.fillMaxSize().background(Brush.radialGradient(listOf(skin.top, skin.bottom), radius = 1600f)).testTag("qrscreen")) {
            // The scanner's callbacks set scan back to false on both a successful scan and a
            // cancel, so either one returns the screen to the card. A scanned pair is passed to
            // onLink as surah and ayah.
            if (scan.value) {
                QrScanner(top, bottom, onScanned = { (surah, ayah) -> onLink(surah, ayah); scan.value = false }, onCancel = { scan.value = false })
                // Leaving the Box lambda early means the card is not composed at all while the
                // scanner is showing.
                return@Box
            }
            // The top and bottom insets come from the caller and are added to fixed margins, so
            // the content stays clear of system bars.
            Column(
                Modifier.fillMaxSize().padding(start = 16.dp, top = top + 10.dp, end = 16.dp, bottom = bottom + 16.dp).testTag("qrbody"),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    RoundBtn(lineIcon("close", "M6 6l12 12M18 6 6 18", 2.2f), "بستن", "qrclose", 48.dp, onClose)
                    Spacer(Modifier.weight(1f))
                    // clickable comes before padding, so the whole pill, padding included, is the
                    // touch area. mergeDescendants makes the icon and label read as one button.
                    Row(
                        Modifier.height(48.dp).clip(RoundedCornerShape(24.dp)).background(GLASS).clickable { scan.value = true }.padding(horizontal = 18.dp).testTag("qrscan").semantics(mergeDescendants = true) { role = Role.Button },
                        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
                    ) {
                        Icon(QrIcons.Scan, null, Modifier.size(22.dp), tint = Color.White)
                        Spacer(Modifier.width(8.dp))
                        Text("اسکن کد", style = txt(16f, 0f, 700, Color.White))
                    }
                }
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The image width is 74% of the screen width, capped at 360. For example, a
                    // 400dp-wide screen gives 296dp, while 600dp would give 444dp and is clamped
                    // to 360dp.
                    val size = minOf(LocalConfiguration.current.screenWidthDp * 0.74f, 360f)
                    // If there is no bitmap, a message suggesting the user copy the link is shown
                    // instead.
                    if (bmp == null) {
                        Text("کد QR ساخته نشد؛ پیوند را کپی کنید.", modifier = Modifier.testTag("qrfail"), style = txt(15f, 0f, 500, Color.White))
                    } else {
                        // FillWidth scales the height to match the fixed width, which keeps the
                        // bitmap's aspect ratio.
                        Image(bmp.asImageBitmap(), null, Modifier.width(size.dp).testTag(tag).semantics { contentDescription = label }, contentScale = ContentScale.FillWidth)
                    }
                    // The toast is drawn over the image at the bottom centre of this weighted box,
                    // and it disappears when toast is null.
                    toast.value?.let { Text(it, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp).clip(RoundedCornerShape(18.dp)).background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 16.dp, vertical = 9.dp).testTag("qrtoast"), textAlign = TextAlign.Center, style = txt(14f, 0f, 500, Color.White)) }
                }
                // A null panel shows the action row; any non-null panel replaces the row with that
                // panel.
                when (panel.value) {
                    null -> Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        // Sharing clears any toast that is showing.
                        RoundBtn(QrIcons.Share, "اشتراک\u200cگذاری", "qrshare") { shareBitmap(bmp, ctx, caption, url); toast.value = null }
                        Spacer(Modifier.weight(1f))
                        Row(Modifier.height(56.dp).clip(RoundedCornerShape(28.dp)).background(GLASS).padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            // Each entry pairs an icon, test tag and accessibility description
                            // with the panel it opens.
                            listOf(Triple(QrIcons.Brush, "qrbrush", "رنگ کد") to QrPanel.Skin, Triple(QrIcons.Smile, "qremoji", "نشان میانه کد") to QrPanel.Icon, Triple(QrIcons.Gift, "qrgift", "هدیه این کد") to QrPanel.Gift).forEach { (item, dest) ->
                                Box(Modifier.size(48.dp).clip(CircleShape).clickable { panel.value = dest }.testTag(item.second).semantics { contentDescription = item.third }, contentAlignment = Alignment.Center) { Icon(item.first, null, Modifier.size(24.dp), tint = Color.White) }
                            }
                        }
                        // With a weighted spacer on each side, the pill sits centred between the
                        // share and save buttons.
                        Spacer(Modifier.weight(1f))
                        // saveBitmap receives the write-permission launcher and the toast holder.
                        RoundBtn(QrIcons.Save, "ذخیره در گالری", "qrsave") { saveBitmap(bmp, ctx, writePerm, toast) }
                    }
                    else -> PanelBox(
                        when (panel.value) { QrPanel.Skin -> "رنگ کد"; QrPanel.Icon -> "نشان میانه کد"; else -> "هدیه این آیه" },
                        onBack = { panel.value = null },
                    ) {
                        // The panel content receives the shared states, so changes to the skin or
                        // icon index made in it are seen by this screen's owner.
                        PanelContent(panel, skinIndex, iconIndex, bmp, ctx, gift, url, toast, skin)
                    }
                }
            }
        }
    }
}
