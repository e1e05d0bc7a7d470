/* The settings tiles page's switch: turns a home tile on or off. */
package com.dorretia.app.home

import android.content.Context
import androidx.compose.runtime.MutableState

// At most five tiles can be enabled; the flag is raised when that limit blocks a tile.
fun onTileToggle(
    tile: HomeTile,
    context: Context,
    limitReached: MutableState<Boolean>,
): (Boolean) -> Unit = toggle@{ on ->
    val id = tile.id
    // The current tile ids are read fresh from HomeTiles on each toggle, not captured.
    var list = HomeTiles.enabled(context)
    if (on) {
        if (!list.contains(id)) {
            // The limit applies only to a new id, e.g. with five enabled a sixth sets the flag and
            // returns before anything is saved.
            if (list.size >= 5) {
                limitReached.value = true
                return@toggle
            }
            list = list + id
        }
    } else {
        list = list - id
    }
    // Ids are saved comma-joined, and version is incremented after every save, even one that
    // changes nothing.
    context.getSharedPreferences("ayate", 0).edit()
        .putString("ayate:tiles", list.joinToString(",")).apply()
    HomeTiles.version++
    limitReached.value = false
}
