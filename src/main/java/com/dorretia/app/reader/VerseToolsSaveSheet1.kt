/*
 * Builds one Compose column from a single object, choosing among seven layouts: a verse's bookmark
 * and reading-slot sheet, a khatm group page, a group's link list, a new-khatm form, a city's
 * adhan settings, and two pages for the night and dua options of a TimeCfg. Each public
 * constructor stores a fixed layout number and packs its arguments into the same ten untyped
 * slots, each in its own order. The content lambda switches on that number and casts the slots
 * back to the types that constructor received. A slot therefore means something different in each
 * layout, so a constructor and its branch must always be changed together. Instances are called as
 * three-argument functions with a column scope, the current composer and change flags, the same
 * way this file calls the other such classes.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.home.AdhanUiAdhanSheet48
import com.dorretia.app.home.DayView
import com.dorretia.app.khatm.AdminFormAction
import com.dorretia.app.khatm.Group
import com.dorretia.app.khatm.GroupPageAction
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.KhatmManageAdminForm12
import com.dorretia.app.khatm.LinksPageAction
import com.dorretia.app.khatm.Res
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.remind.RemindScreenEditor2111
import com.dorretia.app.settings.Div
import com.dorretia.app.settings.Group as SettingsGroup
import com.dorretia.app.settings.Item
import com.dorretia.app.settings.Main
import com.dorretia.app.settings.TimePagePick
import com.dorretia.app.settings.TimePageSwitch
import com.dorretia.app.settings.Volume
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

// Column content shared by several sheets and pages; classId picks which one is drawn.
@Suppress("UNCHECKED_CAST")
class VerseToolsSaveSheet1 private constructor(
    private val classId: Int,
    private val v: Any?,
    private val pal: Palette,
    private val marks: Any?,
    private val onSlot: Any?,
    private val data: Any?,
    private val onClose: Any?,
    private val editing: MutableState<*>,
    private val onBookmark: Any?,
    private val onName: Any?,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Layout 1. res must be a Res.Ok holding a Group, or the branch's first cast throws. onRefresh
     * lands in the onClose slot and goes to the join action. onOpen lands in onBookmark and onEdit
     * in onName, and both reach the member sections.
     */
    constructor(
        res: Res<*>,
        palette: Palette,
        scope: CoroutineScope,
        api: KhatmApi,
        session: String,
        onRefresh: () -> Unit,
        message: MutableState<String?>,
        onOpen: Function1<*, *>,
        onEdit: () -> Unit,
    ) : this(1, res, palette, scope, api, session, onRefresh, message, onOpen, onEdit)

    /**
     * Layout 4. city goes into v and cityOpen into editing, and both are handed to
     * RemindScreenEditor2111. onOpen and onSave go into onBookmark and onSlot. profile goes into
     * onName and reaches only the second embedded group.
     */
    constructor(
        palette: Palette,
        cityOpen: MutableState<*>,
        city: MutableState<*>,
        day: DayView,
        onOpen: Function1<*, *>,
        context: Context,
        onSave: Function1<*, *>,
        settings: MutableState<AdhanSettings>,
        profile: MutableState<*>,
    ) : this(4, city, palette, context, onSave, settings, day, cityOpen, onOpen, profile)

    /**
     * Layout 5. The days callback of the Main row sets daysOpen to true. minutesOpen goes to
     * TimePagePick. onPickSound receives key when the sound row is tapped.
     */
    constructor(
        palette: Palette,
        cfg: TimeCfg,
        context: Context,
        onSave: Function1<*, *>,
        key: String,
        onPickSound: (String) -> Unit,
        daysOpen: MutableState<Boolean>,
        settings: MutableState<*>,
        minutesOpen: MutableState<*>,
    ) : this(5, cfg, palette, key, onPickSound, settings, context, daysOpen, onSave, minutesOpen)

    /**
     * Layout 0. onBookmark receives the verse's current bookmarked state, onName receives a slot
     * index and the new name, and onSlot receives a slot index.
     */
    constructor(
        palette: Palette,
        verse: Verse,
        onClose: () -> Unit,
        marks: MarksState,
        onBookmark: (Boolean) -> Unit,
        index: QuranIndex,
        onName: (Int, String) -> Unit,
        onSlot: (Int) -> Unit,
        editing: MutableState<Boolean>,
    ) : this(0, verse, palette, marks, onSlot, index, onClose, editing, onBookmark, onName)

    /**
     * Layout 6 reaches the else branch. That branch would also take any number other than 0 to 5,
     * but the primary constructor is private, so only this constructor gets there. prayer is used
     * only as the argument of the title format.
     */
    constructor(
        palette: Palette,
        prayer: String,
        cfg: TimeCfg,
        context: Context,
        onSave: Function1<*, *>,
        key: String,
        onPickSound: (String) -> Unit,
        daysOpen: MutableState<Boolean>,
        settings: MutableState<*>,
    ) : this(6, prayer, palette, context, onPickSound, key, cfg, daysOpen, onSave, settings)

    /**
     * Layout 2. res must be a Res.Ok wrapping a List. count is one state shared by the group
     * editor and the link-creation action, so a value set in one is what the other reads.
     */
    constructor(
        palette: Palette,
        scope: CoroutineScope,
        api: KhatmApi,
        session: String,
        context: Context,
        onRefresh: () -> Unit,
        res: Res<*>,
        count: MutableIntState,
        message: MutableState<String?>,
    ) : this(2, scope, palette, api, context, res, onRefresh, message, session, count)

    /**
     * Layout 3. name controls whether the create button is enabled. options and division are each
     * shared by their editor and AdminFormAction, so the action reads whatever the editors last
     * wrote.
     */
    constructor(
        palette: Palette,
        scope: CoroutineScope,
        api: KhatmApi,
        session: String,
        onDone: Function1<*, *>,
        name: MutableState<String>,
        options: MutableState<*>,
        division: MutableState<*>,
        message: MutableState<String?>,
    ) : this(3, scope, palette, session, options, division, api, name, onDone, message)

    /**
     * The lambda is built once per instance. Its reads of MutableState values (editing, the
     * message holders, settings, name) happen during composition, so changing any of those states
     * redraws this content. Each cast throws ClassCastException if a slot holds another type,
     * which can only happen when a constructor and its branch disagree on slot order.
     */
    private val content: @Composable ColumnScope.() -> Unit = {
        when (classId) {
            0 -> {
                // In layout 0, v holds the Verse. Its s and v fields are the surah and ayah
                // numbers compared against reading slots below.
                val verse = v as Verse
                // The header title is formatted around verseKey of the verse's surah and ayah.
                // onClose is the close action.
                SheetHead(pal, Lf("\u0630\u062e\u06cc\u0631\u0647 \u0622\u06cc\u0647 {0}", verseKey(verse.s, verse.v)), onClose as () -> Unit)
                HorizontalDivider(thickness = 0.5.dp, color = pal.line)
                val marks = marks as MarksState
                val editing = editing as MutableState<Boolean>
                // This is a membership test on verse.key. The result is passed to onBookmark
                // unchanged, so the callback decides whether to add or remove the bookmark.
                val isBookmarked = marks.bookmarks.contains(verse.key)
                // The first row is the bookmark row, highlighted when the verse is already
                // bookmarked and tagged slotbm.
                SlotRow(
                    pal, pal.ac, L("\u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627"),
                    L(
                        if (isBookmarked) "\u0627\u06cc\u0646 \u0622\u06cc\u0647 \u062f\u0631 \u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u0633\u062a"
                        else "\u0628\u0631\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0627\u06cc\u0646\u062c\u0627 \u0636\u0631\u0628\u0647 \u0628\u0632\u0646\u06cc\u062f",
                    ),
                    isBookmarked, "slotbm",
                ) { (onBookmark as (Boolean) -> Unit)(isBookmarked) }
                // There is one row per reading slot. marks.names and Marks.COLORS use the same
                // index i, so both must be at least as long as marks.reading or this loop throws
                // IndexOutOfBoundsException. A blank name falls back to a formatted label with the
                // one-based number, so slot index 0 shows 1.
                marks.reading.forEachIndexed { i, slot ->
                    val nm = marks.names[i].ifBlank { Lf("\u0646\u0634\u0627\u0646\u06a9 \u062e\u0648\u0627\u0646\u062f\u0646 {0}", num(i + 1)) }
                    // A slot counts as this verse only when it is a verse slot with the same surah
                    // and ayah. A page slot never matches, even when the verse lies on that page.
                    val here = slot != null && !slot.isPage && slot.s == verse.s && slot.a == verse.v
                    // The subtitle depends on the slot: an unset slot shows a prompt, a page slot
                    // shows its page number p, and a verse slot shows the surah name followed by
                    // its key.
                    val sub = when {
                        slot == null -> L("\u0642\u0631\u0627\u0631 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a - \u0628\u0631\u0627\u06cc \u062a\u0646\u0638\u06cc\u0645 \u0627\u06cc\u0646\u062c\u0627 \u0636\u0631\u0628\u0647 \u0628\u0632\u0646\u06cc\u062f")
                        slot.isPage -> Lf("\u0635\u0641\u062d\u0647 {0}", num(slot.p))
                        else -> {
                            val sn = data as QuranIndex
                            // Surah numbers are one-based while the list is zero-based, so s = 2
                            // reads surahs[1]. An s outside 1..surahs.size throws.
                            sn.surahs[slot.s - 1].name + " " + verseKey(slot.s, slot.a)
                        }
                    }
                    // In editing mode each slot row becomes a NameRow. It gets both the stored
                    // name and the fallback label, so clearing a name brings the numbered label
                    // back.
                    if (editing.value) {
                        NameRow(pal, Color(Marks.COLORS[i]), i, marks.names[i], nm) { (onName as (Int, String) -> Unit)(i, it) }
                    } else {
                        // Outside editing mode a tap selects slot i. The test tags run slot0,
                        // slot1 and so on.
                        SlotRow(pal, Color(Marks.COLORS[i]), nm, sub, here, "slot$i") {
                            (onSlot as (Int) -> Unit)(i)
                        }
                    }
                }
                Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)) {
                    // Tapping this label flips editing. Because editing is a MutableState, the
                    // loop above recomposes in the other mode and the label text swaps with it.
                    Text(
                        L(
                            if (editing.value) "\u067e\u0627\u06cc\u0627\u0646 \u0648\u06cc\u0631\u0627\u06cc\u0634"
                            else "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0646\u0627\u0645 \u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u06cc \u062e\u0648\u0627\u0646\u062f\u0646",
                        ),
                        style = txt(14f, 0f, 600, pal.ac),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { editing.value = !editing.value }
                            .padding(horizontal = 4.dp, vertical = 10.dp)
                            .testTag("slotedit"),
                    )
                }
                Text(
                    L("\u0646\u0634\u0627\u0646\u06a9 \u062e\u0648\u0627\u0646\u062f\u0646 \u0628\u0647 \u0634\u0645\u0627 \u06a9\u0645\u06a9 \u0645\u06cc\u200c\u06a9\u0646\u062f \u062e\u0648\u0627\u0646\u062f\u0646 \u0642\u0631\u0622\u0646 \u0631\u0627 \u0627\u0632 \u062c\u0627\u06cc\u06cc \u06a9\u0647 \u0645\u0627\u0646\u062f\u0647\u200c\u0627\u06cc\u062f \u067e\u06cc \u0628\u06af\u06cc\u0631\u06cc\u062f. \u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627 \u0631\u0648\u06cc \u0647\u0645\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0645\u06cc\u200c\u0645\u0627\u0646\u0646\u062f\u061b \u0647\u0645\u06af\u0627\u0645\u200c\u0633\u0627\u0632\u06cc \u0628\u0627 \u062d\u0633\u0627\u0628 \u062f\u0631 \u06af\u0627\u0645\u200c\u0647\u0627\u06cc \u0628\u0639\u062f."),
                    style = txt(12.5f, 20f, 400, pal.mute),
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }

            1 -> {
                // Only the success case of Res is handled. Any other Res subtype fails this cast,
                // so callers must already hold a Res.Ok.
                val g = (v as Res.Ok<*>).value as Group
                // The slots are unpacked in the order constructor 1 packed them: api in onSlot,
                // session in data, scope in marks and the message holder in editing.
                val khatmApi = onSlot as KhatmApi
                val sess = data as String
                val scope = marks as CoroutineScope
                val msgKh = editing as MutableState<String?>
                // The header card stacks a size-88 avatar, the title, a line of facts and any
                // pending message, all centred.
                Column(
                    Modifier.fillMaxWidth().background(pal.card, RectangleShape).padding(vertical = 18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PersonAvatar(g.title, g.image, 88)
                    Spacer(Modifier.height(10.dp))
                    // TextDirection.Content makes the text direction follow the title's own
                    // characters rather than the surrounding layout direction.
                    Text(
                        g.title,
                        style = txt(20f, 0f, 700, pal.fg).copy(textDirection = TextDirection.Content),
                        modifier = Modifier.padding(horizontal = 21.dp),
                        textAlign = TextAlign.Center,
                    )
                    // Visibility 2 and 3 have their own labels. Any other value falls to the third
                    // label. The formatted member count follows, and the two parts are joined with
                    // I18n.sep.
                    val facts = buildList {
                        add(
                            L(
                                when (g.visibility) {
                                    2 -> "\u062e\u0635\u0648\u0635\u06cc"
                                    3 -> "\u0641\u0642\u0637 \u0628\u0627 \u062f\u0639\u0648\u062a"
                                    else -> "\u0639\u0645\u0648\u0645\u06cc"
                                },
                            ),
                        )
                        add(Lf("{0} \u0639\u0636\u0648", num(g.members)))
                    }
                    Text(
                        facts.joinToString(I18n.sep),
                        style = txt(14f, 0f, 400, pal.mute),
                    )
                    // The message appears only while msgKh is non-null. The join and member
                    // actions below write into this same holder.
                    msgKh.value?.let {
                        Text(
                            it,
                            style = txt(14f, 0f, 600, pal.ac),
                            modifier = Modifier.padding(top = 6.dp).testTag("kgmsg"),
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The description section is skipped only when both description and owner are
                // blank.
                if (g.description.isNotBlank() || g.owner.isNotBlank()) {
                    KGroup(pal) { WordViewsPress1(g, 1, pal)(this, currentComposer, 0) }
                }
                // Non-members get only a join button, whose label depends on requireApproval. The
                // action receives the scope, api, session, the refresh callback and the message
                // holder.
                if (!g.member) {
                    KButton(
                        pal,
                        L(
                            if (g.requireApproval) "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u067e\u06cc\u0648\u0633\u062a\u0646"
                            else "\u067e\u06cc\u0648\u0633\u062a\u0646 \u0628\u0647 \u06af\u0631\u0648\u0647",
                        ),
                        "kgjoin",
                    ) { GroupPageAction(scope, khatmApi, sess, onClose as () -> Unit, msgKh, 0)() }
                } else {
                    // Members see the group's khatm list. The empty-state note appears only when
                    // g.khatms is empty; passing null otherwise leaves it out.
                    KGroup(
                        pal, L("\u062e\u062a\u0645\u200c\u0647\u0627\u06cc \u06af\u0631\u0648\u0647"),
                        if (g.khatms.isEmpty()) L("\u0647\u0646\u0648\u0632 \u062e\u062a\u0645\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0631\u0648\u0647 \u0633\u0627\u062e\u062a\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.")
                        else null,
                        "kgkhatms",
                    ) { AdhanUiAdhanSheet48(g, pal, onBookmark as Function1<*, *>, sess, 1)(this, currentComposer, 0) }
                    // The second member section receives the same open callback and session, plus
                    // scope, api, the edit callback and the message holder, so its actions report
                    // into msgKh.
                    KGroup(pal) {
                        VerseToolsNoteSheet1(
                            g,
                            pal,
                            onBookmark as Function1<*, *>,
                            sess,
                            scope,
                            khatmApi,
                            onName as () -> Unit,
                            msgKh,
                        )(this, currentComposer, 0)
                    }
                }
            }

            // The slots are unpacked in constructor 2's order: api in marks, session in
            // onBookmark, context in onSlot and count in onName.
            2 -> {
                val scope = v as CoroutineScope
                val khatmApi = marks as KhatmApi
                val sess = onBookmark as String
                val context = onSlot as Context
                val refresh = onClose as () -> Unit
                val res = data as Res<*>
                val count = onName as MutableIntState
                val msgKh = editing as MutableState<String?>
                Spacer(Modifier.height(12.dp))
                // This group's editor writes into count, which the create action below reads when
                // tapped.
                KGroup(
                    pal, L("\u067e\u06cc\u0648\u0646\u062f \u062a\u0627\u0632\u0647"),
                    L("\u0647\u0631 \u06a9\u0633 \u067e\u06cc\u0648\u0646\u062f \u0631\u0627 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u0628\u067e\u06cc\u0648\u0646\u062f\u062f (\u06cc\u0627 \u0627\u06af\u0631 \u00ab\u062a\u0623\u06cc\u06cc\u062f \u0639\u0636\u0648\u06cc\u062a\u00bb \u0631\u0648\u0634\u0646 \u0627\u0633\u062a\u060c \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0628\u0641\u0631\u0633\u062a\u062f)."),
                ) { WordViewsPress1(count, 2, pal)(this, currentComposer, 0) }
                // Tapping builds a LinksPageAction from the current holders and runs it at once.
                // Its result comes back through msgKh and refresh.
                KButton(
                    pal,
                    L("\u0633\u0627\u062e\u062a\u0646 \u067e\u06cc\u0648\u0646\u062f"),
                    "klnew",
                ) { LinksPageAction(scope, khatmApi, sess, context, refresh, count, msgKh)() }
                msgKh.value?.let {
                    Text(
                        it,
                        style = txt(14f, 0f, 600, pal.ac),
                        modifier = Modifier.padding(horizontal = 21.dp).testTag("klmsg"),
                    )
                }
                Spacer(Modifier.height(12.dp))
                // The empty-state note appears when the listed value is empty. The same res goes
                // to VerseToolsNoteSheet1, which draws the rows.
                KGroup(
                    pal,
                    L("\u067e\u06cc\u0648\u0646\u062f\u0647\u0627\u06cc \u0641\u0639\u0627\u0644"),
                    if (((res as Res.Ok<*>).value as List<*>).isEmpty()) L("\u067e\u06cc\u0648\u0646\u062f \u0641\u0639\u0627\u0644\u06cc \u0646\u06cc\u0633\u062a.") else null,
                ) { VerseToolsNoteSheet1(res, pal, context, scope, khatmApi, sess, refresh, msgKh)(this, currentComposer, 0) }
            }

            // The slots are unpacked in constructor 3's order: api in onClose, session in marks,
            // name in editing and the message holder in onName.
            3 -> {
                val scope = v as CoroutineScope
                val api = onClose as KhatmApi
                val sess = marks as String
                val name = editing as MutableState<String>
                val msg = onName as MutableState<String?>
                Spacer(Modifier.height(12.dp))
                // The name editor shares name and options with the create action, so what is typed
                // is what gets submitted.
                KGroup(pal) { RemindScreenEditor2111(pal, name, onSlot as MutableState<*>, 2)(this, currentComposer, 0) }
                KGroup(
                    pal, L("\u0634\u06cc\u0648\u0647 \u062a\u0642\u0633\u06cc\u0645"),
                    L("\u0627\u0639\u0636\u0627 \u0647\u0631 \u0633\u0647\u0645 \u0631\u0627 \u062e\u0648\u062f\u0634\u0627\u0646 \u0628\u0631\u0645\u06cc\u200c\u062f\u0627\u0631\u0646\u062f \u0648 \u067e\u0633 \u0627\u0632 \u062e\u0648\u0627\u0646\u062f\u0646 \u062a\u06cc\u06a9 \u0645\u06cc\u200c\u0632\u0646\u0646\u062f."),
                ) { KhatmManageAdminForm12(data as MutableState<*>, pal, 3)(this, currentComposer, 0) }
                // Err receives the current message, which may be null.
                Err(pal, msg.value)
                // The fourth argument enables the button only for a non-blank name, so a name of
                // only spaces keeps it disabled.
                KButton(
                    pal,
                    L("\u0633\u0627\u062e\u062a\u0646 \u062e\u062a\u0645"),
                    "kncreate",
                    name.value.isNotBlank(),
                ) {
                    // The action receives the state holders themselves, not snapshots of their
                    // values, and reads them when run. The onBookmark slot holds the done callback
                    // here.
                    AdminFormAction(
                        scope, api, sess, onBookmark as Function1<*, *>,
                        name, onSlot as MutableState<*>, data as MutableState<*>, msg,
                    )()
                }
            }

            // The slots are unpacked in constructor 4's order: the DayView in onClose, context in
            // marks and the settings state in data.
            4 -> {
                val view = onClose as DayView
                val context = marks as Context
                val settings = data as MutableState<AdhanSettings>
                Spacer(Modifier.height(12.dp))
                SettingsGroup(pal, null, L("\u0627\u0648\u0642\u0627\u062a \u0648 \u0627\u0630\u0627\u0646 \u0628\u0647 \u0627\u0641\u0642 \u0627\u06cc\u0646 \u0634\u0647\u0631 \u062d\u0633\u0627\u0628 \u0645\u06cc\u200c\u0634\u0648\u062f.")) {
                    // Here editing holds the city-open flag and v holds the city state, both
                    // passed straight to the editor.
                    RemindScreenEditor2111(pal, editing, v as MutableState<*>, 6)(this, currentComposer, 0)
                }
                SettingsGroup(
                    pal, L("\u0627\u0630\u0627\u0646 \u0648 \u06cc\u0627\u062f\u0622\u0648\u0631"),
                    L("\u0628\u0627 \u0632\u062f\u0646 \u0646\u0627\u0645 \u0647\u0631 \u0648\u0642\u062a\u060c \u062a\u0646\u0638\u06cc\u0645\u200c\u0647\u0627\u06cc \u0622\u0646 \u0628\u0627\u0632 \u0645\u06cc\u200c\u0634\u0648\u062f: \u0645\u0624\u0630\u0646 \u0648 \u0628\u0644\u0646\u062f\u06cc \u0635\u062f\u0627\u060c \u062f\u0639\u0627\u06cc \u067e\u0633 \u0627\u0632 \u0627\u0630\u0627\u0646\u060c \u0647\u0634\u062f\u0627\u0631 \u06af\u0648\u06cc\u0646\u062f\u0647\u060c \u0642\u0631\u0622\u0646 \u067e\u06cc\u0634 \u0627\u0632 \u0627\u0630\u0627\u0646\u060c \u06cc\u0627\u062f\u0622\u0648\u0631 \u067e\u06cc\u0634 \u0648 \u067e\u0633\u060c \u0646\u0645\u0627\u0632 \u0634\u0628\u060c \u0633\u06a9\u0648\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u0648 \u0631\u0648\u0632\u0647\u0627\u06cc \u0647\u0641\u062a\u0647. \u0633\u0648\u06cc\u06cc\u0686 \u0647\u0631 \u0631\u062f\u06cc\u0641 \u0627\u0630\u0627\u0646 \u06cc\u0627 \u0627\u0639\u0644\u0627\u0646 \u0647\u0645\u0627\u0646 \u0648\u0642\u062a \u0631\u0627 \u0631\u0648\u0634\u0646 \u0648 \u062e\u0627\u0645\u0648\u0634 \u0645\u06cc\u200c\u06a9\u0646\u062f."),
                ) {
                    // The first embedded sheet gets the day view, the open and save callbacks,
                    // context and settings.
                    VerseMoreEmbedSheet1(
                        view, pal, onBookmark as Function1<*, *>, context,
                        onSlot as Function1<*, *>, settings, 8,
                    )(this, currentComposer, 0)
                }
                SettingsGroup(pal) {
                    // The second embedded sheet gets the same view, context and settings plus the
                    // profile state from the onName slot.
                    VerseMoreEmbedSheet1(
                        pal, onBookmark as Function1<*, *>, context, view,
                        onName as MutableState<*>, settings,
                    )(this, currentComposer, 0)
                }
                // The options group is tagged showtimes and draws its rows from the day view and
                // settings through the save callback.
                SettingsGroup(
                    pal, L("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0642\u0627\u0628\u0644 \u0646\u0645\u0627\u06cc\u0634"),
                    L("\u0632\u0645\u0627\u0646 \u0647\u0631 \u0648\u0642\u062a \u062a\u06cc\u06a9\u200c\u062e\u0648\u0631\u062f\u0647 \u062f\u0631 \u0631\u062f\u06cc\u0641 \u0627\u0648\u0642\u0627\u062a \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc \u0648 \u0648\u06cc\u062c\u062a \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f\u061b \u0646\u06cc\u0645\u0647\u200c\u0634\u0628 \u0634\u0631\u0639\u06cc \u0632\u06cc\u0631 \u0647\u0645\u0627\u0646 \u0631\u062f\u06cc\u0641. \u0627\u0648\u0642\u0627\u062a \u0635\u0628\u062d\u060c \u0638\u0647\u0631 \u0648 \u0645\u063a\u0631\u0628 \u0647\u0645\u06cc\u0634\u0647 \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f \u0648 \u062e\u0627\u0645\u0648\u0634\u200c\u0634\u062f\u0646\u06cc \u0646\u06cc\u0633\u062a\u0646\u062f."),
                    "showtimes",
                ) { VerseMoreCopySheet1(view, pal, context, onSlot as Function1<*, *>, settings)(this, currentComposer, 0) }
                // opts is read while composing, so a new settings value redraws the following
                // group with the updated options.
                val opts = settings.value.opts
                SettingsGroup(pal, L("\u0647\u0646\u06af\u0627\u0645 \u0627\u0630\u0627\u0646")) {
                    VerseMoreCopySheet1(pal, opts, context, onSlot as Function1<*, *>, settings)(this, currentComposer, 0)
                }
                Text(
                    L("\u0627\u0630\u0627\u0646 \u0648 \u062f\u0639\u0627\u0647\u0627 \u0647\u0645\u06cc\u0634\u0647 \u0628\u0627 \u0633\u0631\u0648\u06cc\u0633 \u067e\u06cc\u0634\u200c\u0632\u0645\u06cc\u0646\u0647 \u0648 \u0627\u0639\u0644\u0627\u0646 \u062a\u0645\u0627\u0645\u200c\u0635\u0641\u062d\u0647 \u067e\u062e\u0634 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f \u062a\u0627 \u0628\u0627 \u0635\u0641\u062d\u0647 \u062e\u0627\u0645\u0648\u0634 \u0648 \u06af\u0648\u0634\u06cc \u0642\u0641\u0644 \u0647\u0645 \u0633\u0631 \u0648\u0642\u062a \u0628\u0627\u0634\u0646\u062f."),
                    style = txt(13f, 19f, 400, pal.mute),
                    modifier = Modifier.padding(start = 21.dp, top = 0.dp, end = 21.dp, bottom = 14.dp),
                )
            }

            // The slots are unpacked in constructor 5's order: key in marks, context in onClose,
            // save in onBookmark and the settings state in data.
            5 -> {
                val cfg = v as TimeCfg
                val key = marks as String
                val context = onClose as Context
                val save = onBookmark as Function1<*, *>
                val settings = data as MutableState<*>
                val title = L("\u067e\u062e\u0634 \u06cc\u0627\u062f\u0622\u0648\u0631 \u0646\u0645\u0627\u0632 \u0634\u0628")
                // The Main row shows whether cfg.nightOn is set and lists cfg.daysOf("night").
                // Opening the days sets the days-open flag held in editing.
                Main(
                    pal, title, cfg.nightOn, "t:nightOn", cfg.daysOf("night"),
                    { (editing as MutableState<Boolean>).value = true },
                    TimePageSwitch(cfg, key, settings, context, save, 3),
                )
                // The minutes and sound rows exist only while nightOn is set. They vanish as soon
                // as a saved cfg turns it off.
                if (cfg.nightOn) {
                    Div(pal, false)
                    val minutesTitle = L("\u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634 \u0627\u0632 \u0627\u0630\u0627\u0646 \u0635\u0628\u062d")
                    // The value shown is cfg.night formatted as a number of minutes.
                    val minutes = Lf("{0} \u062f\u0642\u06cc\u0642\u0647", num(cfg.night))
                    Item(pal, minutesTitle, "t:night", value = minutes) {
                        // The minutes picker receives the minutes-open state that constructor 5
                        // put in onName.
                        TimePagePick(cfg, key, settings, context, save, onName as MutableState<*>, 3)()
                    }
                    Div(pal, false)
                    val soundTitle = L("\u0642\u0631\u0622\u0646\u060c \u062f\u0639\u0627 \u06cc\u0627 \u0645\u0646\u0627\u062c\u0627\u062a")
                    // If nightSound is null, a fixed fallback label is shown instead of a sound
                    // name.
                    val name = cfg.nightSound?.name ?: L("\u0635\u062f\u0627\u06cc \u0627\u0639\u0644\u0627\u0646 \u06af\u0648\u0634\u06cc")
                    Item(pal, soundTitle, "t:nightSound", value = name) { (onSlot as (String) -> Unit)(key) }
                }
            }

            else -> {
                // The slots are unpacked in constructor 6's order: cfg in onClose, key in data,
                // context in marks and the settings state in onName.
                val cfg = onClose as TimeCfg
                val key = data as String
                val context = marks as Context
                val save = onBookmark as Function1<*, *>
                val settings = onName as MutableState<*>
                // The title is a format string filled with the prayer text held in v.
                val title = Lf("\u067e\u062e\u0634 \u062f\u0639\u0627 \u067e\u0633 \u0627\u0632 \u067e\u0627\u06cc\u0627\u0646 {0}", v as String)
                // This mirrors layout 5 but for the dua option: the switch state is cfg.duaOn and
                // the day list is cfg.daysOf("dua").
                Main(
                    pal, title, cfg.duaOn, "t:duaOn", cfg.daysOf("dua"),
                    { (editing as MutableState<Boolean>).value = true },
                    TimePageSwitch(cfg, key, settings, context, save, 6),
                )
                // The dua choice and volume rows appear only while duaOn is set.
                if (cfg.duaOn) {
                    Div(pal, false)
                    val duaTitle = L("\u062f\u0639\u0627")
                    // If cfg.dua is null, a fixed fallback label is shown.
                    val name = cfg.dua?.name ?: L("\u0628\u0631\u06af\u0632\u06cc\u0646\u06cc\u062f")
                    // Tapping hands key to the sound picker callback from the onSlot slot.
                    Item(pal, duaTitle, "t:dua", value = name) { (onSlot as (String) -> Unit)(key) }
                    Div(pal, false)
                    // The slider shows cfg.duaVolume. Changes are saved through a TimePageSwitch
                    // built with a different mode argument from the one the switch above uses.
                    Volume(
                        pal, L("\u0628\u0644\u0646\u062f\u06cc \u0635\u062f\u0627"), cfg.duaVolume, "t:duaVolume",
                        TimePageSwitch(cfg, key, settings, context, save, 7),
                    )
                }
            }
        }
    }

    // Arguments are the column scope, the composer and the change flags of the caller.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (content as (Any?, Any?, Any?) -> Unit)(p1, p2, p3)
    }
}
