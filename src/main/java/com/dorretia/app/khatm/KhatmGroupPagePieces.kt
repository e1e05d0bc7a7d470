/*
 * Draws several small Compose pieces of the khatm group page behind one Function2 object, picking
 * the piece by an integer id. The three untyped fields hold piece-specific data that each branch
 * casts back, so the constructor arguments must fit the id's expected layout. The pieces are a
 * manage link, a contact invite chip, a verse caption, a scrollable radio-option picker and a
 * confirm button that resets app data. invoke forwards both arguments unchanged to the stored
 * block.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.contacts.inviteContact
import com.dorretia.app.home.Calendars
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.Verse
import com.dorretia.app.settings.Pick
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.Prefs
import com.dorretia.app.reader.verseKey
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.txt

/** Composable content blocks of the khatm group page; [classId] picks which one is drawn. */
internal class KhatmGroupPagePieces(
    private val pal: Any?,
    private val go: Any?,
    private val code: Any?,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Verse-caption form: the palette goes to pal, the verse to go and the index to code, with the
     * id fixed at 2.
     */
    constructor(verse: Verse, index: QuranIndex, palette: Palette) : this(palette, verse, index, 2)

    /**
     * Picker form: the callback is stored in go and the pick in code, which swaps their parameter
     * order, and branch 3 casts them back that way.
     */
    constructor(palette: Palette, pick: Pick, onPick: (Int) -> Unit) : this(palette, onPick, pick, 3)

    /**
     * Each branch casts pal, go and code to the types its constructor placed there, so an id
     * paired with the wrong argument set throws ClassCastException when the block is first
     * composed.
     */
    @Suppress("UNCHECKED_CAST")
    private val content: @Composable () -> Unit = {
        when (classId) {
            0 -> {
                val onManage = go as (String) -> Unit
                val groupCode = code as String
                // The 10.dp padding lies outside the click area, while the 8.dp padding after
                // clickable enlarges the touch target; the Button role tells accessibility
                // services that the text acts as a button.
                Text(
                    L("مدیریت"),
                    Modifier.padding(horizontal = 10.dp).clickable { onManage(groupCode) }.padding(8.dp)
                        .testTag("kmanage").semantics { role = Role.Button },
                    style = txt(15f, 0f, 600, (pal as Palette).ac)
                )
            }

            1 -> {
                val ctx = go as Context
                val contact = code as PhoneContact
                // clip comes before background so the accent fill gets rounded corners, and the
                // test tag carries contact.id so each contact row's chip can be addressed on its
                // own.
                Text(
                    L("دعوت"),
                    Modifier.padding(start = 8.dp).clip(RoundedCornerShape(16.dp))
                        .background((pal as Palette).ac).clickable { inviteContact(ctx, contact) }
                        .padding(horizontal = 16.dp, vertical = 7.dp).testTag("iinv:" + contact.id).semantics {
                            // The description includes contact.name, so a screen reader can tell
                            // one row's invite chip from another's.
                            contentDescription =
                                Lf("دعوت {0} به خاتم گروهی", contact.name)
                        },
                    style = txt(14f, 0f, 600, Color.White)
                )
            }

            2 -> {
                val verse = go as Verse
                // surahs is read at verse.s - 1, so surah numbers are treated as 1-based; for
                // example, verse.s = 2 reads surahs[1], and verse.s must lie between 1 and
                // surahs.size.
                Text(
                    Lf(
                        "آیه {0}، سوره {1}",
                        verseKey(verse.s, verse.v),
                        (code as QuranIndex).surahs[verse.s - 1].name
                    ), Modifier.padding(horizontal = 16.dp, vertical = 6.dp), style = txt(
                        14f,
                        0f,
                        600,
                        (pal as Palette).mute
                    )
                )
            }

            3 -> {
                val palette = pal as Palette
                val pick = code as Pick
                val onPick = go as (Int) -> Unit
                val tag = pick.tag
                Column(
                    Modifier.clip(RoundedCornerShape(16.dp)).background(palette.card)
                        .padding(vertical = 16.dp).testTag("pick:" + tag)
                ) {
                    // The title is marked as a heading so accessibility navigation can jump to the
                    // picker.
                    Text(
                        pick.title, Modifier.padding(horizontal = 24.dp)
                            .padding(bottom = 8.dp).semantics { heading() },
                        style = txt(18f, 0f, 700, palette.fg)
                    )
                    // selectableGroup presents the rows as one radio group, and the 420.dp cap
                    // makes long option lists scroll inside the card instead of stretching it.
                    Column(
                        Modifier.selectableGroup().heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Only the row whose value equals pick.cur is drawn as selected; for
                        // example, with cur = 2 only option 2 is marked. Tapping a row calls
                        // onPick but does not change pick.cur here.
                        for ((value, label) in pick.options) {
                            // The whole row is selectable with at least 48.dp of height, so a tap
                            // on the label also picks the option.
                            Row(
                                Modifier.fillMaxWidth().heightIn(min = 48.dp).selectable(
                                    value == pick.cur,
                                    role = Role.RadioButton
                                ) { onPick(value) }.padding(horizontal = 24.dp)
                                    .testTag("opt:" + tag + ":" + value),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Calendars.Radio(palette, value == pick.cur)
                                Spacer(Modifier.width(20.dp))
                                Text(
                                    label,
                                    style = txt(16f, 0f, 400, palette.fg)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // In this branch pal holds a Context, not a Palette.
                val ctx = pal as Context
                val shown = go as MutableState<Boolean>
                val resets = code as MutableIntState
                TextButton(
                    {
                        // The reset runs first, then the dialog is hidden, and the counter is
                        // bumped last, so anything keyed on the counter re-reads data only after
                        // the reset has returned.
                        Prefs.resetAppDataBlocking(ctx)
                        shown.value = false
                        resets.intValue += 1
                    },
                    Modifier.testTag("dresetok")
                ) { Text(L("تأیید")) }
            }
        }
    }

    // Runs the composable block with the composer and change flags handed in by the caller.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a0: Any?, a1: Any?): Any? =
        (content as (Any?, Any?) -> Any?).invoke(a0, a1)
}
