package com.dorretia.app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L

/** Locates the phone, then picks the nearest city.
 *  On success the automatic-place flag is saved to prefs. */
internal suspend fun locateCity(
    context: Context,
    onPick: (City) -> Unit,
    places: Places,
    locating: MutableState<Boolean>,
    locErr: MutableState<String?>,
) {
    val loc = Stars.locate(context)
    // locating is cleared before either outcome, so a failed locate also ends the busy state.
    locating.value = false
    if (loc == null) {
        val msg = L("مکان گوشی پیدا نشد؛ «مکان» گوشی را روشن کنید یا شهر را از فهرست برگزینید.")
        locErr.value = msg
        return
    }
    // The auto flag is saved only after a location was found; failure leaves prefs untouched.
    val prefs = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)
    prefs.edit().putBoolean("ayate:placeAuto", true).apply()
    val city = Stars.cityFor(places, loc.latitude, loc.longitude)
    onPick(city)
}
