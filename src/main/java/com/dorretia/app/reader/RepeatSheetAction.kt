/*
 * Bundles one of seven UI actions into a single no-argument callable, choosing the action by
 * `kind` and reading its inputs from five untyped slots plus one state. The two secondary
 * constructors place named arguments into those slots for kinds 5 and 6. `invoke` casts each slot
 * to the type its branch expects and either updates Compose state directly, deletes files, or
 * launches a coroutine task. Callers must fill the slots in exactly the order their branch reads
 * them.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountApi
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.khatm.KUnit
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.Link
import com.dorretia.app.khatm.linksPageTask
import com.dorretia.app.khatm.managePageTask
import com.dorretia.app.settings.devicesPageTask
import com.dorretia.app.settings.soundPagePut
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Slot meaning depends entirely on `kind`, so a slot holding the wrong type throws
 * ClassCastException only when the action runs.
 */
class RepeatSheetAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val state: MutableState<*>,
    private val kind: Int
) : () -> Any? {

    /**
     * Maps firstDir to first, secondDir to second, refreshKey to third, choices to fourth, context
     * to fifth, and showDialog to state.
     */
    constructor(
        context: Context,
        choices: MutableState<List<Boolean>>,
        showDialog: MutableState<Boolean>,
        refreshKey: MutableIntState,
        firstDir: File,
        secondDir: File
    ) : this(
        firstDir, secondDir, refreshKey, choices, context, showDialog, 5
    )

    /**
     * Maps scope to first, showDialog to second, countState to third, api to fourth, id to fifth,
     * and resultState to state; kind 6 is handled by the else branch.
     */
    constructor(
        showDialog: MutableState<Boolean>,
        resultState: MutableState<*>,
        countState: MutableIntState,
        api: AccountApi,
        id: String,
        scope: CoroutineScope
    ) : this(
        scope, showDialog, countState, api, id, resultState, 6
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The third and fourth slots are indices into this list, so third=2 selects
                // times[2]; an index past the end throws.
                val times = second as ArrayList<*>
                (first as (Any?, Any?, Int, Int) -> Any?).invoke(
                    times[(third as MutableIntState).intValue],
                    times[(fourth as MutableIntState).intValue],
                    (fifth as MutableIntState).intValue,
                    (state as MutableIntState).intValue
                )
            }
            1 -> {
                val api = second as KhatmApi
                val id = third as String
                val link = fourth as Link
                val onDone = fifth as () -> Unit
                (first as CoroutineScope).launch { linksPageTask(api, id, link, onDone, state) }
            }
            // The dialog is hidden synchronously, before the launched task starts.
            2 -> {
                (second as MutableState<Boolean>).value = false
                val api = third as KhatmApi
                val id = fourth as String
                val onDone = fifth as () -> Unit
                (first as CoroutineScope).launch { managePageTask(api, id, onDone, state) }
            }
            // Seeds five states from one unit: the unit itself, 1, its count, 1, and null.
            3 -> {
                val kUnit = first as KUnit
                (second as MutableState<Any?>).value = kUnit
                (third as MutableState<Any?>).value = 1
                (fourth as MutableState<Any?>).value = kUnit.count
                (fifth as MutableState<Any?>).value = 1
                (state as MutableState<Any?>).value = null
            }
            4 -> {
                soundPagePut(second as String, third as TimeCfg, fourth as String, fifth as Context, state, first as Snd)
            }
            5 -> {
                // Clears the chosen storage areas, then closes the dialog and bumps the refresh counter
                val context = fifth as Context
                val files = fourth as MutableState<List<Boolean>>
                // Choices needs at least three flags: index 0 for the first directory, 1 for the
                // second, and 2 for the audio cache. Only the contents are deleted, and a missing
                // directory yields null and is skipped.
                if (files.value[0]) {
                    (first as File).listFiles()?.forEach { it.deleteRecursively() }
                }
                if (files.value[1]) {
                    (second as File).listFiles()?.forEach { it.deleteRecursively() }
                }
                if (files.value[2]) {
                    try {
                        val cache = AudioCache.get(context)
                        // Keys are copied first so removal doesn't mutate the set being iterated,
                        // and each failed removal is ignored on its own.
                        for (key in cache.keys.toList()) runCatching { cache.removeResource(key) }
                    } catch (_: Throwable) { }
                }
                (state as MutableState<Boolean>).value = false
                (third as MutableIntState).intValue++
            }
            else -> {
                (second as MutableState<Boolean>).value = false
                val countState = third as MutableIntState
                val api = fourth as AccountApi
                val id = fifth as String
                (first as CoroutineScope).launch { devicesPageTask(api, id, countState, state) }
            }
        }
        // Launched tasks are not awaited, so Unit returns immediately.
        return Unit
    }
}
