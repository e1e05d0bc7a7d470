/*
 * Builds the event callbacks for the home screens: each function captures state holders, a Context
 * or a model, and returns a lambda or a Compose scope block that the UI runs later. Most callbacks
 * write Compose state, and several also persist values to SharedPreferences, under "ayate" for the
 * chosen city and enabled tiles and under "autodl" for the cap. Because the lambdas capture values
 * when they are built, those built from plain values such as settings or a set must be rebuilt
 * when those values change.
 */
package com.dorretia.app.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.dorretia.app.Graph
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.apply
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Toast
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.saveQr
import com.dorretia.app.ui.openLink
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.Reminders
import com.dorretia.app.ui.L

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the system screen that grants the requested access ("notify", "screen" or "exact").
fun requestAccess(
    context: Context,
    notifLauncher: ManagedActivityResultLauncher<String, Boolean>,
    needPerm: () -> Unit,
): (String) -> Unit = { what ->
    if (what == "notify" && Build.VERSION.SDK_INT >= 33) {
        // From API 33 posting notifications is a runtime permission, so it is requested through
        // the launcher, which delivers the granted flag to its own result callback.
        notifLauncher.launch("android.permission.POST_NOTIFICATIONS")
    } else if (what == "screen" && Build.VERSION.SDK_INT >= 34) {
        // If no activity handles the full-screen-intent settings action, startActivity throws and
        // the app details screen is tried next.
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that may not be an Activity.
            context.startActivity(
                Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            // Fall back to the app's details screen.
            try {
                context.startActivity(
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: Exception) {
                // No settings screen could be opened.
            }
        }
    } else if (what == "exact" && Build.VERSION.SDK_INT >= 31) {
        // The exact-alarm settings screen is opened only from API 31.
        try {
            context.startActivity(
                Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            // No settings screen could be opened.
        }
    } else {
        // Every other case lands here, including a known request on an older API level, e.g.
        // "screen" on API 33.
        needPerm()
    }
}

// Switching the calendar kind resets the shown period and page.
fun onKindPicked(
    kind: MutableState<String>,
    period: MutableState<Pair<Int, Int>>,
    page: MutableIntState,
): (Int) -> Unit = { index ->
    val kinds = CalendarStore.KINDS
    if (kinds[index] != kind.value) {
        // The index must lie within KINDS; picking the kind already shown leaves period and page
        // untouched, while a new kind restarts at period (0, 0) and page 0.
        kind.value = kinds[index]
        period.value = Pair(0, 0)
        page.intValue = 0
    }
}

/**
 * Stores the permission result and launches the suspend load in the given scope only when it was
 * granted.
 */
fun onContactsPermission(
    scope: CoroutineScope,
    granted: MutableState<Boolean>,
    context: Context,
    load: suspend (Context) -> Unit,
): (Boolean) -> Unit = { ok ->
    granted.value = ok
    if (ok) {
        scope.launch { load(context) }
    }
}

/**
 * Applies the switch as settings.with(key, on) to the settings captured when this lambda was
 * built.
 */
fun settingToggle(
    onChange: (AdhanSettings) -> Unit,
    settings: AdhanSettings,
    key: String,
): (Boolean) -> Unit = { on ->
    onChange(settings.with(key, on))
}

/**
 * Supplies a DisposableEffect body: the observer calls onResume on every ON_RESUME and is removed
 * from the lifecycle when the effect is disposed.
 */
fun observeResume(
    owner: LifecycleOwner,
    onResume: () -> Unit,
): DisposableEffectScope.() -> DisposableEffectResult = {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) onResume()
    }
    owner.lifecycle.addObserver(observer)
    onDispose { owner.lifecycle.removeObserver(observer) }
}

/**
 * Because && short-circuits, saveQr runs only when permission was allowed and the bitmap is
 * non-null; the first message is shown only if it also returns true.
 */
fun onQrSaveAllowed(
    qr: Bitmap?,
    context: Context,
    message: MutableState<String?>,
): (Boolean) -> Unit = { allowed ->
    message.value = L(
        if (allowed && qr != null && saveQr(context, qr))
            "\u062f\u0631 \u06af\u0627\u0644\u0631\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"
        else
            "\u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f\u061b \u0627\u062c\u0627\u0632\u0647 \u0646\u0648\u0634\u062a\u0646 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f"
    )
}

/**
 * Surah numbers are 1-based while the list is 0-based, so number 2 reads surahs[1].
 */
fun onSurahPicked(
    surah: MutableIntState,
    index: QuranIndex,
    verses: MutableIntState,
): (Int) -> Unit = { number ->
    surah.intValue = number
    verses.intValue = index.surahs[number - 1].verses
}

fun openReaderLink(
    model: ReaderModel,
    context: Context,
    toast: MutableState<Toast?>,
): (String) -> Unit = { u ->
    val data = model.data
    var url = u
    // Site-relative links are resolved against the site's base address.
    if (url.startsWith("/")) {
        // trimEnd drops trailing slashes from the base, so a base ending in "/" plus "/p" yields a
        // single slash before "p".
        url = data.site.baseUrl.trimEnd('/') + url
    }
    if (!openLink(context, url)) {
        // When openLink returns false, a toast is shown.
        toast.value = Toast(L("\u067e\u06cc\u0648\u0646\u062f \u0628\u0627\u0632 \u0646\u0634\u062f"))
    }
}

/**
 * The bookmark is written through model.marks before the toast reflecting the new state is set.
 */
fun onBookmarkToggle(
    model: ReaderModel,
    verse: Verse,
    toast: MutableState<Toast?>,
): (Boolean) -> Unit = { on ->
    model.marks.setBookmark(verse.s, verse.v, on)
    toast.value = Toast(
        L(
            if (on) "\u062f\u0631 \u00ab\u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u00bb \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"
            else "\u0627\u0632 \u00ab\u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u00bb \u0628\u0631\u062f\u0627\u0634\u062a\u0647 \u0634\u062f"
        )
    )
}

fun onQuickReminder(
    menu: MutableState<Boolean>,
    draft: MutableState<RemItem?>,
    editor: MutableState<Boolean>,
): (String) -> Unit = { kind ->
    menu.value = false
    val cal = Calendar.getInstance()
    if (kind == "quran") {
        // Next 20:00, today or tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, 20)
        // Minutes, seconds and milliseconds are zeroed so the time is exactly 20:00.
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // If 20:00 today is already reached, the next day is used, e.g. at 21:15 the reminder
        // lands on tomorrow at 20:00.
        if (cal.timeInMillis <= Graph.clock()) {
            cal.add(Calendar.DATE, 1)
        }
    } else {
        // Two hours from now, on the hour.
        cal.timeInMillis = Graph.clock()
        // Truncating to the hour before adding two hours means at 14:40 the result is 16:00,
        // between one and two hours ahead.
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.add(Calendar.HOUR_OF_DAY, 2)
    }
    val item = if (kind == "quran") {
        // Both kinds take their id from the current clock; the "quran" draft repeats "daily" with
        // a fixed colour, while the task draft keeps the defaults.
        val id = Reminders.newId(Graph.clock())
        val title = L("\u0642\u0631\u0627\u0626\u062a \u0631\u0648\u0632\u0627\u0646\u0647 \u0642\u0631\u0622\u0646")
        RemItem(id, "quran", title, type = "worship", at = cal.timeInMillis, repeat = "daily", color = "#4FAE4E")
    } else {
        val id = Reminders.newId(Graph.clock())
        // The draft is stored before the editor flag is raised, so the editor opens with this
        // item.
        RemItem(id, "task", at = cal.timeInMillis)
    }
    draft.value = item
    editor.value = true
}

/**
 * Adapts any list to LazyListScope.items using only its size; key and cell receive the row index.
 */
fun cellList(
    rows: List<*>,
    key: (Int) -> Any,
    cell: @Composable LazyItemScope.(Int) -> Unit,
): LazyListScope.() -> Unit = {
    items(rows.size, key = key, itemContent = cell)
}

/**
 * The city is saved as JSON under "ayate:place" before state is updated and the picker closed,
 * then apply is called with the context.
 */
fun onCityPicked(
    place: MutableState<City?>,
    context: Context,
    picker: MutableState<Boolean>,
): (City) -> Unit = { city ->
    context.getSharedPreferences("ayate", 0).edit().putString("ayate:place", city.toJson()).apply()
    place.value = city
    picker.value = false
    apply(context)
}

/**
 * Set plus and minus make repeated switches harmless: adding a present item or removing an absent
 * one leaves the set unchanged.
 */
fun setToggle(
    onChange: (Set<String>) -> Unit,
    set: Set<String>,
    item: String,
): (Boolean) -> Unit = { on ->
    onChange(if (on) set + item else set - item)
}

/**
 * The cap is stored in state and in "autodl" preferences, then enforce runs on a new thread, off
 * the calling thread.
 */
fun onCapPicked(
    cap: MutableState<Long>,
    context: Context,
    enforce: Runnable,
): (Long) -> Unit = { bytes ->
    cap.value = bytes
    context.getSharedPreferences("autodl", 0).edit().putLong("cap", bytes).apply()
    Thread(enforce).start()
}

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

/**
 * The row must be a SurahRow, since the cast throws otherwise; the state description is the "fav"
 * text for favourites and empty for others.
 */
fun surahRowSemantics(
    description: String,
    row: Row,
    lang: QuranIndex.Lang,
): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = description
    stateDescription = if ((row as Row.SurahRow).fav) lang.s("fav") else ""
}
