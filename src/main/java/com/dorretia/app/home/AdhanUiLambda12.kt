/*
 * Bundles twenty-nine small UI actions into one function object: `invoke` switches on `kind` and
 * casts the three stored values to the types that branch needs. The secondary constructors only
 * reorder their arguments into `arg0`, `arg1` and `arg2`, so a caller must use the one whose order
 * matches the slots the chosen kind reads. Branches change Compose state holders, write shared
 * preferences, start intents, permission requests or coroutines, or forward values to callbacks
 * and models they were given. A wrong pairing of kind and arguments is only caught when `invoke`
 * runs, as a ClassCastException.
 */
package com.dorretia.app.home

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope

import com.dorretia.app.CrashLog
import com.dorretia.app.Graph
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.khatm.KPeriod
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Toast
import com.dorretia.app.reader.Word
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.RemindAlarms
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.Entry
import com.dorretia.app.settings.ProfileScreenEditProfileLambda0
import com.dorretia.app.settings.ProfileScreenEditProfileLambda1
import com.dorretia.app.settings.SettingsNav
import com.dorretia.app.settings.accessCalcPageSet
import com.dorretia.app.settings.settingsScreenPop
import com.dorretia.app.ui.accessCrashPromptClose

import java.io.File
import java.util.Calendar

import kotlin.ResultKt
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Kinds 0 to 27 each have their own branch; any other value, negatives included, reaches the
 * `else` branch that shares a crash file.
 */
class AdhanUiLambda12(
    private val arg0: Any,
    private val arg1: Any,
    private val arg2: Any,
    private val kind: Int,
) : () -> Unit {

    // Same as the primary constructor, with the second and third values given in the other order.
    constructor(arg0: Any, arg2: Any, arg1: Any, kind: Int, swapped: Boolean) : this(arg0, arg1, arg2, kind)

    /**
     * Fixes the kind at 11 and stores `overlay` in `arg0`, `onStart` in `arg1` and `panel` in
     * `arg2`, which is the order branch 11 casts them in.
     */
    constructor(onStart: () -> Unit, overlay: MutableState<*>, panel: MutableState<*>) : this(overlay, onStart, panel, 11)

    /**
     * The callback goes into `arg2` and the state into `arg1`; for example, kind 9 reads `arg2` as
     * its open callback and `arg1` as the sheet state.
     */
    constructor(callback: (Any?) -> Unit, arg0: Any, state: MutableState<*>, kind: Int) : this(arg0, state, callback, kind)

    /**
     * Each branch ends in `Unit`, so the `when` is a Unit expression and a branch never returns a
     * value to the caller.
     */
    override operator fun invoke(): Unit = when (kind) {
        0 -> {
            run {
                val filter = arg0 as String
                // The exact string "all" runs the no-argument callback. Any other filter,
                // including an empty one, is passed to the one-argument callback.
                if (filter == "all") (arg1 as () -> Unit).invoke() else (arg2 as (Any?) -> Unit).invoke(filter)
                Unit
            }
        }
        1 -> {
            val index = arg0 as MutableIntState
            val range = arg1 as androidx.compose.runtime.MutableState<Pair<Int, Int>?>
            val pending = arg2 as androidx.compose.runtime.MutableState<String?>
            // The range is reset to (0, 0), not to null, while the pending text is cleared to
            // null.
            index.intValue = 0
            range.value = Pair(0, 0)
            pending.value = null
            Unit
        }
        2 -> {
            run {
                val ctx = arg0 as Context
                val city = (arg2 as androidx.compose.runtime.MutableState<City>).value
                val d = arg1 as DayView
                var msg = ResultKt.Lf("\uD83D\uDD4C \u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0627\u0645\u0631\u0648\u0632\u060c {0}\n", city.name)
                // Each phase is written as "label: time", with phases joined by newlines. For
                // example, two phases give two lines between the header and the footer.
                msg = msg + d.phases.joinToString(separator = "\n") { "${it.p.label}: " + it.time }
                msg = msg + ResultKt.Lf("\n\n\uD83D\uDCF2 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc\u060c \u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0648 \u0642\u0631\u0622\u0646\n{0}/hamrah/", "https://www.site.example")
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the chooser.
                // Any exception, such as no activity to handle the intent, is swallowed, so the
                // tap then does nothing.
                try { ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (e: Exception) { }
                Unit
            }
        }
        3 -> {
            run {
                val state = arg0 as androidx.compose.runtime.MutableState<AdhanSettings>
                val a = state.value
                // Builds new settings whose first `copy` parameter is a set of every id in
                // `Adhan.IDS`, and hands them, together with the context, callback and state, to
                // `homeScreenSetAdhan`.
                homeScreenSetAdhan(arg1 as Context, arg2 as (Any?) -> Unit, state, a.copy(Adhan.IDS.toSet()))
                Unit
            }
        }
        4 -> {
            run {
                val ctx = arg0 as Context
                val noon = arg1 as Ymd
                val sp = ctx.getSharedPreferences("ayate", 0)
                // Stores the day number of `noon` under the seen key and then hides the flag. The
                // preference is written before the state changes.
                sp.edit().putLong("ayate:stars:seen", noon.epochDay).apply()
                (arg2 as androidx.compose.runtime.MutableState<Boolean>).value = false
                Unit
            }
        }
        5 -> {
            run {
                val range = arg0 as String
                (arg1 as androidx.compose.runtime.MutableState<Pair<Int, Int>?>).value = null
                // The request string is set before the callback receives 3, so it is already in
                // place while that callback runs. The range selection is cleared first.
                SettingsNav.req = "time:$range"
                (arg2 as (Any?) -> Unit).invoke(3)
                Unit
            }
        }
        6 -> {
            run {
                val ctx = arg0 as Context
                val c = arg1 as City
                // Turns off automatic placement in preferences before the chosen city is handed
                // on, so the flag is already false when the callback runs.
                ctx.getSharedPreferences("ayate", 0).edit().putBoolean("ayate:placeAuto", false).apply()
                (arg2 as (Any?) -> Unit).invoke(c)
                Unit
            }
        }
        7 -> {
            run {
                val ctx = arg0 as Context
                val onGranted = arg1 as () -> Unit
                val launcher = arg2 as androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>
                // If coarse location is already granted, `onGranted` runs at once. Otherwise only
                // the launcher is asked, and whatever happens next depends on the launcher's own
                // result callback.
                if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    onGranted()
                } else {
                    launcher.launch(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                Unit
            }
        }
        8 -> {
            run {
                val ctx = arg0 as Context
                val l = arg1 as com.dorretia.app.khatm.Link
                val message = arg2 as androidx.compose.runtime.MutableState<String?>
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the link's URL as plain text labelled "link", then sets the message
                // state.
                cm.setPrimaryClip(ClipData.newPlainText("link", l.url))
                message.value = ResultKt.L("\u0631\u0648\u0646\u0648\u0634\u062a \u0634\u062f.")
                Unit
            }
        }
        9 -> {
            run {
                val id = arg0 as com.dorretia.app.ui.Target
                val sheet = arg1 as androidx.compose.runtime.MutableState<ReminderSheet?>
                val onOpen = arg2 as (Any?) -> Unit
                // The sheet is closed before `onOpen` receives the target.
                sheet.value = null
                onOpen(id)
                Unit
            }
        }
        10 -> {
            run {
                // Choosing a period also clears the text state to null.
                val p = arg0 as KPeriod
                (arg1 as androidx.compose.runtime.MutableState<KPeriod?>).value = p
                (arg2 as androidx.compose.runtime.MutableState<String?>).value = null
                Unit
            }
        }
        11 -> {
            run {
                val overlay = arg0 as androidx.compose.runtime.MutableState<Boolean>
                val onStart = arg1 as () -> Unit
                val panel = arg2 as androidx.compose.runtime.MutableState<com.dorretia.app.reader.QrPanel?>
                // Back handling in priority order: an open overlay is closed first, then a
                // non-null panel, and `onStart` runs only when neither is open. For example, with
                // the overlay shown and a panel set, the first call clears only the overlay and
                // the second clears the panel.
                if (overlay.value) overlay.value = false else {
                    if (panel.value != null) panel.value = null else onStart()
                }
                Unit
            }
        }
        12 -> {
            run {
                val ctx = arg0 as Context
                val launcher = arg1 as androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>
                val denied = arg2 as androidx.compose.runtime.MutableState<Boolean>
                // Opens the app's system settings page only when a denial was already recorded,
                // the context is an Activity, and the system would not show a rationale. The
                // `denied` flag is what tells this case apart from a first request, where the
                // rationale is also false. Every other case asks through the launcher again.
                if (denied.value && ctx is Activity && !ctx.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    ctx.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null)))
                } else {
                    launcher.launch(Manifest.permission.CAMERA)
                }
                Unit
            }
        }
        13 -> {
            run {
                val ctx = arg0 as Context
                val p = arg1 as com.dorretia.app.reader.Placed
                val state = arg2 as androidx.compose.runtime.MutableState<Toast?>
                // Copies the word's text, then shows a toast state.
                ctx.copyToClipboard(p.w.text); state.value = Toast(ResultKt.L("\u06a9\u0644\u0645\u0647 \u06a9\u067e\u06cc \u0634\u062f"))
                Unit
            }
        }
        14 -> {
            run {
                val sorted = arg0 as ReaderModel
                val selected = arg1 as androidx.compose.runtime.snapshots.SnapshotStateList<Int>
                val sheet = arg2 as androidx.compose.runtime.MutableState<Boolean>
                sheet.value = false
                // Keeps at most the first five selected ids. If that list equals the current
                // chosen list, with order counted because List equality is ordered, the branch
                // returns without reloading. The sheet is still closed, because that happens
                // first.
                val ids = selected.take(5)
                if (ids == (sorted._ui.value).chosen) return@run
                val repo = sorted.store
                (repo.networkRequest as Library).setTranslators(repo.cacheResponse as String, ids)
                // The new translators are saved before any load starts. Any running load job is
                // then cancelled, so only the new `load(true)` job is kept in `job`.
                sorted.job?.cancel()
                sorted.job = sorted.viewModelScope.launch { sorted.load(true) }
                Unit
            }
        }
        15 -> {
            run {
                val n = arg0 as Word
                val selected = arg1 as androidx.compose.runtime.MutableState<Int?>
                val speak = arg2 as (Any?) -> Unit
                // The same number goes into the selection state and to `speak`.
                selected.value = n.n
                speak(n.n)
                Unit
            }
        }
        16 -> {
            run {
                val ctx = arg0 as Context
                val it = arg1 as RemItem
                val toast = arg2 as androidx.compose.runtime.MutableState<Toast?>
                // The alarm is cancelled and the item marked done rather than removed. The toast
                // action restores the done flag and reschedules the alarm from the captured item.
                RemindAlarms.cancel(ctx, it.id)
                // Only the item whose id matches is replaced with a done copy; all others stay as
                // they are.
                RemindStore.update(ctx) { l -> l.map { x -> if (x.id == it.id) x.copy(done = true) else x } }
                // The undo action writes back the `done` value captured in `it` when the item was
                // tapped, and reschedules from that same captured item.
                toast.value = Toast(ResultKt.L("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f"), listOf(ResultKt.L("\u0628\u0627\u0632\u06af\u0631\u062f\u0627\u0646\u062f\u0646") to { RemindStore.update(ctx) { l -> l.map { x -> if (x.id == it.id) x.copy(done = it.done) else x } }; RemindAlarms.schedule(ctx, it) }))
                Unit
            }
        }
        17 -> {
            run {
                val p = arg0 as String
                val item = arg1 as androidx.compose.runtime.MutableState<RemItem>
                val sheet = arg2 as androidx.compose.runtime.MutableState<RemSheet?>
                // Sets the prayer key on a copy of the item, then closes the sheet.
                item.value = item.value.copy(prayerKey = p)
                sheet.value = null
                Unit
            }
        }
        18 -> {
            run {
                val first = (arg1 as androidx.compose.runtime.MutableState<String>).value
                val last = (arg2 as androidx.compose.runtime.MutableState<String>).value
                (arg0 as com.dorretia.app.account.AccountModel).act { it.registerFull(first, last) }
                Unit
            }
        }
        19 -> {
            run {
                // The float is rounded to the nearest index, so 2.6 selects element 3. The rounded
                // value must fall within the list's indices, or the lookup throws.
                val text = (arg0 as List<String>)[(arg1 as androidx.compose.runtime.MutableState<Float>).value.roundToInt()]
                (arg2 as (Any?) -> Unit).invoke(text)
                Unit
            }
        }
        20 -> {
            run {
                val u = arg0 as com.dorretia.app.account.AppUser
                val ctx = arg1 as Context
                val api = arg2 as com.dorretia.app.account.AccountModel
                // The calendar is built from `Graph.clock()` rather than the system time, and it
                // supplies both the default year and the picker's upper bound.
                val c = java.util.Calendar.getInstance().apply { timeInMillis = Graph.clock() }
                // A birthday such as "1990-05-17" gives [1990, 5, 17]. Parts that are not numbers
                // are dropped, so the later parts move to lower indices.
                val parts = u.birthday.split('-').mapNotNull { it.toIntOrNull() }
                // DatePickerDialog takes a zero-based month, so 1 is subtracted. An empty birthday
                // gives an empty list, which opens the picker on January 1, twenty-five years
                // before the current year.
                DatePickerDialog(ctx, ProfileScreenEditProfileLambda0(
                    api,
                ), parts.getOrNull(0) ?: (c[Calendar.YEAR] - 25), (parts.getOrNull(1) ?: 1) - 1,
                    parts.getOrNull(2) ?: 1).apply {
                    // The maximum date is the current time, so no future date can be picked.
                    this@apply.datePicker.maxDate = c.timeInMillis
                    // The neutral button, backed by `ProfileScreenEditProfileLambda1`, is added
                    // only when a birthday is already stored.
                    if (u.birthday.isNotEmpty()) setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        ResultKt.L("\u062d\u0630\u0641"),
                        ProfileScreenEditProfileLambda1(api),
                    )
                }.show()
                Unit
            }
        }
        21 -> {
            run {
                val ctx = arg0 as Context
                val u = arg1 as com.dorretia.app.account.AppUser
                val copied = arg2 as androidx.compose.runtime.MutableState<Boolean>
                (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(
                        "AQUID",
                        u.aquid,
                    )
                )
                // The `copied` flag is set only after the clipboard write returns.
                copied.value = true
                Unit
            }
        }
        22 -> {
            run {
                val api = arg0 as com.dorretia.app.account.AccountModel
                val done = arg1 as () -> Unit
                val rawUser = arg2 as androidx.compose.runtime.MutableState<String>
                // Sends a JSON object holding only the username. `done` runs whenever the save
                // callback fires, and both of its arguments are ignored.
                api.saveProfile(
                    JSONObject().put(
                        "username",
                        rawUser.value
                    )
                ) { _, _ -> done() }
                Unit
            }
        }
        23 -> {
            run {
                val s = SettingsAboutMark
                val st = arg1 as androidx.compose.runtime.MutableState<String?>
                val app = arg2 as Context
                // The status text is set before the coroutine starts, so it shows immediately;
                // `fetch` receives the same state and can replace it.
                st.value = ResultKt.L("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc\u2026")
                (arg0 as CoroutineScope).launch { s.fetch(app, st) }
                Unit
            }
        }
        24 -> {
            run {
                val id = (arg0 as PrayerEngine.Method).id
                val calc = arg1 as androidx.compose.runtime.MutableState<Calc>
                val ctx = arg2 as Context
                // Copies the current calculation with the picked method's id and passes the old
                // state and the new value to `accessCalcPageSet`.
                accessCalcPageSet(ctx, calc, calc.value.copy(id))
                Unit
            }
        }
        25 -> {
            run {
                val p = arg0 as QuranFonts.TextFont
                val ctx = arg1 as Context
                val current = arg2 as androidx.compose.runtime.MutableState<String>
                // Updates the UI state, then saves the font id under "ayat.qfont" in the
                // "ayate-library" preferences.
                current.value = p.id
                ctx.getSharedPreferences("ayate-library", 0).edit().putString("ayat.qfont", p.id).apply()
                Unit
            }
        }
        26 -> {
            run {
                val st = arg0 as Entry
                val selected = arg1 as androidx.compose.runtime.MutableState<Entry?>
                // Clears the selection before the callback receives the entry's page.
                selected.value = null
                (arg2 as (Any?) -> Unit).invoke(st.page)
                Unit
            }
        }
        27 -> {
            run {
                val pp = arg0 as List<Entry>
                val back2 = arg1 as MutableIntState
                val stack = arg2 as androidx.compose.runtime.MutableState<List<Entry>>
                // When an exit handler is set and the list size equals `back2`, the pop goes
                // through `settingsScreenPop`. Otherwise the stack becomes the list without its
                // last entry. For example, with three entries and `back2` at 2, the stack keeps
                // the first two.
                if (SettingsNav.onExit != null && pp.size == back2.intValue) settingsScreenPop(stack, back2)
                else stack.value = pp.dropLast(1)
                Unit
            }
        }
        else -> {
            run {
                val ctx = arg0 as Context
                val f = arg1 as File
                val prompt = arg2 as androidx.compose.runtime.MutableState<File?>
                // Shares the crash file first, then closes the prompt for that same file.
                CrashLog.share(ctx, f)
                accessCrashPromptClose(ctx, f, prompt)
                Unit
            }
        }
    }
}
