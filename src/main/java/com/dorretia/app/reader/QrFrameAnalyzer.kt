/*
 * Turns each camera frame into a ZXing luminance source built from its first plane, tries a QR
 * decode, and writes any text into resultState. The shared busy flag keeps overlapping calls from
 * decoding at once, and onResult then runs on the analysis executor's thread.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.atomic.AtomicBoolean

// Decodes camera frames, skipping frames that arrive while a decode is still in flight.
class QrFrameAnalyzer(
    private val busy: AtomicBoolean,
    private val reader: MultiFormatReader,
    private val context: Context,
    private val onResult: (String) -> Unit,
    private val resultState: MutableState<String?>,
) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // A frame that finds the flag already set is closed at once, since CameraX delivers no
        // further frames until each ImageProxy is closed.
        if (!busy.compareAndSet(false, true)) {
            image.close(); return
        }
        val source = image.toPlanarYUVLuminanceSource()
        if (source != null) tryMatch(source)
        image.close()
        busy.set(false)
        // resultState is not cleared here, so once it holds text onResult runs after every frame
        // that passes the gate until other code sets it back to null.
        resultState.value?.let { value ->
            onResult(value)
        }
    }

    private fun ImageProxy.toPlanarYUVLuminanceSource(): PlanarYUVLuminanceSource? {
        val plane = planes.firstOrNull() ?: return null
        val buf = plane.buffer; buf.rewind()
        val bytes = ByteArray(buf.remaining()); buf.get(bytes)
        // rowStride is the data width and the crop covers the full frame: a 640×480 image with
        // rowStride 704 is read as 704 bytes per row, of which the first 640 are used.
        return PlanarYUVLuminanceSource(
            bytes, plane.rowStride, height, 0, 0, width, height, false,
        )
    }

    private fun tryMatch(source: PlanarYUVLuminanceSource) {
        try {
            // decodeWithState keeps the hints set on the reader.
            val hit = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            resultState.value = hit.text
        } catch (_: NotFoundException) {
            /* no QR in this frame */
        } finally {
            reader.reset()
        }
    }
}
