/*
 * Checks QR generation, camera-frame decoding and link routing, using ZXing in native graphics
 * mode so that Bitmap pixels are real. Codes from qrBitmap are decoded back with
 * MultiFormatReader. frame wraps a bitmap as a CameraX ImageProxy built with
 * java.lang.reflect.Proxy, so QrFrameAnalyzer can be fed without a camera. openQrLink is tried on
 * verse, surah, khatm join, device and unrecognised text.
 */
package com.dorretia.app.reader

import android.graphics.Bitmap
import android.graphics.Color
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableStateOf
import com.dorretia.app.khatm.KhatmNav
import com.dorretia.app.notice.Notices
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest {
    private val url = "https://reader-app.example/verse/2/255"

    /**
     * Reads the whole bitmap as ARGB ints, row by row, with a stride equal to the width.
     */
    private fun pixels(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }

    private fun decode(b: Bitmap): String =
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, pixels(b))))).text

    @Test fun codeDecodesBackToItsUrl() {
        assertEquals(url, decode(qrBitmap(url, 360)))
        // In a skin's ink, with a centre icon over its middle.
        assertEquals(url, decode(qrBitmap(url, 360, 0xFF172554.toInt(), QR_ICONS[0])))
    }

    /** A camera frame whose Y plane is [b]'s luminance, padded to a wider row stride. */
    private fun frame(b: Bitmap, closed: AtomicBoolean): ImageProxy {
        // Each row is 64 bytes wider than the image, so the analyzer must honour the row stride.
        // With width 400 the stride is 464, so pixel 401 (row 1, column 1) lands at byte 465.
        val stride = b.width + 64
        val y = ByteArray(stride * b.height)
        // Luminance is taken as the plain mean of red, green and blue, stored as a byte.
        pixels(b).forEachIndexed { i, c -> y[(i / b.width) * stride + i % b.width] = ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3).toByte() }
        // The plane answers only getBuffer, getRowStride and getPixelStride (1), and every other
        // call returns null.
        val plane = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy.PlaneProxy::class.java)) { _, m, _ ->
            when (m.name) { "getBuffer" -> ByteBuffer.wrap(y); "getRowStride" -> stride; "getPixelStride" -> 1; else -> null }
        }
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, m, _ ->
            when (m.name) {
                "getPlanes" -> arrayOf(plane as ImageProxy.PlaneProxy); "getWidth" -> b.width; "getHeight" -> b.height
                "close" -> closed.set(true).let { null }; else -> null
            }
        } as ImageProxy
    }

    @Test fun analyzerDecodesAFrameMadeFromACode() {
        val found = mutableStateOf<String?>(null)
        val reported = mutableListOf<String>()
        val closed = AtomicBoolean(false)
        // After one frame, the URL is both set on found and passed to the reporting callback.
        QrFrameAnalyzer(AtomicBoolean(false), MultiFormatReader(), RuntimeEnvironment.getApplication(), { reported += it }, found)
            .analyze(frame(qrBitmap(url, 400), closed))
        assertEquals(url, found.value)
        assertEquals(listOf(url), reported)
        assertEquals(true, closed.get())
    }

    @Test fun eachScannedLinkGoesWhereItShould() {
        var verse: Pair<Int, Int>? = null
        var closed = 0
        val scan = mutableStateOf(true)
        // The callbacks are: open a verse (surah, verse), the scanner's visibility state, and a
        // counter of close calls.
        val open = { text: String -> openQrLink(text, { s, v -> verse = s to v }, scan, { closed++ }) }
        open(url)
        assertEquals(2 to 255, verse)
        // A verse closes the scanner before it opens.
        assertEquals(false, scan.value)
        open("https://reader-app.example/surah/18/?startingVerse=10")
        assertEquals(18 to 10, verse)
        // A surah link with startingVerse opens 18:10 without calling close.
        assertEquals(0, closed)
        open("https://www.verses.example/k/join/ab12CD")
        // A khatm join link goes to KhatmNav prefixed with "join:", and Notices.actionReq is set
        // to "khatm".
        assertEquals("join:https://www.verses.example/k/join/ab12CD", KhatmNav.reqState.value)
        assertEquals("khatm", Notices.actionReq)
        open("https://www.verses.example/app/qr/T0k3n")
        assertEquals("settings:devices:T0k3n", Notices.actionReq)
        // The khatm and device links each call close once, giving 2. The device link's token goes
        // into a "settings:devices:" request.
        assertEquals(2, closed)
        // Other text leads nowhere: it stays on the scanner with open, copy and scan again.
        verse = null
        Notices.actionReq = null
        // Surah 200 is out of range and "hello" is not a link, so neither opens anything nor calls
        // close.
        open("https://reader-app.example/surah/200")
        open("hello")
        assertNull(verse)
        assertNull(Notices.actionReq)
        assertEquals(2, closed)
    }
}
