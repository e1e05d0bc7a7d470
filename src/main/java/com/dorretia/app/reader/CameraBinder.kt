/*
 * Builds the CameraX preview and a frame-analysis use case, wires a QR-only ZXing reader into
 * QrFrameAnalyzer on the given executor, and binds both to the back camera under owner's
 * lifecycle. The Camera it gets goes into cameraState, where the torch action reads it, while
 * decoded text flows out through resultState and onResult.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.util.concurrent.atomic.AtomicBoolean

// Binds the preview and the QR analyzer to the back camera once the provider is ready;
// any failure raises the error flag instead.
class CameraBinder(
    private val future: com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider>,
    private val service: java.util.concurrent.ExecutorService,
    private val owner: androidx.lifecycle.LifecycleOwner,
    private val view: PreviewView,
    private val busy: AtomicBoolean,
    private val context: Context,
    private val onResult: (String) -> Unit,
    private val resultState: MutableState<String?>,
    private val cameraState: MutableState<Camera?>,
    private val errorState: MutableState<Boolean>,
) : Runnable {
    override fun run() {
        try {
            // Runs as a listener of this future, so get returns without waiting; a failed provider
            // lookup throws here and ends in the catch below.
            val provider = future.get()
            val preview = Preview.Builder()
                .build().also { it.setSurfaceProvider(view.surfaceProvider) }
            // Keeping only the latest frame means frames that arrive while analysis is still
            // running are dropped rather than queued.
            val analyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            val reader = MultiFormatReader().apply {
                setHints(
                    mapOf(
                        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                        DecodeHintType.TRY_HARDER to true,
                    )
                )
            }
            analyzer.setAnalyzer(
                service,
                QrFrameAnalyzer(busy, reader, context, onResult, resultState)
            )
            // Clears whatever use cases an earlier bind left on the shared provider before binding
            // this pair again.
            provider.unbindAll()
            cameraState.value = provider.bindToLifecycle(
                owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analyzer
            )
        } catch (_: Exception) {
            errorState.value = true
        }
    }
}
