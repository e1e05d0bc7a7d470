/*
 * Acts as one callback type whose `kind` selects among four jobs: filling the reciter list,
 * applying a surah pick to range state, copying a verse and filling a grouped list. Five untyped
 * captures are reinterpreted by each branch, so the same slot holds a `Load` in one kind and a
 * `QuranIndex` or `Context` in another. Each branch casts its captures on every call, so a wrong
 * pairing fails only when the callback runs.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.data.Load
import com.dorretia.app.home.`StarsKt$$ExternalSyntheticLambda1`
import com.dorretia.app.khatm.`KhatmScreenKt$kFooter$1`
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.settings.`AccountPagesKt$SignIn$5`
import com.dorretia.app.ui.`AppShellKt$AppShell$4$2`
import com.dorretia.app.ui.theme.Palette

@Suppress("UNCHECKED_CAST")
class PlayerBarLambda(
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val capture4: Any?,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * Moves `selectedItems` into `capture3` and `onHeaderAction` into `capture4`, and fixes `kind`
     * to 3, which the `else` branch reads.
     */
    constructor(
        groups: List<*>,
        palette: Palette,
        headerItems: List<*>,
        onHeaderAction: () -> Unit,
        selectedItems: List<*>,
    ) : this(groups, palette, headerItems, selectedItems, onHeaderAction, 3)

    override fun invoke(obj: Any?): Unit {
        val obj2 = obj
        when (kind) {
            // Always adds a header first and a trailer last; between them come either the keyed
            // reciters or a single fallback item.
            0 -> {
                val content = obj2 as LazyListScope
                val palette = capture1 as Palette
                content.item(content = `AppShellKt$AppShell$4$2`(palette, 2))
                val load = capture0 as Load<*>
                // Only a ready load lists reciters; any other state shows one item built from the
                // load and the `capture4` callback.
                if (load is Load.Ready<*>) {
                    val reciters = load.value as List<*>
                    val keyOf = `StarsKt$$ExternalSyntheticLambda1`(26)
                    // Lazy lists reject duplicate keys, so `keyOf` must yield a distinct key for
                    // each reciter.
                    content.items(
                        reciters.size,
                        key = { index -> keyOf(reciters[index]) },
                        itemContent = PlayerBarItemLambda(
                            reciters,
                            capture2 as Int?,
                            capture3 as (Reciter) -> Unit,
                            palette
                        )
                    )
                } else {
                    content.item(content = `WordViewsKt$press$1`(load, 3, capture4 as () -> Unit))
                }
                content.item(content = `ComposableSingletons$PlayerBarKt`.lambda_2)
            }
            // Sets the lower surah to the pick and its verse to 1. For example, picking 5 while
            // the upper surah is 3 raises it to 5 and sets its verse to surah 5's count, read at
            // index 4; if the upper surah is 7, it is left unchanged.
            1 -> {
                val surah = obj2 as Int
                (capture1 as MutableIntState).intValue = surah
                (capture2 as MutableIntState).intValue = 1
                val lastSurah = capture3 as MutableIntState
                // When the picked surah passes the upper one, move the upper one to it with its full verse count.
                if (lastSurah.intValue < surah) {
                    lastSurah.intValue = surah
                    val verses = (capture0 as QuranIndex).surahs[surah - 1].verses
                    (capture4 as MutableIntState).intValue = verses
                }
            }
            2 -> {
                val it = obj2 as CopyOpts
                val idx = capture1 as QuranIndex
                val v = capture2 as Verse
                // Lines follow a fixed order, one per enabled option, with one line for every
                // translation; with only `ref` and `link` set the copied text has two lines.
                val lines = buildList {
                    if (it.ar) add(v.text)
                    if (it.tr) for (pair in v.trs) add(pair.second)
                    if (it.ref) add(verseRef(idx, v.s, v.v))
                    if (it.link) add(verseUrl(v.s, v.v))
                }
                // After copying, the state in `capture3` is cleared and a toast is stored in
                // `capture4`.
                copyToClipboard(capture0 as Context, lines.joinToString("\n"))
                (capture3 as MutableState<Any?>).value = null
                (capture4 as MutableState<Any?>).value = Toast(L("آیه کپی شد"))
            }
            else -> {
                val content = obj2 as LazyListScope
                val palette = capture1 as Palette
                content.item(
                    content = `AccountPagesKt$SignIn$5`(palette, capture2 as List<*>, capture4 as () -> Unit, 8)
                )
                // Header keys are `h` plus the title, so group titles must be distinct, and entry
                // keys must not clash with these header keys.
                for (group in capture0 as List<Pair<*, *>>) {
                    val title = group.first as String
                    val entries = group.second as List<*>
                    content.item(key = "h$title", content = `KhatmScreenKt$kFooter$1`(title, palette, 2))
                    val keyOf = `ReaderData$$ExternalSyntheticLambda2`(23)
                    content.items(
                        entries.size,
                        key = { index -> keyOf(entries[index]) },
                        itemContent = `ReaderScreenKt$TranslatorPicker$lambda$372$lambda$371$$inlined$items$default$4`(
                            entries,
                            capture3 as List<*>,
                            palette,
                            0
                        )
                    )
                }
                content.item(content = `ComposableSingletons$ReaderScreenKt`.lambda_4)
            }
        }
    }
}
