package com.dorretia.app.adhan

/** Global adhan options. */
data class AdhanOpts(
    val screenOn: Boolean = false,   // keep the screen lit while the adhan screen is shown
    val swipeStop: Boolean = true,   // the adhan screen needs a swipe to stop
    val noOverlay: Boolean = false,  // never draw over other apps
    val silentPlay: Boolean = true,  // play the adhan in silent mode too
    val noCall: Boolean = true       // do not play during a call
)
