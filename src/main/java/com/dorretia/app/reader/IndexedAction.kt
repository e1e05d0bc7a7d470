/*
 * Bundles several click handlers into one callable. The private constructor stores a kind code, an
 * index and three untyped slots, and each public constructor fixes what those slots hold. When
 * invoked, the slots are cast back according to kind, so each branch relies on the matching
 * constructor having filled them. A mismatch throws ClassCastException. Kind 0 requests reader
 * settings, 1 toggles a personal mask flag and saves it, 2 hands a personal target to a callback,
 * 3 stores a keep count, and any higher kind selects a Target.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.khatm.KUnit
import com.dorretia.app.khatm.Personal
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.settings.CheckIcon
import com.dorretia.app.ui.Target
import com.dorretia.app.khatm.personalTarget
import com.dorretia.app.khatm.save

// Action bound to an index; kind selects what it does with the captured values.
class IndexedAction private constructor(
    @JvmField val kind: Int,
    @JvmField val index: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
) : () -> Unit {

    constructor(index: Int, primary: Any?, secondary: MutableIntState, tertiary: MutableState<*>, kind: Int) :
        this(kind, index, primary, secondary, tertiary)

    constructor(pager: PagerState, listState: LazyListState, otherListState: LazyListState, index: Int) :
        this(0, index, pager, listState, otherListState)

    constructor(personal: Personal, index: Int, context: Context, state: MutableState<*>) :
        this(1, index, personal, context, state)

    constructor(quranIndex: QuranIndex, personal: Personal, index: Int, function: (Target) -> Unit) :
        this(2, index, quranIndex, personal, function)

    override fun invoke() {
        when (kind) {
            0 -> {
                // On pager page 2 the first list state is read; on any other page the second is
                // read.
                val listState = if ((primary as PagerState).currentPage == 2) secondary as LazyListState else tertiary as LazyListState
                // First visible item whose key looks like "surah:ayah".
                val item = listState.layoutInfo.visibleItemsInfo.firstOrNull {
                    val key = it.key as? String
                    key != null && key.contains(':')
                }
                val key = item?.key as? String
                // Example: a visible key "2:255:3" gives "reader-settings:2:255". With no such key
                // and index 7, the request is "reader-settings:7:1".
                Notices.actionReq = "reader-settings:" + (if (key != null) key.split(':').take(2).joinToString(":") else "$index:1")
            }
            1 -> {
                var personal = primary as Personal
                // The flag is flipped only when index lies within from..to, and mask position
                // index - 1 belongs to index. For example, mask "0100" with index 2 becomes
                // "0000".
                if (index <= personal.to && personal.from <= index) {
                    val chars = personal.mask.toCharArray()
                    chars[index - 1] = if (chars[index - 1] == '1') '0' else '1'
                    personal = personal.copy(mask = String(chars))
                }
                (tertiary as MutableState<Any?>).value = save(secondary as Context, personal)
            }
            2 -> {
                val unit: KUnit = (secondary as Personal).unit
                val target = personalTarget(primary as QuranIndex, unit, index)
                // When personalTarget returns null for this index, the callback is not run.
                if (target != null) {
                    (tertiary as (Target) -> Any?).invoke(target)
                }
            }
            3 -> {
                val vector: ImageVector = CheckIcon
                (secondary as MutableIntState).intValue = index
                val maxv = AutoDl.MAXV
                val context = primary as Context
                // Mode 0 is Context.MODE_PRIVATE, and apply writes the value asynchronously.
                context.getSharedPreferences("autodl", 0).edit().putInt("keep", index).apply()
                (tertiary as MutableState<Boolean>).value = false
                // Cache pruning runs on a new plain thread, so the click returns without waiting
                // for it.
                Thread { AudioCache.prune(context) }.start()
            }
            else -> {
                (secondary as MutableIntState).intValue = index
                (tertiary as MutableState<Target>).value = primary as Target
            }
        }
    }
}
