/*
 * Turns four different click actions into one () -> Unit object that keeps its captured values in
 * untyped slots plus a kind number. Each public constructor fixes the kind and puts its arguments
 * into the slots in its own order. invoke casts the slots back using that same layout, so a
 * constructor and its branch must always change together. Kinds 0, 1 and 3 hand their work to a
 * coroutine launched in the captured scope, while kind 2 runs entirely on the calling thread.
 */
package com.dorretia.app.home

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountApi
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.linksPageJob
import com.dorretia.app.reader.shareQr
import com.dorretia.app.settings.DeviceRow
import com.dorretia.app.settings.devicesPageJob
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One class for four click handlers: 0 city sheet location, 1 khatm links, 2 QR share, 3 device removal.
@Suppress("UNCHECKED_CAST")
class HomeScreenLambda20 private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val target: Any?,
    private val state: MutableState<*>,
    private val holder: Any?,
    private val handler: Any?,
    private val selection: Any?,
    private val detail: Any?
) : () -> Unit {

    /**
     * Kind 0 puts context in owner, scope in target, prompt in holder, onPick in handler, places
     * in selection and busy in detail.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        state: MutableState<*>,
        prompt: MutableState<*>,
        onPick: Function1<*, *>,
        places: Places,
        busy: MutableState<*>
    ) : this(0, context, scope, state, prompt, onPick, places, busy)

    constructor(
        scope: CoroutineScope,
        api: KhatmApi,
        link: String,
        context: Context,
        onDone: () -> Unit,
        count: MutableIntState,
        state: MutableState<*>
    ) : this(1, context, scope, state, api, onDone, count, link)

    /**
     * Kind 2 stores title in detail and body in handler, so the shared text puts the title line
     * before the body line; error becomes the state slot and shown the holder.
     */
    constructor(
        bitmap: Bitmap?,
        context: Context,
        title: String,
        body: String,
        choice: MutableIntState,
        error: MutableState<*>,
        shown: MutableState<*>
    ) : this(2, context, bitmap, error, shown, body, choice, title)

    /**
     * Kind 3 keeps the api in owner and the token in detail; any kind other than 0, 1 or 2 also
     * runs this branch.
     */
    constructor(
        state: MutableState<*>,
        pending: MutableState<*>,
        count: MutableIntState,
        api: AccountApi,
        row: DeviceRow,
        token: String,
        scope: CoroutineScope
    ) : this(3, api, scope, state, pending, row, count, token)

    override fun invoke() {
        val state = state as MutableState<Any?>
        when (kind) {
            0 -> {
                state.value = null
                val context = owner as Context
                val prompt = holder as MutableState<Any?>
                // When Stars.enabled returns false, only the prompt is raised and no coroutine
                // starts; state has already been cleared in both cases.
                if (!Stars.enabled(context)) {
                    prompt.value = true
                } else {
                    val places = selection as Places
                    val busy = detail as MutableState<*>
                    val onPick = handler as Function1<*, *>
                    (target as CoroutineScope).launch {
                        // launch returns at once, and the job holds the same prompt, busy and
                        // state objects, so anything it writes to them shows up after this click
                        // has returned.
                        cityLocationJob(context, onPick, places, prompt, busy, state)
                    }
                }
            }
            // Unlike kinds 0 and 3, this branch does not clear state and passes it to linksPageJob
            // as it is.
            1 -> {
                val link = detail as String
                val count = selection as MutableIntState
                val api = holder as KhatmApi
                val context = owner as Context
                val onDone = handler as () -> Unit
                (target as CoroutineScope).launch {
                    linksPageJob(api, link, context, onDone, count, state)
                }
            }
            2 -> {
                val bitmap = target as Bitmap?
                if (bitmap != null) {
                    // The choice index must be 0, 1 or 2, or the lookup throws
                    // IndexOutOfBoundsException before anything is shared or shown is cleared;
                    // with index 1 the text is the second fixed line, a blank line, the title, a
                    // newline, then the body.
                    val message = listOf(
                        Ascii.L("\u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u0628\u0647 \u062a\u0648 \u0647\u062f\u06cc\u0647 \u0645\u06cc\u200c\u06a9\u0646\u0645."),
                        Ascii.L("\u062a\u0642\u062f\u06cc\u0645 \u0628\u0647 \u062a\u0648\u060c \u0628\u0627 \u0622\u0631\u0632\u0648\u06cc \u0622\u0631\u0627\u0645\u0634 \u0648 \u0628\u0631\u06a9\u062a."),
                        Ascii.L("\u0628\u0647 \u06cc\u0627\u062f \u062a\u0648 \u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u0645.")
                    )[(selection as MutableIntState).intValue] + "\n\n" + (detail as String) + "\n" + (handler as String)
                    // A false result from shareQr is the only failure this branch checks; shown is
                    // set to null afterwards whether or not the share succeeded.
                    if (!shareQr(owner as Context, bitmap, message)) {
                        state.value = Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0646\u0634\u062f")
                    }
                } else {
                    // A missing bitmap writes the same fixed error text as a failed share.
                    state.value = Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0646\u0634\u062f")
                }
                (holder as MutableState<Any?>).value = null
            }
            else -> {
                // state is cleared on the click itself; the launched job receives pending and
                // count but not state.
                state.value = null
                val row = handler as DeviceRow
                val count = selection as MutableIntState
                val pending = holder as MutableState<*>
                val api = owner as AccountApi
                val token = detail as String
                (target as CoroutineScope).launch {
                    devicesPageJob(api, token, row, count, pending)
                }
            }
        }
    }
}
