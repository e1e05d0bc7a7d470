package com.dorretia.app.home

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap

// Load this scene (cached, else off the main thread) and publish it paired with its key.
internal suspend fun ProduceStateScope<Pair<String, List<ImageBitmap>>>.loadHeroScene(view: DayView, c: Context) {
    val s = view.scene
    // Read the scene once so the published key matches what was loaded.
    value = s to Scenes.load(c, s)
}
