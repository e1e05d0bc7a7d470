/*
 * Draws the full-screen QR share screen and turns its taps into writes on state that the caller
 * owns. A radial gradient from the current skin fills the background. While scan is true, the
 * camera scanner replaces everything else. Otherwise a column shows a close and scan bar, then the
 * QR bitmap or a failure line with an optional toast over it, then either the action bar or one
 * open panel. Panel, scan, toast, skin and icon are MutableState parameters, so they outlive
 * recomposition here, and setting panel back to null is what brings the action bar back.
 */
package com.dorretia.app.reader

import android.Manifest
import android.graphics.Bitmap
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.semantics.contentDescription
import kotlin.math.min
import androidx.compose.runtime.mutableIntStateOf
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/**
 * All lasting state is passed in. The only state kept here is the gift editor text and the
 * greeting counter, which are remembered inside the gift arm. bitmap may be null when the code
 * could not be drawn, and share and save receive it as it is.
 */
@Composable
internal fun QrScreenContent(
    skin: QrSkin,
    top: Dp,
    bottom: Dp,
    onLink: (String, Boolean) -> Unit,
    scan: MutableState<Boolean>,
    onClose: () -> Unit,
    bitmap: Bitmap?,
    tag: String,
    label: String,
    toast: MutableState<String?>,
    panel: MutableState<QrPanel?>,
    context: Context,
    caption: String,
    url: String,
    writePerm: ManagedActivityResultLauncher<String, Boolean>,
    skinState: MutableState<Int>,
    iconState: MutableState<Int>,
    gift: String,
) {
        // The gradient runs from skin.top at the centre to skin.bottom over a radius of 1600
        // pixels, and the test tag marks the whole screen.
        Box(Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Brush.radialGradient(listOf(Color(skin.top), Color(skin.bottom)), radius = 1600f)).testTag("qrscreen")) {
            if (scan.value) {
                // A scanned link is passed on with true as the second argument, and then scan is
                // cleared so the scanner closes after one result. The second lambda closes it
                // without a link.
                QrScanner(top, bottom, { link -> onLink(link, true); scan.value = false }, { scan.value = false })
            } else {
                // top and bottom are inset heights added to fixed margins. For example, a 24dp top
                // inset gives 34dp of padding above the bar.
                Column(Modifier.fillMaxSize().padding(start = 16.dp, end = 16.dp, top = top + 10.dp, bottom = bottom + 16.dp).testTag("qrbody"), Arrangement.Top, Alignment.Start) {
                    // Top bar: close + "اسکن کد"
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // onClose is left entirely to the caller, and nothing here resets panel,
                        // toast or scan first.
                        RoundBtn(lineIcon("close", "M6 6l12 12M18 6 6 18", 2.2f), L("بستن"), "qrclose", 48, onClick = onClose)
                        Spacer(Modifier.weight(1f))
                        // Tapping the pill only flips scan to true, and the next recomposition
                        // takes the branch above and shows the scanner. mergeDescendants makes the
                        // icon and the label a single accessibility node.
                        Row(Modifier.height(48.dp).clip(RoundedCornerShape(24.dp)).background(GLASS).clickable { scan.value = true }.padding(horizontal = 18.dp).testTag("qrscan").semantics(mergeDescendants = true) { contentDescription = "" }, verticalAlignment = Alignment.CenterVertically) {
                            Icon(QrIcons.Scan, null, Modifier.size(22.dp), tint = Color.White); Spacer(Modifier.width(8.dp))
                            Text(L("اسکن کد"), style = txt(16f, 0f, 700, Color.White))
                        }
                    }
                    // The QR card, or a failure message, with the toast at its bottom
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // Otherwise the image is 74% of the screen width, capped at 360dp. A 400dp
                        // screen gives 296dp, while a 600dp screen gives 444dp, which is cut to
                        // 360dp. FillWidth keeps the aspect ratio.
                        if (bitmap == null) Text(L("کد QR ساخته نشد؛ پیوند را کپی کنید."), Modifier.testTag("qrfail"), style = txt(15f, 0f, 500, Color.White))
                        else Image(bitmap.asImageBitmap(), null,
                            Modifier.width(min(LocalConfiguration.current.screenWidthDp * 0.74f, 360f).dp).testTag(tag).semantics { contentDescription = label },
                            contentScale = ContentScale.FillWidth)
                        // Reading the state once into a local lets the null check smart-cast,
                        // which the interface property toast.value would not allow.
                        val toastText = toast.value
                        // Aligned to BottomCenter of the weighted box, the toast sits over the
                        // lower edge of the QR image. Nothing in this composable clears it on a
                        // timer; it changes only when some action writes toast again.
                        if (toastText != null) {
                            Text(toastText, Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp).clip(RoundedCornerShape(18.dp)).background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 16.dp, vertical = 9.dp).testTag("qrtoast"), textAlign = TextAlign.Center, style = txt(14f, 0f, 500, Color.White))
                        }
                    }
                    // Bottom bar, or the open panel
                    if (panel.value == null) {
                        // This bar is shown only while no panel is open. The two weighted spacers
                        // push share to the start edge and save to the end edge, and they centre
                        // the three-button pill between them.
                        Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Shares the code with the caption and the link; a failure shows as the toast.
                            RoundBtn(QrIcons.Share, L("اشتراک‌گذاری"), "qrshare", onClick = { toast.value = if (shareBitmap(bitmap, context, caption, url)) null else L("اشتراک\u200cگذاری نشد") })
                            Spacer(Modifier.weight(1f))
                            Row(Modifier.height(56.dp).clip(RoundedCornerShape(28.dp)).background(GLASS).padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                // Each Quad destructures into an icon, a description, a test tag
                                // and the panel it opens. Tapping a button only sets panel, which
                                // swaps this whole bar for that panel on the next recomposition.
                                for ((icon, desc, quadTag, target) in listOf(Quad(QrIcons.Brush, L("رنگ کد"), "qrbrush", QrPanel.Skin), Quad(QrIcons.Smile, L("نشان میانه کد"), "qremoji", QrPanel.Icon), Quad(QrIcons.Gift, L("هدیه این کد"), "qrgift", QrPanel.Gift))) {
                                    Box(Modifier.size(48.dp).clip(CircleShape).clickable { panel.value = target }.testTag(quadTag).semantics { contentDescription = desc }, contentAlignment = Alignment.Center) {
                                        // icon is nullable, so a missing vector leaves an empty
                                        // 48dp circle that can still be clicked.
                                        if (icon != null) Icon(icon, null, Modifier.size(24.dp), tint = Color.White)
                                    }
                                }
                            }
                            Spacer(Modifier.weight(1f))
                            // Before Android 10 this requests the storage permission, and the
                            // launcher's result callback saves.
                            RoundBtn(QrIcons.Save, L("ذخیره در گالری"), "qrsave", onClick = { saveBitmap(bitmap, context, writePerm, toast) })
                        }
                    } else {
                        // The else arm covers Gift. Panel cannot be null here, because this branch
                        // runs only when it is set.
                        val title = when (panel.value) { QrPanel.Skin -> L("رنگ کد"); QrPanel.Icon -> L("نشان میانه کد"); else -> L("هدیه این آیه") }
                        // The close lambda sets panel back to null, which restores the action bar.
                        PanelBox(title, { panel.value = null }) {
                            // In the gift arm, editGift is remembered with gift as its key, so a
                            // new gift from the caller resets the field. The default sentence is
                            // only a placeholder, shown when gift is blank. Saving stores editGift
                            // as typed against url, shows a toast and closes the panel.
                            when (panel.value) {
                                // QrFlow receives the skin list, 4 and two 14dp gaps, and builds
                                // each entry through the lambda with its index. The selected skin
                                // gets a 3dp teal ring, and tapping it again does nothing. Tapping
                                // another skin writes its index, calls saveQrSkinState and stores
                                // the skin against url before showing the toast. Test tags are
                                // one-based, so index 0 becomes qrskin1.
                                QrPanel.Skin -> QrFlow(QR_SKINS, 4, 14.dp, 14.dp) { idx, skinMeta -> val selected = skinState.value == idx; Box(Modifier.size(48.dp).clip(CircleShape).border(3.dp, if (selected) Color(0xFF4FD1C5) else Color.Transparent, CircleShape).padding(4.dp).clip(CircleShape), contentAlignment = Alignment.Center) { Box(Modifier.size(40.dp).background(androidx.compose.ui.graphics.Brush.radialGradient(listOf(Color(skinMeta.top), Color(skinMeta.bottom))), RoundedCornerShape(20.dp)).clickable { if (skinState.value != idx) { skinState.value = idx; saveQrSkinState(context, skinMeta); storeQrSkin(context, url, skinMeta); toast.value = "رنگ تغییر کرد" } }.testTag("qrskin${idx + 1}").semantics { contentDescription = qrSkinLabel(skinMeta) }) } }
                                // An item is disabled when it is premium and not unlocked. A tap
                                // first asks selectQrIcon for an error; a non-null result becomes
                                // the toast and leaves iconState and storage untouched. Otherwise
                                // the index is set and the choice is stored against url. The tint
                                // is faded white when disabled, teal when selected and white
                                // otherwise. The tag is checked in order as choiceunl, choicedis,
                                // then choicesel.
                                QrPanel.Icon -> QrFlow(QR_ICONS, 4, 14.dp, 14.dp) { idx, choice -> val selected = iconState.value == idx; val disabled = choice.premium && !choice.unlocked; Box(Modifier.size(48.dp).clip(CircleShape).pointerInput(Unit) { detectTapGestures(onLongPress = { if (selected) { iconState.value = -1; storeQrIcon(context, url, null); toast.value = "بدون نشان" } }) }.clickable { val error = selectQrIcon(idx); if (error != null) toast.value = error else { iconState.value = idx; storeQrIcon(context, url, choice); toast.value = "نماد تنظیم شد" } }.testTag(if (choice.unlocked) "choiceunl" else if (disabled) "choicedis" else "choicesel").semantics { contentDescription = choice.label }.padding(10.dp), contentAlignment = Alignment.Center) { Icon(choice.imageVector(), null, Modifier.size(28.dp), tint = if (disabled) Color.White.copy(alpha = 0.4f) else if (selected) Color(0xFF4FD1C5) else Color.White) } }
                                else -> { val placeholder = "این آیه را از طریق این کد با شما به اشتراک گذاشته‌ام."; val giftText = if (gift.isBlank()) placeholder else gift; var editGift by remember(gift) { mutableStateOf(gift) }; Text("این متن با کد QR و از طریق همان دریافت می‌شود و هنگام اسکن نمایش داده می‌شود.", style = qrSecondary()); OutlinedTextField(editGift, { editGift = it }, Modifier.fillMaxWidth().height(120.dp).testTag("qrgifttext"), label = { Text("متن هدیه") }, placeholder = { Text(giftText) }); Box(Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(Color(0xFF00695C)).clickable { storeQrGift(context, url, editGift); toast.value = "هدیه روی کد ذخیره شد"; panel.value = null }.testTag("qrgiftsave"), contentAlignment = Alignment.Center) { Text("ذخیره هدیه", style = TextStyle(fontSize = 16.sp, color = Color.White, fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.SemiBold)) }; val greet = remember { mutableIntStateOf(0) }; QrGiftPanel(bitmap, context, gift, url, greet, toast, panel, skin) }
                            }
                        }
                    }
                }
            }
        }
}
