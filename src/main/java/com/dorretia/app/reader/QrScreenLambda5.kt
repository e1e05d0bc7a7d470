/*
 * Routes several click and drag callbacks through one Function0, where the kind chosen at
 * construction picks the branch that invoke runs. Two constructors fix the kind (0 and 3) and one
 * takes it from the caller. The constructors reorder their arguments into first to fourth and
 * state, and each branch casts them back in that layout. Nothing changes after construction:
 * invoke reads the captured objects, then writes through the given states or hands them to other
 * screens.
 */
package com.dorretia.app.reader

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.calendar.CalMonth
import com.dorretia.app.calendar.CalendarScreenKt
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.`KhatmManageKt$JoinPage$1$1$3$1$1`
import com.dorretia.app.settings.AdhanPagesKt
import com.dorretia.app.ui.I18n
import com.google.common.base.Ascii
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click and drag callbacks sharing one class; [kind] selects the action:
 * 0 shares the QR image, 1 switches the calendar month after a swipe,
 * 2 starts joining a khatm, 3 stores an adhan sound choice.
 */
class QrScreenLambda5 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val state: MutableState<*>
) : Function0<Unit> {

    constructor(bmp: Bitmap?, ctx: Context, title: String, url: String, toast: MutableState<String?>) :
        this(0, bmp, ctx, title, url, toast)

    /**
     * The fourth and fifth parameters swap places, so the caller's fifth argument becomes fourth
     * and the caller's fourth argument becomes the state.
     */
    constructor(first: Any?, second: Any?, third: Any?, state: MutableState<*>, fourth: MutableState<*>, kind: Int) :
        this(kind, first, second, third, fourth, state)

    /**
     * Always kind 3; fields hold cfg, ctx, key, value in the order the else branch casts them.
     */
    constructor(key: String, cfg: TimeCfg, value: String, ctx: Context, state: MutableState<*>) :
        this(3, cfg, ctx, key, value, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 0, 1 or 2 falls to the else branch.
        when (kind) {
            0 -> {
                val bitmap = first as Bitmap?
                if (bitmap != null) {
                    // Title and url are joined by a newline, so "A" and "B" give "A\nB".
                    val text = (third as String) + "\n" + (fourth as String)
                    // A successful share returns early; a null bitmap or a false result falls
                    // through to the failure message.
                    if (shareQr(second as Context, bitmap, text)) return
                }
                (state as MutableState<String?>).value =
                    Ascii.L("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f")
            }
            1 -> {
                val rtl = I18n.rtl
                val drag = first as Ref.FloatRef
                // The swipe direction that means "next month" flips with the layout direction.
                val forward = if (rtl) drag.element > 0.0f else drag.element < 0.0f
                // Only drags longer than 80 in either direction change the month, so -50 does
                // nothing and, left to right, -120 moves forward.
                if (abs(drag.element) > 80.0f) {
                    val month = second as CalMonth
                    val page = third as MutableIntState
                    val other = fourth as MutableState<*>
                    if (forward) {
                        // The month's successor goes with +1 and its predecessor with -1, together
                        // with both states.
                        CalendarScreenKt.`access$CalendarScreen$go`(page, state, other, month.next, 1)
                    } else {
                        CalendarScreenKt.`access$CalendarScreen$go`(page, state, other, month.prev, -1)
                    }
                }
            }
            2 -> {
                val api = second as KhatmApi
                val onResult = third as Function1<*, *>
                // The block is launched in the captured scope, so invoke returns before the join
                // work finishes.
                val join = `KhatmManageKt$JoinPage$1$1$3$1$1`(api, onResult, state, fourth as MutableState<*>, null)
                    as suspend CoroutineScope.() -> Unit
                (first as CoroutineScope).launch(block = join)
            }
            else -> AdhanPagesKt.`access$SoundPage$put`(
                third as String, first as TimeCfg, fourth as String, second as Context, state, null
            )
        }
    }
}
