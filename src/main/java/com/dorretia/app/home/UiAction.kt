/*
 * Bundles many small screen event handlers into one zero-argument function object. Each instance
 * holds three untyped values and an integer kind, and invoke casts those values back to the types
 * that kind expects before acting on them. A caller must therefore pair a kind with values of
 * exactly the types its branch casts to, or invoke throws ClassCastException. Most branches update
 * Compose state, shared preferences, the clipboard or a model and return Unit, but kind 15 returns
 * a computed surah number. The secondary constructors only reorder their arguments into first,
 * second and third.
 */
package com.dorretia.app.home

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat

import com.dorretia.app.CrashLog
import com.dorretia.app.Graph
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.khatm.KPeriod
import com.dorretia.app.khatm.Link
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.Placed
import com.dorretia.app.reader.QrPanel
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Toast
import com.dorretia.app.reader.Word
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.RemindAlarms
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.Entry
import com.dorretia.app.settings.SettingsNav
import com.dorretia.app.settings.AboutPageUpdateCheck
import com.dorretia.app.settings.popSettings
import com.dorretia.app.settings.setCalc
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.closeCrashPrompt

import com.dorretia.app.account.completeRegistration
import com.dorretia.app.reader.copyToClipboard
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Callback shared by several screens; [kind] selects the action and
 * [first], [second] and [third] hold the values it works on.
 */
class UiAction(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /** Takes [second] and [third] in swapped order. */
    constructor(first: Any?, third: Any?, second: Any?, kind: Int, swapped: Boolean) :
        this(first, second, third, kind)

    /**
     * Builds a kind 11 back handler by putting the state in first, the back callback in second and
     * the panel in third, which is the layout branch 11 reads.
     */
    constructor(onBack: Function0<*>, state: MutableState<*>, panel: MutableState<*>) :
        this(state, onBack, panel, 11)

    /**
     * Puts the value in first, the state in second and the callback in third, so the kind passed
     * here must name a branch that casts its values in that order.
     */
    constructor(callback: Function1<*, *>, value: Any?, state: MutableState<*>, kind: Int) :
        this(value, state, callback, kind)

    /**
     * Generic casts are unchecked because of erasure, so a wrong element type inside a state or
     * list is not caught here, only later where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind outside 0 to 28 falls into the else branch and is handled as a crash-log share.
        when (kind) {
            0 -> {
                val key = first as String
                // The key "all" runs the no-argument callback; any other key, including the empty
                // string, goes to the one-argument callback.
                if (key == "all") {
                    (second as Function0<*>).invoke()
                } else {
                    (third as Function1<String, *>).invoke(key)
                }
                return Unit
            }
            // Resets three pieces of state at once: the int state to 0, the second state to the
            // pair (0, 0) and the third to null.
            1 -> {
                (first as MutableIntState).intValue = 0
                (second as MutableState<Any?>).value = Pair(0, 0)
                (third as MutableState<Any?>).value = null
                return Unit
            }
            2 -> {
                val context = first as Context
                val city = (third as State<*>).value as City
                val view = second as DayView
                // The message is the city's shown name inside a fixed heading, then each phase of
                // the day view on its own line by its toString, then a fixed footer.
                val text = Lf(
                    "\ud83d\udd4c \u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0627\u0645\u0631\u0648\u0632\u060c {0}\n",
                    city.shown
                ) + view.phases.joinToString("\n") { it.toString() } + Lf(
                    "\n\n\ud83d\udcf2 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc\u060c \u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0648 \u0642\u0631\u0622\u0646\n{0}/hamrah/",
                    "https://www.app.example"
                )
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not
                    // an Activity; any exception, such as no app accepting the share, is swallowed
                    // and the branch still returns Unit.
                    context.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                            null
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) {
                }
                return Unit
            }
            3 -> {
                val state = first as MutableState<AdhanSettings>
                // Copies the current settings, setting their first property to the set of every id
                // in Adhan.IDS, then hands the copy to setAdhan with the context and callback.
                val settings = state.value.copy(Adhan.IDS.toSet())
                setAdhan(second as Context, third as (String) -> Unit, state, settings)
                return Unit
            }
            4 -> {
                val context = first as Context
                val day = second as Ymd
                // Stores the given day's epochDay under the seen key before hiding the prompt by
                // setting the boolean state to false.
                context.getSharedPreferences("ayate", 0).edit().putLong("ayate:stars:seen", day.epochDay).apply()
                (third as MutableState<Boolean>).value = false
                return Unit
            }
            5 -> {
                (second as MutableState<Any?>).value = null
                // The request is set before the callback runs with 3, so it is already in place
                // when that callback acts; for example first = "fajr" gives "time:fajr".
                SettingsNav.req = "time:" + (first as String)
                (third as Function1<Int, *>).invoke(3)
                return Unit
            }
            6 -> {
                val context = first as Context
                // A city picked by hand first stores placeAuto as false, then the city goes to the
                // callback.
                context.getSharedPreferences("ayate", 0).edit().putBoolean("ayate:placeAuto", false).apply()
                (third as Function1<City, *>).invoke(second as City)
                return Unit
            }
            7 -> {
                // A result of 0 is PackageManager.PERMISSION_GRANTED; when granted the callback
                // runs at once, otherwise the launcher asks for coarse location.
                if (ContextCompat.checkSelfPermission(first as Context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    (second as Function0<*>).invoke()
                } else {
                    (third as ManagedActivityResultLauncher<String, *>).launch("android.permission.ACCESS_COARSE_LOCATION")
                }
                return Unit
            }
            8 -> {
                val url = (second as Link).url
                val clipboard = (first as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the link's url as plain text, then sets the message state to a fixed
                // confirmation.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", url))
                (third as MutableState<String?>).value = L("\u0631\u0648\u0646\u0648\u0634\u062a \u0634\u062f.")
                return Unit
            }
            9 -> {
                (second as MutableState<Any?>).value = null
                (third as Function1<Target, *>).invoke(first as Target)
                return Unit
            }
            10 -> {
                (second as MutableState<KPeriod?>).value = first as KPeriod
                (third as MutableState<Any?>).value = null
                return Unit
            }
            11 -> {
                val state = first as MutableState<Boolean>
                // Back presses undo one layer at a time: a true boolean state is closed first,
                // then an open panel, and only when both are clear does the real back callback
                // run.
                if (state.value) {
                    state.value = false
                } else {
                    val panel = third as MutableState<QrPanel?>
                    if (panel.value != null) {
                        panel.value = null
                    } else {
                        (second as Function0<*>).invoke()
                    }
                }
                return Unit
            }
            12 -> {
                val context = first
                // The third state marks that the camera was asked for before;
                // shouldShowRequestPermissionRationale is also false before the first request, so
                // without this flag a first tap would open settings instead of asking. A context
                // that is not an Activity always launches the request.
                if ((third as MutableState<Boolean>).value && context is Activity &&
                    !context.shouldShowRequestPermissionRationale("android.permission.CAMERA")
                ) {
                    // Permission was denied for good: open the app's system settings instead.
                    val uri = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
                } else {
                    (second as ManagedActivityResultLauncher<String, *>).launch("android.permission.CAMERA")
                }
                return Unit
            }
            13 -> {
                val text = (second as Placed).w.text
                // Copies the text held by the placed item and shows a fixed toast.
                copyToClipboard(first as Context, text)
                (third as MutableState<Toast?>).value = Toast(L("\u06a9\u0644\u0645\u0647 \u06a9\u067e\u06cc \u0634\u062f"))
                return Unit
            }
            14 -> {
                (third as MutableState<Boolean>).value = false
                // The dialog is closed first, then the selection is snapshotted; only the first
                // five ids are kept, so seven selected ids become the first five.
                val ids = (second as SnapshotStateList<String>).toList()
                val model = first as ReaderModel
                val chosen = ids.take(5)
                // Saving and reloading happen only when the trimmed list differs from the model's
                // current choice; list equality is order-sensitive, so the same ids in a new order
                // still trigger a reload.
                if (chosen != model._ui.value.chosen) {
                    val store = model.store
                    store.first.setTranslators(store.second, chosen)
                    model.load(true)
                }
                return Unit
            }
            15 -> {
                // Surah number of the first list item still on screen, 0 if none.
                var surah = 0
                // Picks the first item whose bottom edge is below the viewport top; an item with
                // offset -120 and size 100 ends at -20 and is skipped.
                val item = (first as LazyListState).layoutInfo.visibleItemsInfo.firstOrNull { it.offset + it.size > 0 }
                if (item != null) {
                    val key = item.key.toString()
                    // These prefixes are tested before the plain "p" case, so "pw5" is read here
                    // as 5 rather than as a page; the first run of digits is used, so "card12"
                    // gives 12.
                    if (key.startsWith("card") || key.startsWith("bism") || key.startsWith("st") || key.startsWith("pw")) {
                        key.dropWhile { !it.isDigit() }.takeWhile { it.isDigit() }.toIntOrNull()?.let { surah = it }
                    } else if (key.contains(':')) {
                        // A key such as "2:255" gives surah 2.
                        key.substringBefore(':').toIntOrNull()?.let { surah = it }
                    } else if (key.startsWith("p")) {
                        // A key such as "p50" is read as page 50 and passed to the lookup function
                        // held in the second state.
                        val page = key.drop(1).toIntOrNull()
                        if (page != null) {
                            val fromPage = (second as MutableState<(Int) -> Int>).value(page)
                            surah = if (fromPage in 1..114) {
                                fromPage
                            } else {
                                ((third as QuranIndex).surahs.indexOfLast { it.page <= page } + 1).coerceIn(1, 114)
                            }
                        }
                    }
                }
                return surah
            }
            16 -> {
                val word = first as Word
                (second as MutableState<Int?>).value = word.n
                (third as Function1<Int?, *>).invoke(word.n)
                return Unit
            }
            18 -> {
                val state = second as MutableState<RemItem>
                // Replaces only the picked id on the reminder being edited, then clears the third
                // state. This version's RemItem has no sound field; a picked id is its type.
                state.value = state.value.copy(type = first as String)
                (third as MutableState<Any?>).value = null
                return Unit
            }
            19 -> {
                // Both names are read when the action runs, not when it was built, so the latest
                // typed values are saved.
                val firstName = (second as MutableState<String>).value
                val lastName = (third as MutableState<String>).value
                val model = first as AccountModel
                model.act { model.completeRegistration(firstName, lastName) }
                return Unit
            }
            20 -> {
                // The slider value is rounded to the nearest index, so 2.6 selects entry 3 of the
                // list.
                val index = (second as MutableState<out Number>).value.toFloat().roundToInt()
                (third as Function1<Any?, *>).invoke((first as List<*>)[index])
                return Unit
            }
            21 -> {
                val user = first as AppUser
                val context = second as Context
                val model = third as AccountModel
                val now = Calendar.getInstance()
                // Now comes from Graph.clock, which also sets the latest pickable date below.
                now.timeInMillis = Graph.clock()
                // Non-numeric parts are dropped; missing ones default to 25 years before now,
                // January and the 1st. For example "1990-07" gives year 1990, month index 6 and
                // day 1, as the picker's months start at 0.
                val parts = user.birthday.split('-').mapNotNull { it.toIntOrNull() }
                val year = if (parts.size > 0) parts[0] else now.get(Calendar.YEAR) - 25
                val month = (if (1 < parts.size) parts[1] else 1) - 1
                val day = if (2 < parts.size) parts[2] else 1
                val dialog = DatePickerDialog(
                    context,
                    { _, y, m, d ->
                        val birthday = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                        model.saveProfile(JSONObject().put("birthday", birthday)) {}
                    },
                    year,
                    month,
                    day
                )
                // Dates after now cannot be picked.
                dialog.datePicker.maxDate = now.timeInMillis
                // The neutral delete button appears only when a birthday is set and saves an empty
                // string.
                if (user.birthday.isNotEmpty()) {
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, L("\u062d\u0630\u0641")) { _, _ ->
                        model.saveProfile(JSONObject().put("birthday", "")) {}
                    }
                }
                dialog.show()
                return Unit
            }
            22 -> {
                val clipboard = (first as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("AQUID", (second as AppUser).aquid))
                (third as MutableState<Boolean>).value = true
                return Unit
            }
            23 -> {
                // The username is read when the action runs; onDone runs only from the save's
                // completion callback.
                val profile = JSONObject().put("username", (third as MutableState<String>).value)
                val onDone = second as Function0<*>
                (first as AccountModel).saveProfile(profile) { onDone() }
                return Unit
            }
            24 -> {
                val status = second as MutableState<String?>
                // The status is set before the coroutine starts so it shows at once;
                // checkForUpdates receives the same state to report into.
                status.value = L("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc\u2026")
                val context = third as Context
                (first as CoroutineScope).launch(block = AboutPageUpdateCheck(context, status))
                return Unit
            }
            25 -> {
                val state = second as MutableState<Calc>
                // Copies the current calc with the chosen method's id as its first property, then
                // setCalc takes the context, state and new value.
                val calc = state.value.copy((first as PrayerEngine.Method).id)
                setCalc(third as Context, state, calc)
                return Unit
            }
            26 -> {
                val font = first as QuranFonts.TextFont
                (third as MutableState<String>).value = font.key
                (second as Context).getSharedPreferences("ayate-library", 0).edit().putString("ayat.qfont", font.key).apply()
                return Unit
            }
            27 -> {
                (second as MutableState<Any?>).value = null
                (third as Function1<String, *>).invoke((first as Entry).page)
                return Unit
            }
            28 -> {
                val state = third as MutableState<List<String>>
                val stack = first as List<String>
                if (SettingsNav.onExit != null) {
                    val depth = second as MutableIntState
                    // With an exit handler set, a stack as deep as the recorded depth, say 3 and
                    // 3, is popped through popSettings; otherwise only the top entry is dropped,
                    // and an empty stack stays empty.
                    if (stack.size == depth.intValue) {
                        popSettings(state, depth)
                    } else {
                        state.value = stack.dropLast(1)
                    }
                } else {
                    state.value = stack.dropLast(1)
                }
                return Unit
            }
            else -> {
                val file = second as File
                val context = first as Context
                // Shares the crash file first, then closes the prompt for it through the third
                // state.
                CrashLog.share(context, file)
                closeCrashPrompt(context, file, third as MutableState<File?>)
                return Unit
            }
        }
    }
}
