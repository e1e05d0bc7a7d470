package com.dorretia.app.reader

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.txt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The QR screen: [url] as a code with its [host], [label] and [caption], tagged [tag]. [onLink]
 * opens a verse (surah, verse); [onClose] leaves. Skins, gifts, sharing and the scanner are the
 * rest of this screen (its fragments stand beside it in reader/).
 */
@Composable
fun QrScreen(url: String, host: String, tag: String, label: String, caption: String, onLink: (Int, Int) -> Unit, onClose: () -> Unit) {
    val pal = LocalPalette.current
    val bmp = remember(url) { qrBitmap(url, 720) }
    BackHandler { onClose() }
    Column(
        Modifier.fillMaxSize().background(pal.bg).padding(24.dp).testTag(tag),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center,
    ) {
        Text(label, style = txt(18f, 700, pal.fg), textAlign = TextAlign.Center)
        Spacer(Modifier.height(20.dp))
        Image(bmp.asImageBitmap(), url, Modifier.size(260.dp).background(Color.White).padding(12.dp))
        Spacer(Modifier.height(12.dp))
        Text(host, style = txt(14f, 600, pal.mute))
        Spacer(Modifier.height(16.dp))
        Text(caption, style = txt(14.5f, 24f, 400, pal.fg), textAlign = TextAlign.Center)
        Spacer(Modifier.height(24.dp))
        TextButton(onClose, Modifier.testTag("qrclose")) { Text(L("بستن"), style = txt(15f, 600, pal.ac)) }
    }
}

/** [text] as a black-on-white QR code of [px] square pixels. */
fun qrBitmap(text: String, px: Int): Bitmap {
    val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px, px, mapOf(EncodeHintType.MARGIN to 0))
    val pixels = IntArray(px * px) { if (m[it % px, it / px]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt() }
    return Bitmap.createBitmap(pixels, px, px, Bitmap.Config.ARGB_8888)
}
