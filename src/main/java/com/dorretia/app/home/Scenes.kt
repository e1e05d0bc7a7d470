package com.dorretia.app.home

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Decoded scene layers, cached per phase. */
object Scenes {
    /**
     * Guarded by synchronized because load writes it from IO threads.
     */
    private val cache = HashMap<String, List<ImageBitmap>>()

    /** Decodes the sky, mountains and mosque layers of [phase] from assets; missing layers are skipped. */
    suspend fun load(c: Context, phase: String): List<ImageBitmap> = withContext(Dispatchers.IO) {
        // A null listing counts as no files.
        val names = c.assets.list("home/scene") ?: emptyArray()
        // Output keeps this layer order; the first file named "<phase>-<layer>." with any
        // extension wins.
        listOf("sky", "mountains", "mosque").mapNotNull { layer ->
            names.firstOrNull { it.startsWith("$phase-$layer.") }?.let { name ->
                c.assets.open("home/scene/$name")
                    .use { BitmapFactory.decodeStream(it) }?.asImageBitmap()
            }
        }.also { synchronized(cache) { cache[phase] = it } }
    }
}
