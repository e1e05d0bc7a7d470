package com.dorretia.app.home

import kotlinx.coroutines.delay

// Updates `now` from `clock` at each next second boundary.
internal suspend fun tickNow(clock: () -> Number, now: androidx.compose.runtime.MutableLongState) {
    // Waits from the last stored time, e.g. now=12_345 waits 655 ms, reaching 13_000.
    while (true) { delay(1_000 - (now.longValue % 1_000)); now.longValue = clock().toLong() }
}
