package com.dorretia.app.home

import androidx.compose.runtime.MutableState

import com.dorretia.app.ui.Target

// Closes the picker and opens the chosen surah at the chosen verse.
internal fun surahPicked(open: MutableState<Boolean>, onTarget: (Target.Surah) -> Unit): (Int, Int) -> Unit =
    { surah, ayah ->
        open.value = false
        onTarget(Target.Surah(surah, ayah))
    }
