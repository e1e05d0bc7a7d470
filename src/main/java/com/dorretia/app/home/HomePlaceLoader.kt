package com.dorretia.app.home

import android.content.Context
import com.dorretia.app.adhan.apply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Restore the saved place (Tehran when none is saved), then refresh it; a refreshed
// place is applied to the model and the follow-up work runs on IO.
internal suspend fun loadHomePlace(model: HomeModel, context: Context) {
    // A missing or unparsable saved place falls back to Tehran, so there is always a value before
    // refreshing.
    model._place.value = Calendars.fromJson(model.store.sp.getString("ayate:place", null)) ?: Places.TEHRAN
    // A null refresh keeps the restored place, and planner's failures are ignored.
    Stars.refresh(context)?.let { model.setPlace(it); withContext(Dispatchers.IO) { try { apply(context) } catch (e: Exception) {} } }
}
