/*
 * Implements one Function1 that picks one of about twenty small UI callbacks by classId, casting
 * the captured arg0 and arg1 and the incoming argument to the types that branch expects. Branches
 * 0, 1 and 9 return a DisposableEffectResult, so they serve as DisposableEffect bodies whose
 * dispose undoes what setup registered. Others act as semantics blocks, a draw block or event
 * handlers, mostly returning Unit. The two secondary constructors fix classId and argument order
 * for branches 19 and 6, while other branches rely on the primary constructor receiving matching
 * types, since a mismatch only fails with ClassCastException when invoke runs.
 */
package com.dorretia.app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.khatm.unitName
import kotlinx.coroutines.launch

/**
 * Construction never checks arg0 and arg1, so a wrong pairing of classId and captured values
 * surfaces only when invoke casts them.
 */
class UiCallbacks(
    private val arg0: Any?,
    private val classId: Int,
    private val arg1: Any?,
) : Function1<Any?, Any?> {
    /**
     * Builds the verse-button toggle of branch 19, with context as arg0 and the button key id as
     * arg1.
     */
    constructor(context: android.content.Context, id: String) : this(
        classId = 19,
        arg0 = context,
        arg1 = id,
    )

    /**
     * The states are stored swapped, so branch 6 writes every new value into previousValueState
     * and raises trackedValueState only when the value exceeds it.
     */
    constructor(previousValueState: androidx.compose.runtime.MutableIntState, trackedValueState: androidx.compose.runtime.MutableIntState) : this(
        classId = 6,
        arg0 = trackedValueState,
        arg1 = previousValueState,
    )

    /**
     * Branches 15 and 16 return whatever Reminders.put returns instead of Unit; an unknown classId
     * falls through to the snackbar branch.
     */
    override fun invoke(it: Any?): Any? {
        return when (classId) {
            0 -> {
                val effectScope = it as androidx.compose.runtime.DisposableEffectScope
                val tick = this.arg1 as androidx.compose.runtime.MutableIntState
                // Counting every ON_RESUME in tick lets composables that read it recompose
                // whenever the owner resumes.
                val obs = androidx.lifecycle.LifecycleEventObserver { _, ev ->
                    if (ev == androidx.lifecycle.Lifecycle.Event.ON_RESUME) tick.intValue += 1
                }
                val lo = this.arg0 as androidx.lifecycle.LifecycleOwner
                lo.lifecycle.addObserver(obs)
                val sb = lo

                object : androidx.compose.runtime.DisposableEffectResult {

                    /**
                     * Removes the same observer instance from the same owner, so leaving
                     * composition stops the counting.
                     */
                    override fun dispose() {
                        sb.lifecycle.removeObserver(obs)
                    }
                }
            }
            1 -> {
                val ctx = this.arg0 as android.content.Context
                val effectScope = it as androidx.compose.runtime.DisposableEffectScope
                val launcher = this.arg1 as androidx.activity.compose.ManagedActivityResultLauncher<*, *>
                // Hands the SMS consent screen to the result launcher
                val r = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // A missing intent or missing consent extra launches nothing.
                        val consent = intent?.getParcelableExtra<Intent>(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_CONSENT_INTENT)
                        if (consent != null) {
                            (launcher as androidx.activity.compose.ManagedActivityResultLauncher<Intent, *>).launch(consent)
                        }
                    }
                }
                // Records whether registration succeeded, because dispose must not unregister a
                // receiver that was never registered, which would throw IllegalArgumentException.
                var s = false

                try {
                    // Passing null as the sender number asks for consent on messages from any
                    // sender.
                    com.google.android.gms.auth.api.phone.SmsRetriever.getClient(ctx).startSmsUserConsent(null)
                    val filter = android.content.IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        // Requiring the SEND permission limits which broadcasters can reach the
                        // receiver.
                        ctx.registerReceiver(r, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null, 2)
                    } else if (android.os.Build.VERSION.SDK_INT >= 26) {
                        ctx.registerReceiver(r, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null, 2)
                    } else {
                        ctx.registerReceiver(r, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null)
                    }
                    // Any throw, including from startSmsUserConsent, leaves s false, so no consent
                    // screen appears and dispose skips unregistering.
                    s = true
                } catch (e: Throwable) {
                }
                val rr = r
                val cx = ctx

                object : androidx.compose.runtime.DisposableEffectResult {

                    override fun dispose() {
                        if (s) {
                            cx.unregisterReceiver(rr)
                        }
                    }
                }
            }
            2 -> {
                // A grant runs the callback in arg0; a denial writes a message into the string
                // state in arg1 instead.
                val granted = it as Boolean
                if (granted) {
                    (arg0 as () -> kotlin.Unit)()
                } else {
                    (arg1 as androidx.compose.runtime.MutableState<String>).value = com.dorretia.app.ui.L("\u0628\u06cc \u0627\u062c\u0627\u0632\u0647 \u0645\u06a9\u0627\u0646\u060c \u0634\u0647\u0631 \u0631\u0627 \u0627\u0632 \u0641\u0647\u0631\u0633\u062a \u0628\u0631\u06af\u0632\u06cc\u0646\u06cc\u062f.")
                }
                kotlin.Unit
            }
            3 -> {
                // Stores the chosen city on the model first, then closes the picker by clearing
                // the flag in arg1.
                val p = it as City
                (arg0 as com.dorretia.app.home.HomeModel).setPlace(p)
                (arg1 as androidx.compose.runtime.MutableState<Boolean>).value = false
                kotlin.Unit
            }
            4 -> {
                val configuration = it as androidx.compose.ui.semantics.SemanticsConfiguration
                // Verse units are announced by the share's own name; other units get a name built
                // by unitName from the unit and the share index i.
                val name = if (this.arg0 as com.dorretia.app.khatm.KUnit == com.dorretia.app.khatm.KUnit.Verse) (this.arg1 as com.dorretia.app.khatm.Share).name else unitName(this.arg0 as com.dorretia.app.khatm.KUnit, (this.arg1 as com.dorretia.app.khatm.Share).i)
                configuration.contentDescription = name
                // Checks run in order st == 3, mine, st == 2, then the fallback, so a share with
                // st 3 gets the first label even when mine is true.
                configuration.stateDescription = com.dorretia.app.ui.L(if ((this.arg1 as com.dorretia.app.khatm.Share).st == 3) "\u062e\u0648\u0627\u0646\u062f\u0647" else if ((this.arg1 as com.dorretia.app.khatm.Share).mine) "\u0633\u0647\u0645 \u0645\u0646" else if ((this.arg1 as com.dorretia.app.khatm.Share).st == 2) "\u0628\u0631\u062f\u0627\u0634\u062a\u0647" else "\u0622\u0632\u0627\u062f")
                kotlin.Unit
            }
            5 -> {
                val text = it as String
                val qrRe = com.dorretia.app.reader.qrVerse(text)
                // Only a recognised link closes the scanner and navigates; other text leaves it
                // open.
                if (qrRe != null) {
                    (arg1 as androidx.compose.runtime.MutableState<Boolean>).value = false
                    (arg0 as (Int, Int) -> kotlin.Unit)(qrRe.first, qrRe.second)
                }
                kotlin.Unit
            }
            6 -> {
                // Example: with tracked 5, value 3 sets previous to 3 and keeps tracked 5; value 8
                // then sets both to 8.
                val value = it as Int
                (arg1 as androidx.compose.runtime.MutableIntState).intValue = value
                if ((arg0 as androidx.compose.runtime.MutableIntState).intValue < value) (arg0 as androidx.compose.runtime.MutableIntState).intValue = value
                kotlin.Unit
            }
            7 -> {
                val page = it as Int
                val pager = arg1 as androidx.compose.foundation.pager.PagerState
                (arg0 as kotlinx.coroutines.CoroutineScope).launch { pager.animateScrollToPage(page) }
                kotlin.Unit
            }
            8 -> {
                val pal = arg1 as com.dorretia.app.ui.theme.Palette
                val canvas = it as androidx.compose.ui.graphics.drawscope.DrawScope
                // Scale comes from height only, keeping the aspect ratio: vh 24 drawn at height 48
                // gives scale 2 about the origin.
                val s = canvas.size.height / (arg0 as com.dorretia.app.ui.IconShape).vh
                canvas.scale(s, s, Offset.Zero) {
                    for (pt in (arg0 as com.dorretia.app.ui.IconShape).paths) {
                        // A path without fill uses the palette's "fg" colour at full alpha.
                        drawPath(pt.path, com.dorretia.app.ui.IconColors.color(pt.fill ?: "fg", pal, 1.0f))
                    }
                }
                kotlin.Unit
            }
            9 -> {
                val effectScope = it as androidx.compose.runtime.DisposableEffectScope
                val act = this.arg0 as android.content.Context
                val m = act as? android.app.Activity
                // The screen stays on unless the preference ayat.screenOff is true; a non-Activity
                // context skips both the flag and the orientation change.
                if ((arg1 as com.dorretia.app.quran.Library).sp.getBoolean("ayat.screenOff", false).not() && m != null) {
                    m.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                m?.setRequestedOrientation(13)

                object : androidx.compose.runtime.DisposableEffectResult {

                    override fun dispose() {
                        // Resets orientation to -1 and clears the keep-on flag so other screens
                        // don't inherit them.
                        m?.setRequestedOrientation(-1)
                        m?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
            10 -> {
                val p = it as String
                val mk = (arg0 as com.dorretia.app.reader.ReaderModel).marks
                val key = (arg1 as com.dorretia.app.reader.Verse).key
                // Marks outside STUDY do nothing here.
                val familyFacts = p in com.dorretia.app.reader.Marks.STUDY
                if (familyFacts) {
                    // Missing or unparsable stored JSON falls back to an empty object, and the
                    // next write replaces it.
                    val root = try { org.json.JSONObject(mk.read("ayat.studyPath") ?: "{}") } catch (e: Throwable) { org.json.JSONObject() }
                    // Drops stored names no longer in STUDY, so stale entries vanish on the next
                    // toggle.
                    val cur = mutableListOf<String>().also { lst -> root.optJSONArray(key)?.let { a -> for (i in 0 until a.length()) lst += a.optString(i) } }.filter { fam -> fam in com.dorretia.app.reader.Marks.STUDY }
                    // Toggles p: removed if present, appended if absent.
                    val next = if (p in cur) cur - p else cur + p
                    // An empty selection removes the key instead of storing an empty array.
                    if (next.isEmpty()) root.remove(key) else root.put(key, org.json.JSONArray(next))
                    mk.write("ayat.studyPath", root.toString())
                    // Reloading into _state makes observers see the write at once.
                    mk._state.value = mk.load()
                    // Each selected name sets the bit at its STUDY index, so indices 0 and 2 give
                    // 1 or 4 = 5.
                    val bits = next.fold(0) { a, fam -> a or (1 shl com.dorretia.app.reader.Marks.STUDY.indexOf(fam)) }
                    // A key "2:255" sends s 2 and v 255, with malformed parts sent as 0; nothing
                    // is sent while sink is null.
                    val parts = key.split(':')

                    (com.dorretia.app.reader.Marks.sink)?.invoke("/api/reader/me/study-path", org.json.JSONObject().put("s", parts[0].toIntOrNull() ?: 0).put("v", parts.getOrNull(1)?.toIntOrNull() ?: 0).put("steps", bits))
                }
                kotlin.Unit
            }
            11 -> {
                val r = it as com.dorretia.app.reader.Reciter
                // Persists the reciter id even when recitation is null, then closes the sheet
                // through arg1.
                val model = arg0 as com.dorretia.app.reader.ReaderModel
                (model.store.first as com.dorretia.app.quran.Library).sp.edit().putInt("ayat.reciter", r.id).apply()
                model.recitation?.reciter = r
                (arg1 as androidx.compose.runtime.MutableState<Boolean>).value = false
                kotlin.Unit
            }
            12 -> {
                val configuration = it as androidx.compose.ui.semantics.SemanticsConfiguration
                val n = (arg1 as String)

                // Fills the two placeholders with the surah name and n, and heading() lets screen
                // readers jump between surah headers.
                configuration.contentDescription = com.dorretia.app.ui.Lf("\u0633\u0648\u0631\u0647 {0}\u060c {1}", (arg0 as com.dorretia.app.quran.QuranIndex.Surah).name, n)
                configuration.heading()
                kotlin.Unit
            }
            13 -> {
                val configuration = it as androidx.compose.ui.semantics.SemanticsConfiguration
                val label = (arg0 as String)
                val checked = (arg1 as Boolean?)

                configuration.contentDescription = label
                configuration.role = Role.Button
                // A null checked means no on/off state is announced; otherwise one of two labels
                // is set.
                checked?.let { c -> configuration.stateDescription = com.dorretia.app.ui.L(if (c) "\u0631\u0648\u0634\u0646" else "\u062e\u0627\u0645\u0648\u0634") }
                kotlin.Unit
            }
            14 -> {
                // Forwards the slider value together with the captured Placed item.
                val v = it as Float
                (arg0 as (com.dorretia.app.reader.Placed, Float) -> kotlin.Unit)(arg1 as com.dorretia.app.reader.Placed, v)
                kotlin.Unit
            }
            17 -> {
                // The pending state is cleared whether or not an id came back; a null id applies
                // nothing.
                val id = it as Int?
                (arg1 as androidx.compose.runtime.MutableState<Int?>).value = null
                if (id != null) (arg0 as com.dorretia.app.settings.Pick).set(id)
                kotlin.Unit
            }
            18 -> {
                val uri = it as android.net.Uri?
                if (uri != null) {
                    val out = try {
                        // The first pass reads only dimensions to choose a power-of-two sample
                        // size. Example: a 4000x3000 image gives 3000/2 = 1500 and 3000/4 = 750,
                        // both at least 640, but 3000/8 = 375 stops the loop, so sample is 4 and
                        // the decode is 1000x750.
                        val opts = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        (arg0 as android.content.Context).contentResolver.openInputStream(uri).use { s -> android.graphics.BitmapFactory.decodeStream(s, null, opts) }
                        var sample = 1
                        // Keeps the shorter side after sampling at least 640 whenever the source
                        // allows it.
                        while (minOf(opts.outWidth, opts.outHeight) / (sample * 2) >= 640) sample *= 2
                        (arg0 as android.content.Context).contentResolver.openInputStream(uri).use { s ->
                            val o2 = android.graphics.BitmapFactory.Options().apply { inSampleSize = sample }
                            android.graphics.BitmapFactory.decodeStream(s, null, o2)
                        }?.let { bmp0 ->
                            val side = minOf(bmp0.width, bmp0.height)
                            // Crops the centred square, so the 1000x750 example keeps the middle
                            // 750x750.
                            val sq = android.graphics.Bitmap.createBitmap(bmp0, (bmp0.width - side) / 2, (bmp0.height - side) / 2, side, side)
                            // Shrinks to at most 640 and never enlarges, so a 500-pixel square
                            // stays 500.
                            val fit = android.graphics.Bitmap.createScaledBitmap(sq, minOf(640, side), minOf(640, side), true)
                            val bos = java.io.ByteArrayOutputStream()
                            fit.compress(android.graphics.Bitmap.CompressFormat.JPEG, 88, bos)
                            bos.toByteArray()
                        }
                    } catch (e: Throwable) { null }
                    if (out != null) (arg1 as com.dorretia.app.account.AccountModel).setPhoto(out)
                }
                kotlin.Unit
            }
            19 -> {
                val on = it as Boolean
                // Loads stored buttons first so the toggle edits the saved set, not a stale one.
                com.dorretia.app.reader.VerseButtons.load((arg0 as android.content.Context))
                val next = if (on) com.dorretia.app.reader.VerseButtons.on + (arg1 as String) else com.dorretia.app.reader.VerseButtons.on - (arg1 as String)
                // The saved list follows ALL's order, joined by commas, so the stored string stays
                // the same whatever order buttons were toggled in.
                com.dorretia.app.reader.VerseButtons.on = next
                (arg0 as android.content.Context).getSharedPreferences("ayate", 0).edit().putString("ayate:vbtn", com.dorretia.app.reader.VerseButtons.ALL.filter { k -> k in com.dorretia.app.reader.VerseButtons.on }.joinToString(",")).apply()
                kotlin.Unit
            }
            20 -> {
                // Dismisses any showing snackbar before setting the target so an old message
                // doesn't stay over the new one.
                val t = it as com.dorretia.app.ui.Target
                (arg0 as androidx.compose.material3.SnackbarHostState).currentSnackbarData?.dismiss()
                (arg1 as androidx.compose.runtime.MutableState<com.dorretia.app.ui.Target?>).value = t
                kotlin.Unit
            }
            else -> {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                // captured scope.
                val message = it as String
                val snackbar = arg1 as androidx.compose.material3.SnackbarHostState
                (arg0 as kotlinx.coroutines.CoroutineScope).launch { snackbar.showSnackbar(message) }
                kotlin.Unit
            }
        }
    }

}
