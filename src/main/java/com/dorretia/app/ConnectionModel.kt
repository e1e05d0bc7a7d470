package com.dorretia.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorretia.app.data.Load
import com.dorretia.app.data.Site
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Whether the site answers: the lightest call the app makes, asked again on [refresh]. */
class ConnectionModel(private val site: Site) : ViewModel() {
    private val _state = MutableStateFlow<Load<Unit>>(Load.Loading)
    val state: StateFlow<Load<Unit>> = _state

    init { refresh(false) }

    /** A [force]d check runs even when the site last answered. */
    fun refresh(force: Boolean) {
        if (!force && _state.value is Load.Ready) return
        _state.value = Load.Loading
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = site.load("/api/app/latest?platform=android&code=1072", 0L) { }
        }
    }
}
