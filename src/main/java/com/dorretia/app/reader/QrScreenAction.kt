/*
 * Bundles up to four untyped arguments and a MutableState into one no-argument function object. On
 * invoke it casts them back according to classId and runs one of four actions. The secondary
 * constructors fix the slot order: one sets classId 0 and one sets 3, and the six-argument form
 * takes any id. If a slot does not hold the type its branch expects, the cast throws at call time,
 * not at construction.
 */
package com.dorretia.app.reader

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.calendar.CalMonth
import com.dorretia.app.calendar.go
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.settings.put
import com.dorretia.app.ui.I18n
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared click and gesture actions for the QR share, calendar swipe, khatm join and adhan sound screens, picked by classId.
class QrScreenAction(private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?, private val state: MutableState<*>, private val classId: Int) : () -> Any? {
    /**
     * Slots become first = bmp, second = ctx, third = gift and fourth = url, with toast as state.
     */
    constructor(bmp: Bitmap?, ctx: Context, gift: String, url: String, toast: MutableState<String?>) : this(bmp, ctx, gift, url, toast, 0)
    // fourth is upcast so that this delegates to the primary constructor and not to itself.
    constructor(first: Any?, second: Any?, third: Any?, state: MutableState<*>, fourth: MutableState<*>, classId: Int) : this(first, second, third, fourth as Any?, state, classId)
    /**
     * The arguments are reordered into cfg, ctx, key, value, and id 3 reaches the else branch in
     * invoke.
     */
    constructor(key: String, cfg: TimeCfg, value: String, ctx: Context, state: MutableState<*>) : this(cfg, ctx, key, value, state, 3)
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val bmp = first as Bitmap?
                val ctx = second as Context
                val gift = third as String
                val url = fourth as String
                @Suppress("UNCHECKED_CAST") val toast = state as MutableState<String?>
                // A successful share returns early and leaves toast untouched. A null bitmap
                // short-circuits straight to the toast. Unlike the panel, a blank gift is not
                // replaced, so gift "" and url "u" give the caption "\nu".
                if (bmp != null && shareQr(ctx, bmp, "$gift\n$url")) return Unit
                toast.value = L("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f")
            }
            1 -> {
                val drag = first as Ref.FloatRef
                val month = second as CalMonth
                val intState = third as MutableIntState
                val extraState = fourth as MutableState<*>
                // A swipe longer than 80px changes the month; the direction flips in RTL layouts.
                val fwd = if (I18n.rtl) drag.element > 0f else drag.element < 0f
                // In LTR, a drag of -120 gives fwd true and 120 > 80, so go moves to month.next
                // with step 1. A drag of exactly 80 or of 50 does nothing.
                if (abs(drag.element) > 80f) go(intState, state, extraState, if (fwd) month.next else month.prev, if (fwd) 1 else -1)
            }
            2 -> {
                val scope = first as CoroutineScope
                val api = second as KhatmApi
                @Suppress("UNCHECKED_CAST") val onJoined = third as (Any?) -> Unit
                @Suppress("UNCHECKED_CAST") val code = state as MutableState<String>
                @Suppress("UNCHECKED_CAST") val error = fourth as MutableState<String?>
                // The error is cleared before the join runs, so an old message disappears while
                // the new attempt is in flight.
                scope.launch {
                    error.value = null
                    // A success passes the join result to onJoined. Any failure stores its
                    // message, which may itself be null.
                    runCatching { api.join(code.value) }.onSuccess(onJoined).onFailure { error.value = it.message }
                }
            }
            else -> {
                val cfg = first as TimeCfg
                val ctx = second as Context
                val key = third as String
                val value = fourth as String
                // put receives the state along with a null argument, and all of the settings work
                // happens there.
                put(ctx, state, null, cfg, key, value)
            }
        }
        // Every branch, including a share that failed, returns Unit.
        return Unit
    }
}
