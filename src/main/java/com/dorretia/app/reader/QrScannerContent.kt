/*
 * Draws the overlay card for a QR scanner screen, showing exactly one state in priority order:
 * missing camera permission, camera failure, a decoded result, or the live-scan hint. The caller
 * owns the permission and failure flags and the result state. This composable writes only found,
 * clearing it to rescan, and asked, marking that a permission request was made. Each branch
 * returns early, so a later state never shows while an earlier one applies.
 */
package com.dorretia.app.reader

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

// ── scanner frame + permission + results ─────────────────────────────────────────
@Composable
internal fun QrScannerContent(
    granted: Boolean, failed: Boolean,
    found: MutableState<String?>, asked: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val ctx = LocalContext.current
    // One shared style for every branch: full width, rounded, translucent black behind white text;
    // each branch adds its own test tag.
    val card = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
        .background(Color.Black.copy(alpha = 0.55f)).padding(16.dp)

    // ── Permission not yet granted: show a card with a button ──
    if (!granted) {
        Column(card.testTag("qrnocam"), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                L("برای خواندن کد، اجازه دوربین لازم است."),
                textAlign = TextAlign.Center, style = txt(15f, 0f, 500, Color.White),
            )
            Spacer(Modifier.height(10.dp))
            WhiteBtn(L("اجازه دادن"), "qrallow") {
                // Set before launching so the caller can see that a request was made.
                asked.value = true
                // The Boolean grant result goes to whoever registered the launcher; this
                // composable never reads it.
                launcher.launch(Manifest.permission.CAMERA)
            }
        }
        return
    }

    // ── Camera unavailable ──
    if (failed) {
        Text(
            L("دوربین گوشی در دسترس نیست."),
            modifier = card.testTag("qrcamfail"),
            textAlign = TextAlign.Center, style = txt(15f, 0f, 500, Color.White),
        )
        return
    }

    // ── Scan result with its actions ──
    val v = found.value
    // Reached only with permission granted and a working camera; a null result means scanning is
    // still live.
    if (v != null) {
        Column(card.testTag("qrfound")) {
            Text(L("کد خوانده شد:"), style = txt(14f, 0f, 500, Color.White.copy(alpha = 0.75f)))
            // Long payloads are capped at four lines, but copy still takes the full text.
            Text(v, modifier = Modifier.padding(vertical = 8.dp), maxLines = 4, style = txt(15f, 0f, 500, Color.White))
            // Web links get an "open" option, text always offers "copy", and "scan again" goes back.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                val isUrl = v.startsWith("http://", true) || v.startsWith("https://", true)
                if (isUrl) WhiteBtn(L("باز کردن"), "qropen") {
                    // runCatching swallows failures such as no app handling the link, so the tap
                    // then does nothing.
                    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v))) }
                }
                WhiteBtn(L("کپی"), "qrcopytext") {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("qr", v))
                }
                // Clearing the result falls through to the live-scan hint on the next
                // recomposition.
                WhiteBtn(L("اسکن دوباره"), "qragain") { found.value = null }
            }
        }
        return
    }

    // ── Live scanning hint ──
    Text(
        L("کد را درون کادر بگیرید."),
        modifier = card,
        textAlign = TextAlign.Center, style = txt(15f, 0f, 500, Color.White),
    )
}
