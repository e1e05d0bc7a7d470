/*
 * Draws one row of a lazy list for a given index, with the row's layout chosen by `kind`: 0 is a
 * selectable reciter row, 1 is a contact card and any other value is a surah heading above a
 * `LoadBox`. The constructor keeps every input untyped, and each branch casts `items`, `current`
 * and `onPick` to the types that branch needs. A caller that pairs a `kind` with inputs of other
 * types gets a `ClassCastException` when the row is composed, not when the object is built.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.`ContactsScreenKt$InviteList$1$1$4$1$2$1`
import com.dorretia.app.contacts.PersonRow
import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.contacts.cardShape
import com.dorretia.app.data.Load
import com.dorretia.app.khatm.`KhatmManageKt$GroupPage$2$2`
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

@Suppress("UNCHECKED_CAST")
class PlayerBarItemLambda private constructor(
    val kind: Int,
    val items: List<*>,
    val current: Any?,
    val pal: Palette,
    val onPick: Any?,
) : @Composable LazyItemScope.(Int) -> Unit {

    /**
     * Takes the same fields in a different order, with `kind` last; `current` and `onPick` stay
     * untyped because their meaning depends on `kind`.
     */
    constructor(items: ArrayList<*>, current: Any?, pal: Palette, onPick: Any?, kind: Int) :
        this(kind, items, current, pal, onPick)

    /**
     * Fixes `kind` to 0, so the reciter branch can rely on `current` being a nullable id and
     * `onPick` being a reciter callback.
     */
    constructor(items: List<*>, current: Int?, onPick: (Reciter) -> Unit, pal: Palette) :
        this(0, items, current, pal, onPick)

    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        when (kind) {
            (0) -> {
                val rc = items[index] as Reciter
                val pal = pal
                val sel = (current as Int?)
                // A row is marked only when the current id equals this reciter's id, so at most
                // one row per distinct id appears chosen.
                val playedId = (sel == rc.id)
                val pick = onPick as (Reciter) -> Unit
                // Builds the second line from the style, dropped when blank, and a fixed label
                // when `whole` is true, joined with a Persian comma; with a blank style and
                // `whole` false the result is empty and the second `Text` is skipped.
                val sub = listOfNotNull(
                    rc.style.ifBlank { null },
                    if (rc.whole) L("کل سوره") else null
                ).joinToString("، ")
                // The whole row takes the click and reports radio-button semantics, which is why
                // the `RadioButton` below gets a null `onClick` and so does not add a second click
                // target.
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp)
                        .selectable(selected = playedId, role = Role.RadioButton, onClick = { pick(rc) })
                        .padding(horizontal = 12.dp)
                        .testTag("rc${rc.id}"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = playedId,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = pal.ac, unselectedColor = pal.mute)
                    )
                    Column(modifier = Modifier.padding(start = 6.dp).widthIn(max = 320.dp)) {
                        Text(rc.name, style = st(15f, 500, pal.fg))
                        if (sub.isNotEmpty()) Text(
                            sub,
                            style = st(12.5f, 400, pal.mute)
                        )
                    }
                }
            }
            (1) -> {
                // Here `items` and `current` must both be `ArrayList`s, and `current`'s size
                // together with the index chooses the card shape for this position.
                val m = (items as ArrayList<*>)[index] as PhoneContact
                val pal = pal
                val ar = (current as ArrayList<*>)
                Column(
                    modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth()
                        .clip(cardShape(index, ar.size))
                        .background(pal.card, RectangleShape)
                ) {
                    // For this kind `onPick` carries a `Context`, not a callback; `phones.first()`
                    // needs at least one number and throws `NoSuchElementException` on an empty
                    // list.
                    val context = onPick as Context
                    // The isolate marks keep the phone number left-to-right inside right-to-left text.
                    PersonRow(
                        pal, m.name, "\u2066${m.phones.first()}\u2069", pal.mute,
                        m.photo, "i:${m.id}",
                        `KhatmManageKt$GroupPage$2$2`(pal, context, m, 1),
                        remember(context, m) { `ContactsScreenKt$InviteList$1$1$4$1$2$1`(context, m, 0) }
                    )
                }
            }
            else -> {
                // Each entry pairs a surah number with a `Load`; going through `Number` accepts
                // any numeric type for the first element.
                val extra = (items as ArrayList<*>)[index] as Pair<*, *>
                val surahNumber = (extra.first as Number).toInt()
                val load = extra.second as Load<*>
                val pal = pal
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Surah numbers start at 1, so surah 1 reads index 0; a 0 or a number past the
                    // list's end throws.
                    val surah = (current as QuranIndex).surahs[surahNumber - 1].name
                    Text(
                        Lf("سوره {0}", surah),
                        style = txt(14f, 0f, 600, pal.mute)
                    )
                    // `onPick` is the reader model here, and its `loadWords` is passed to
                    // `LoadBox` as a function reference together with the load.
                    val model = onPick as ReaderModel
                    LoadBox(load, model::loadWords, null, `ComposableSingletons$ReaderScreenKt`.lambda_1)
                }
            }
        }
    }
}
