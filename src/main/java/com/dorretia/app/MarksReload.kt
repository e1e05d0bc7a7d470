package com.dorretia.app

import com.dorretia.app.reader.Marks

internal inline fun reloadAll() {
    // Keys are copied under the lock, so the loads run without holding Marks.live.
    val keep =
        synchronized(Marks.live) { Marks.live.keys.toList() }
    for (m in keep) {
        val fresh = m.load()
        // Each load result replaces the state value, which pushes the fresh data to its observers.
        m._state.value = fresh
    }
}
