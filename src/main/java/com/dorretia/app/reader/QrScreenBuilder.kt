/*
 * A one-argument callback with two forms chosen by classId. Form 0 takes a Context, creates a
 * PreviewView, requests the camera provider and returns the view, leaving CameraBinder to bind the
 * camera once the provider is ready. Form 1 takes a LazyListScope, adds one QuranAyahCard per ayat
 * number plus a footer, and returns Unit.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import java.util.concurrent.atomic.AtomicBoolean

// classId 0 creates the camera preview and binds the camera once the provider is ready;
// classId 1 fills the Quran list.
class QrScreenBuilder : Function1<Any?, Any?> {
    /**
     * Both constructors store their arguments in the same slots, so the casts in invoke hold only
     * for the classId that the constructor set.
     */
    private val classId: Int
    private val serviceOrList: Any
    private val ownerOrIndex: Any
    private val abOrLang: Any
    private val onResult: Any
    private val resultState: MutableState<*>
    private val paletteOrCameraState: Any
    private val function1OrErrorState: Any

    constructor(
        executor: java.util.concurrent.ExecutorService,
        lifecycleOwner: androidx.lifecycle.LifecycleOwner,
        picked: AtomicBoolean,
        onResult: (String) -> Unit,
        resultState: MutableState<String?>,
        cameraState: MutableState<Camera?>,
        errorState: MutableState<Boolean>,
    ) {
        classId = 0
        this.serviceOrList = executor
        this.ownerOrIndex = lifecycleOwner
        // The picked flag becomes the busy gate that QrFrameAnalyzer uses to skip frames.
        this.abOrLang = picked
        this.onResult = onResult
        this.resultState = resultState
        this.paletteOrCameraState = cameraState
        this.function1OrErrorState = errorState
    }

    constructor(
        ayatNumbers: List<Int>,
        index: QuranIndex,
        lang: QuranIndex.Lang,
        palette: Palette,
        bookmarks: (Int) -> Unit,
        toggleBookmark: (Int) -> Unit,
        wordAudioRates: MutableState<Any?>,
    ) {
        classId = 1
        this.serviceOrList = ayatNumbers
        this.ownerOrIndex = index
        this.abOrLang = lang
        this.paletteOrCameraState = palette
        // Note the crossing: onResult keeps bookmarks, resultState keeps wordAudioRates and
        // function1OrErrorState keeps toggleBookmark, and invoke reads them back the same way.
        this.onResult = bookmarks
        this.resultState = wordAudioRates
        this.function1OrErrorState = toggleBookmark
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val ctx = p1 as Context
                val previewView = PreviewView(ctx)
                val providerFuture = ProcessCameraProvider.getInstance(ctx)
                // The listener runs on the main executor once the future completes, so
                // CameraBinder's get does not block and the view may be returned before any camera
                // is bound.
                providerFuture.addListener(
                    CameraBinder(providerFuture, serviceOrList as java.util.concurrent.ExecutorService, ownerOrIndex as androidx.lifecycle.LifecycleOwner, previewView, abOrLang as AtomicBoolean, ctx, onResult as (String) -> Unit, resultState as MutableState<String?>, paletteOrCameraState as MutableState<Camera?>, function1OrErrorState as MutableState<Boolean>),
                    ContextCompat.getMainExecutor(ctx),
                )
                return previewView
            }
            else -> {
                val ayatNumbers = serviceOrList as List<Int>
                with(p1 as LazyListScope) {
                    // Each ayat number is its own item key, letting the list keep a card's state
                    // as items move; the numbers therefore must not repeat.
                    items(ayatNumbers, key = { it }) { ayatNumber ->
                        QuranAyahCard(ayatNumber, ownerOrIndex as QuranIndex, abOrLang as QuranIndex.Lang, paletteOrCameraState as Palette, function1OrErrorState as (Int) -> Unit, resultState, onResult as (Int) -> Unit)
                    }
                    // Added after the cards, so the footer always ends the list.
                    item { QuranListFooter() }
                }
                return Unit
            }
        }
    }
}
