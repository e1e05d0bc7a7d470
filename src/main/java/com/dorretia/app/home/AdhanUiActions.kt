/*
 * Routes one argument to one of fifteen branches chosen by an integer kind, so several screens can
 * share a single callback type. Each branch casts the argument and the three captured slots to the
 * types it needs, so the captured values must fit the kind or invoke throws a ClassCastException.
 * Branches update Compose state, write shared preferences, start activities, coroutines or a
 * thread, or draw on a canvas. The object itself keeps no state between calls.
 */
package com.dorretia.app.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.core.net.toUri
import androidx.profileinstaller.`ProfileInstallerInitializer$$ExternalSyntheticLambda1`
import androidx.tracing.Trace
import com.dorretia.app.Graph
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.apply
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsScreenAsk
import com.dorretia.app.khatm.KhatmScreenCellRows
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Toast
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.saveQr
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.Reminders
import com.dorretia.app.ui.IconShape
import com.dorretia.app.ui.IconColors
import com.dorretia.app.ui.theme.Palette
import java.util.Calendar
import kotlin.L
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Single-argument callbacks shared by several screens; [kind] selects the handler and
 * [first], [second] and [third] hold the values it captured.
 */
class AdhanUiActions : (Any?) -> Unit {
    /**
     * Values 0 to 13 each have their own branch; any other value runs the semantics branch.
     */
    val kind: Int
    val second: Any?
    val first: Any?
    val third: Any?

    constructor(context: Context, first: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.second = context
        this.first = first
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixed at kind 2: that branch reads the scope from first, the result state from third and the
     * Context from second.
     */
    constructor(scope: CoroutineScope, state: MutableState<Boolean>, context: Context) {
        this.kind = 2
        this.first = scope
        this.third = state
        this.second = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            // Permission / system settings request
            0 -> {
                // third is the fallback for any key other than the three handled ones, and for a
                // handled key on too old an SDK. For example, "notify" on SDK 32 skips the
                // launcher and matches neither later test, so third runs.
                val it = arg as String
                if (it == "notify" && Build.VERSION.SDK_INT >= 33) (first as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.POST_NOTIFICATIONS)
                else {
                    val ctx = second as Context
                    if (it == "screen" && Build.VERSION.SDK_INT >= 34) {
                        // If the full-screen intent settings screen can't start, the app details
                        // screen is tried; a failure there is swallowed.
                        try { ctx.startActivity(Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, "package:${ctx.packageName}".toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {
                            try { ctx.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:${ctx.packageName}".toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
                        }
                    } else if (it == "exact" && Build.VERSION.SDK_INT >= 31) {
                        try { ctx.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, "package:${ctx.packageName}".toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
                    } else (third as Function0<*>).invoke()
                }
            }
            // Calendar kind selection
            1 -> {
                val index = arg as Int
                val list = CalendarStore.KINDS
                val state = first as MutableState<String>
                // Picking the kind already selected changes nothing. A different kind resets the
                // pair in second to 0 to 0 and the int in third to 0.
                if (list[index] != state.value) {
                    state.value = list[index]
                    (second as MutableState<Pair<Int, Int>>).value = 0 to 0
                    (third as MutableIntState).intValue = 0
                }
            }
            // Contacts permission result
            2 -> {
                val granted = arg as Boolean
                (third as MutableState<Boolean>).value = granted
                // The permission state is written whatever the answer; only a grant launches the
                // contacts work in the captured scope.
                if (granted) {
                    (first as CoroutineScope).launch(block = ContactsScreenAsk(second as Context, null))
                }
            }
            // Adhan settings toggle
            3 -> {
                val checked = arg as Boolean
                val settings = (second as AdhanSettings).with(third as String, checked)
                (first as (AdhanSettings) -> Unit)(settings)
            }
            // Icon drawing, fitted and centred in the canvas
            4 -> {
                val scope = arg as DrawScope
                val shape = first as IconShape
                val vw = shape.vw
                val vh = shape.vh
                // The smaller ratio keeps the shape's aspect. Example: a 200 by 100 canvas and a
                // 24 by 24 shape give min(8.33, 4.17) = 4.17, so the shape spans 100 by 100 and is
                // offset by 50 horizontally and 0 vertically.
                val scale = min(scope.size.width / vw, scope.size.height / vh)
                val drawContext = scope.drawContext
                val before = drawContext.size
                // The save here and the restore in finally undo the transform chain even if a path
                // draw throws, so later drawing in the scope isn't shifted.
                drawContext.canvas.save()
                try {
                    drawContext.transform.translate((scope.size.width - vw * scale) / 2f, (scope.size.height - vh * scale) / 2f)
                    drawContext.transform.scale(scale, scale, Offset.Zero)
                    drawContext.transform.translate(-shape.vx, -shape.vy)
                    val tint = second as Color?
                    val palette = third as Palette
                    for (p in shape.paths) {
                        val fill = p.fill
                        if (fill != null) {
                            // A fill of "cur" uses the tint, or palette.fg when the tint is null;
                            // other values are resolved through IconColors with the palette and
                            // the path's op.
                            scope.drawPath(p.path, if (fill == "cur") tint ?: palette.fg else IconColors.color(fill, palette, p.op), style = Fill)
                        }
                        val stroke = p.stroke
                        // A path with a zero or negative stroke width gets its fill only.
                        if (stroke != null && p.sw > 0f) {
                            scope.drawPath(p.path, if (stroke == "cur") tint ?: palette.fg else IconColors.color(stroke, palette, p.op), style = Stroke(width = p.sw, cap = p.cap, join = p.join))
                        }
                    }
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = before
                }
            }
            // QR save result
            5 -> {
                // saveQr is tried only when arg is true and a bitmap was captured. A false
                // argument, a null bitmap or a failed save all give the second message.
                val bitmap = first as Bitmap?
                val message = if (arg as Boolean && bitmap != null && saveQr(second as Context, bitmap)) {
                    "\u062f\u0631 \u06af\u0627\u0644\u0631\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"
                } else {
                    "\u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f\u061b \u0627\u062c\u0627\u0632\u0647 \u0646\u0648\u0634\u062a\u0646 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f"
                }
                (third as MutableState<String>).value = L(message)
            }
            // Surah selection
            6 -> {
                // Surah numbers start at 1: surah 1 reads surahs[0]. Its verse count goes into
                // third, and 0 or a number past the list throws.
                val surah = arg as Int
                (second as MutableIntState).intValue = surah
                (third as MutableIntState).intValue = (first as QuranIndex).surahs[surah - 1].verses
            }
            // Link opening; site-relative links get the site address in front
            7 -> {
                var url = arg as String
                val data = (first as ReaderModel).data
                // Only paths starting with "/" are prefixed. Trailing slashes are trimmed from the
                // site value before the join so the address has one slash there.
                if (url.startsWith("/")) {
                    url = `ImageAnalysis$$ExternalSyntheticLambda3`.m((data.site.method as String).trimEnd('/'), url)
                }
                if (!Trace.openLink(second as Context, url)) {
                    (third as MutableState<Toast>).value = Toast(L("\u067e\u06cc\u0648\u0646\u062f \u0628\u0627\u0632 \u0646\u0634\u062f"))
                }
            }
            // Bookmark toggle
            8 -> {
                val saved = arg as Boolean
                val model = first as ReaderModel
                val verse = second as Verse
                model.marks.setBookmark(verse.s, verse.v, saved)
                (third as MutableState<Toast>).value = Toast(L(if (saved) {
                    "\u062f\u0631 \u00ab\u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u00bb \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f"
                } else {
                    "\u0627\u0632 \u00ab\u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u00bb \u0628\u0631\u062f\u0627\u0634\u062a\u0647 \u0634\u062f"
                }))
            }
            // New reminder draft: daily Quran reading at 20:00, or a task two hours ahead
            9 -> {
                val kindName = arg as String
                (first as MutableState<Boolean>).value = false
                val instance = Calendar.getInstance()
                // A Quran draft keeps today's date at 20:00:00.000 and moves a day ahead when that
                // time is not after Graph.clock(). At 21:30 it lands on 20:00 tomorrow; at 19:00,
                // on 20:00 today.
                if (kindName == "quran") {
                    instance.set(Calendar.HOUR_OF_DAY, 20)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    instance.set(Calendar.MILLISECOND, 0)
                    if (instance.timeInMillis <= Graph.clock()) {
                        instance.add(Calendar.DAY_OF_MONTH, 1)
                    }
                } else {
                    // A task draft rounds the clock down to the hour and adds two. For example,
                    // 14:37 gives 16:00, and 23:10 rolls over to 01:00 the next day.
                    instance.timeInMillis = Graph.clock()
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    instance.set(Calendar.MILLISECOND, 0)
                    instance.add(Calendar.HOUR_OF_DAY, 2)
                }
                // Both drafts take a fresh id from the clock. The Quran draft fills several fields
                // that the task draft leaves null, and the two pass different final numbers.
                val item = if (kindName == "quran") {
                    RemItem(Reminders.newId(Graph.clock()), "quran", L("\u0642\u0631\u0627\u0626\u062a \u0631\u0648\u0632\u0627\u0646\u0647 \u0642\u0631\u0622\u0646"), "worship", instance.timeInMillis, "daily", 0, "#4FAE4E", 0L, 31400)
                } else {
                    RemItem(Reminders.newId(Graph.clock()), "task", null, null, instance.timeInMillis, null, 0, null, 0L, 32700)
                }
                (second as MutableState<RemItem>).value = item
                (third as MutableState<Boolean>).value = true
            }
            // Khatm cell rows
            10 -> {
                val content = arg as LazyListIntervalContent
                val list = first as List<*>
                // One row per list element. Each row gets the list, the callback in second and the
                // palette in third.
                `Modifier$_CC`.`items$default`(content, list.size, HomeScreenActions(2, list),
                    ComposableLambdaImpl(KhatmScreenCellRows(list, second as Function1<*, *>, third as Palette), true, -1957994301), 4)
            }
            // City selection
            11 -> {
                val city = arg as City
                val context = second as Context
                // The city is saved as JSON under "ayate:place" before the state changes.
                // apply(context) runs last, once the state holds the new city.
                context.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit().putString("ayate:place", city.toJson()).apply()
                (first as MutableState<City>).value = city
                (third as MutableState<Boolean>).value = false
                apply(context)
            }
            // Set membership toggle
            12 -> {
                val set = second as Set<String>
                val key = third as String
                // Adding a key already present or removing an absent one gives an equal set, and
                // the callback still runs.
                val updated = if (arg as Boolean) set + key else set - key
                (first as (Set<String>) -> Unit)(updated)
            }
            // Auto-download cap
            13 -> {
                val cap = arg as Long
                (first as MutableState<Long>).value = cap
                val context = second as Context
                // The cap goes into state, then into the "autodl" file. Then a new thread starts
                // with the captured column scope and the context, so invoke returns without
                // waiting for it.
                context.getSharedPreferences("autodl", Context.MODE_PRIVATE).edit().putLong("cap", cap).apply()
                Thread(`ProfileInstallerInitializer$$ExternalSyntheticLambda1`(third as ColumnScopeInstance, context)).start()
            }
            // Surah row semantics
            else -> {
                val configuration = arg as SemanticsConfiguration
                configuration.contentDescription = first as String
                // A non-favourite row gets an empty state description; a favourite gets the text
                // the language object returns for "fav".
                configuration.stateDescription = if ((second as Row.SurahRow).fav) (third as QuranIndex.Lang).s("fav") else ""
            }
        }
    }
}
