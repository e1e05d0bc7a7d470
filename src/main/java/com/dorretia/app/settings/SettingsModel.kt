/*
 * Keeps the settings pages' network lists as Load values in flows that start as Loading. Each load
 * function calls once with its own tag, and once launches the fetch in viewModelScope and writes
 * the result back.
 */
package com.dorretia.app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorretia.app.Translator
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.reader.Reciter
import com.dorretia.app.reader.ReaderData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Keeps what the settings pages load from the network, so each page asks for it once. */
class SettingsModel(val data: ReaderData) : ViewModel() {

    private val _voices = MutableStateFlow<Load<List<Voice>>>(Load.Loading)
    val voices: StateFlow<Load<List<Voice>>> = _voices.asStateFlow()

    private val _reciters = MutableStateFlow<Load<List<Reciter>>>(Load.Loading)
    val reciters: StateFlow<Load<List<Reciter>>> = _reciters.asStateFlow()

    /**
     * Not private, because the loadTranslators extension writes to it.
     */
    val _translators = MutableStateFlow<Load<List<Translator>>>(Load.Loading)
    val translators: StateFlow<Load<List<Translator>>> = _translators.asStateFlow()

    private val asked = HashSet<String>()

    /** Fetch once per tag, unless [force]. A failed load is
     *  allowed to retry on the next ask. */
    fun <T> once(tag: String, flow: MutableStateFlow<Load<T>>, force: Boolean, get: suspend () -> Load<T>) {
        // This returns early when the tag was asked before and the flow is not Failed, so a
        // Loading or finished result is reused. For example, a second loadVoices() stops here, but
        // after a Failed result it fetches again. force skips this check, even while a fetch is
        // still running.
        if (!force && tag in asked && flow.value !is Load.Failed) return
        asked += tag
        flow.value = Load.Loading
        viewModelScope.launch { flow.value = get() }
    }

    // ---- Sounds -------------------------------------------------------

    private val _sounds = MutableStateFlow<Load<List<Snd>>>(Load.Loading)
    val sounds: StateFlow<Load<List<Snd>>> = _sounds.asStateFlow()

    fun loadSounds(force: Boolean = false) = once("s", _sounds, force) {
        // The cast is unchecked: because of type erasure, only the Load type is known here.
        @Suppress("UNCHECKED_CAST")
        SettingsListLoad(this, 0)() as Load<List<Snd>>
    }

    fun loadReciters(force: Boolean = false) = once("r", _reciters, force) { data.reciters() }

    fun loadVoices(force: Boolean = false) = once("v", _voices, force) { data.voices() }
}
