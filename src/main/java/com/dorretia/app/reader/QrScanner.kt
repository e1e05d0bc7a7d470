/*
 * Shows a full-screen camera scanner and routes the first code that leads somewhere. Camera
 * permission is held in granted and requested on first composition. Once it is granted and nothing
 * has failed, an AndroidView binds the camera through CameraBinder, which gets the shared
 * executor, the busy flag, report and the found, camera and failed states. report moves each
 * decoded text to the main thread and sends it to onResult only the first time qrLink recognises
 * it. Disposal unbinds the camera and stops the executor.
 */
package com.dorretia.app.reader

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dorretia.app.ui.L
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The QR scanner over the QR screen, inside the [top] and [bottom] insets: the back camera's
 * preview under a frame, the torch, and below the permission request, the camera's failure or
 * the text read with open, copy and scan again. A code that leads somewhere ([qrLink]) goes to
 * [onResult] at once; [onClose] leaves.
 */
@Composable
fun QrScanner(top: Dp, bottom: Dp, onResult: (String) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Starts from the current permission check, so a camera that is already allowed shows the
    // preview without waiting for the launcher's result.
    val granted = remember { mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) }
    val asked = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    // Keyed on Unit, so the request runs once per entry into composition; the launcher's callback
    // writes the answer into granted.
    LaunchedEffect(Unit) { requestCameraPermission(launcher, granted) }
    val found = remember { mutableStateOf<String?>(null) }
    val camera = remember { mutableStateOf<Camera?>(null) }
    val failed = remember { mutableStateOf(false) }
    // torch and the cast camera are both passed to QrScreenActions as MutableState<Any?>.
    val torch = remember { mutableStateOf<Any?>(false) }
    // This one thread is shared with CameraBinder and is shut down in onDispose.
    val executor = remember { Executors.newSingleThreadExecutor() }
    val busy = remember { AtomicBoolean(false) }
    // routed is never reset, so at most one result is routed for each time the scanner is shown,
    // even when several frames decode a link before the main thread runs.
    val routed = remember { AtomicBoolean(false) }
    // The analyzer reports on its own thread, after every frame; a link is handed on once, on the main thread.
    val main = ContextCompat.getMainExecutor(ctx)
    // Text that qrLink does not recognise is not routed here, and once compareAndSet succeeds
    // every later link is dropped.
    val report: (String) -> Unit = { text -> main.execute { if (qrLink(text) != null && routed.compareAndSet(false, true)) onResult(text) } }
    DisposableEffect(Unit) {
        onDispose {
            // unbindAll runs only if the provider future has already completed, so disposal never
            // waits on get(); runCatching absorbs any failure there.
            runCatching { ProcessCameraProvider.getInstance(ctx).let { if (it.isDone) it.get().unbindAll() } }
            executor.shutdown()
        }
    }
    Box(Modifier.fillMaxSize().background(Color.Black).testTag("qrscanner")) {
        if (granted.value && !failed.value) {
            // The factory runs once per AndroidView; it creates the preview and makes CameraBinder
            // run on the main executor when the provider is ready.
            AndroidView({ c ->
                val preview = PreviewView(c)
                val future = ProcessCameraProvider.getInstance(c)
                future.addListener(CameraBinder(future, executor, owner, preview, busy, c, report, found, camera, failed), main)
                preview
            }, Modifier.fillMaxSize())
            Canvas(Modifier.fillMaxSize()) { QrScreenDispatch(1)(this) }
        }
        // The caller's top and bottom insets are added so the controls clear the system bars.
        Column(Modifier.fillMaxSize().padding(start = 16.dp, end = 16.dp, top = top + 10.dp, bottom = bottom + 16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                RoundBtn(lineIcon("close", "M6 6l12 12M18 6 6 18", 2.2f), L("بستن"), "qrscanclose", 48, onClick = onClose)
                Spacer(Modifier.weight(1f))
                // The torch button appears only after a Camera has been stored in camera.
                @Suppress("UNCHECKED_CAST")
                if (camera.value != null) RoundBtn(QrIcons.Torch, L("چراغ قوه"), "qrtorch", 48, onClick = QrScreenActions(torch, camera as MutableState<Any?>, 0))
            }
            Spacer(Modifier.weight(1f))
            // Gets granted and failed as plain values, plus the found and asked states and the
            // launcher, so it can show a result or ask for permission again.
            QrScannerContent(granted.value, failed.value, found, asked, launcher)
        }
    }
}
