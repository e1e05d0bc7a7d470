package com.dorretia.app.reader

import android.view.FocusFinder
import android.view.KeyCharacterMap
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.view
import com.dorretia.app.quran.Library
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.text.Regex
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * One Function1 that picks its body by classId. Each branch casts arg and the receiver to its own
 * types, so a mismatched pair throws ClassCastException.
 */
class ReaderDataGuide2(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val classId: Int) : FunctionReferenceImpl(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {

    /**
     * This default instance has classId 13, which no branch names, so it runs the else branch and
     * scales QuranZoom.
     */
    constructor() : this(1, QuranZoom, QuranZoom::class.java, "zoom", "zoom(F)V", 0, 13)

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        val target = receiver
        return when (classId) {
            0 -> {
                val html = arg as String
                val dm = ReaderData.INFO_DLG.find(html) ?: throw IllegalStateException("no #qr-info")
                val block = dm.groupValues[1]
                val items = ReaderData.FACT.findAll(block).map { ReaderData.plain(it.groupValues[1]) }.filter { it.isNotEmpty() }.toList()
                var source: String? = null
                val storyLines = ArrayList<Pair<Boolean, String>>()
                // Story blocks are read only after the "qr-info-text" marker, so facts earlier in
                // the block are not taken as story lines. If the marker is missing, the story list
                // stays empty.
                val idx = block.indexOf("qr-info-text")
                if (idx >= 0) {
                    val m = ReaderData.BLOCK.findAll(block.substring(idx))
                    for (bm in m) {
                        val text = ReaderData.plain(bm.groupValues[4])
                        if (text.isEmpty()) continue
                        val cls = bm.groupValues[3]
                        if (cls == "qr-info-source") {
                            // If several source blocks appear, the last one wins.
                            source = text
                        } else {
                            // The Boolean is true for h3 headings and false for all other body
                            // lines.
                            storyLines += (bm.groupValues[1] == "h3" to text)
                        }
                    }
                }
                // This check comes after the story scan, so a block that has a story but no facts
                // still fails.
                if (items.isEmpty()) throw IllegalStateException("no facts")
                SurahGuide(items, storyLines, source)
            }
            1 -> {
                val event = arg as androidx.compose.ui.input.key.KeyEvent
                val nativeKeyEvent = event.nativeKeyEvent
                val input = target as TextFieldKeyInput
                val textFieldValue = if (nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                    // Control keys such as Enter, Tab or keys with unicodeChar 0 are not committed
                    // as text. They fall through to the key mapping below.
                    if (!Character.isISOControl(nativeKeyEvent.unicodeChar)) {
                        val keyCombiner = input.keyCombiner
                        val unicodeChar = nativeKeyEvent.unicodeChar
                        // A dead key is remembered and combined with the next typed character
                        val deadKey = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            // The accent is stored without its flag bit. Returning null means this
                            // key press commits nothing.
                            keyCombiner.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                            null
                        } else {
                            val deadKeyCode = keyCombiner.deadKeyCode
                            if (deadKeyCode != null) {
                                keyCombiner.deadKeyCode = null
                                // getDeadChar returns 0 when the accent and the character have no
                                // combined form. In that case the plain character is typed and the
                                // accent is dropped.
                                KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                            } else {
                                unicodeChar
                            }
                        }
                        if (deadKey != null) {
                            val codePoint = StringBuilder().appendCodePoint(deadKey).toString()
                            CommitTextCommand(text = codePoint, newCursorPosition = 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                val ps = input.preparedSelectionState
                if (textFieldValue != null) {
                    if (input.editable) {
                        input.apply(listOf(textFieldValue))
                        // The cached column is cleared so the next up or down move measures from
                        // the new caret.
                        ps.cachedX = null
                        true
                    } else {
                        false
                    }
                } else if (event.type == KeyEventType.KeyDown) {
                    val command = input.keyMapping.map(event)
                    if (command != null) {
                        // Commands that edit text are refused and left unconsumed on a read-only
                        // field. Navigation commands still run.
                        if (command.editsText && !input.editable) {
                            false
                        } else {
                            var consume = true
                            val layoutResult = input.state.layoutResult
                            val inputSession = input.value
                            val textPreparedSelection =
                                TextFieldPreparedSelection(
                                    currentValue = inputSession,
                                    offsetMapping = input.offsetMapping,
                                    layoutResult = layoutResult,
                                    state = ps
                                )
                            val initialText = textPreparedSelection.annotatedString
                            input.applyKeyMapping(command, textPreparedSelection, updateConsumed = { consume = it })
                            // onValueChange fires only when the selection or the text actually
                            // changed.
                            if (textPreparedSelection.selection != inputSession.selection || initialText != inputSession.annotatedString) {
                                val newValue = inputSession.copy(
                                    annotatedString = initialText,
                                    selection = textPreparedSelection.selection
                                )
                                input.onValueChange(newValue)
                            }
                            // Every handled command forces a new undo snapshot, so the next edit
                            // becomes its own undo step.
                            input.undoManager?.forceNextSnapshot = true
                            consume
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            2 -> {
                val listener = arg as () -> Unit
                val view = target as androidx.compose.ui.platform.AndroidComposeView
                val listeners = view.endApplyChangesListeners
                // This guard stops a listener from being registered twice, so it runs once per
                // apply.
                if (!listeners.contains(listener)) listeners.add(listener)
                unit
            }
            3 -> {
                val direction = arg as FocusDirection
                val view = target as androidx.compose.ui.platform.AndroidComposeView
                // Enter and Exit have no Android focus direction, so they are left to Compose.
                if (direction == FocusDirection.Enter || direction == FocusDirection.Exit) {
                    false
                } else {
                    val androidDirection = direction.toAndroidFocusDirection()
                    check(androidDirection != null) { "Invalid focus direction" }
                    val rect = view.onFetchFocusRect()
                    val androidRect = rect?.toAndroidRect()
                    val focusFinder = FocusFinder.getInstance()
                    // With no focused rect, the search starts from the currently focused view.
                    // Otherwise it starts from that rect.
                    val nextFocus = if (androidRect == null) {
                        focusFinder.findNextFocus(view, view.findFocus(), androidDirection)
                    } else {
                        focusFinder.findNextFocusFromRect(view, androidRect, androidDirection)
                    }
                    if (nextFocus != null) {
                        nextFocus.requestInteropFocus(androidDirection, androidRect)
                    } else {
                        false
                    }
                }
            }
            4 -> {
                val focusDirection = arg as FocusDirection
                val interopViewFactoryHolder = target as FocusGroupPropertiesNode
                val host = interopViewFactoryHolder.view
                // If the host already holds focus, Default lets Compose proceed without moving
                // Android focus.
                if (host.isFocused || host.hasFocus()) FocusRequester.Default
                else {
                    val owner = interopViewFactoryHolder.requireOwner() as androidx.compose.ui.platform.AndroidComposeView
                    val focusOwner = owner.focusOwner
                    val view = interopViewFactoryHolder.requireOwner() as android.view.View
                    val rect = focusOwner.getCurrentlyFocusedRect(view, host)
                    val androidDirection = focusDirection.toAndroidFocusDirection()
                    // When the host view refuses focus, Cancel keeps Compose focus from entering
                    // it.
                    if (host.requestInteropFocus(androidDirection, rect)) FocusRequester.Default
                    else FocusRequester.Cancel
                }
            }
            5 -> {
                val direction = arg as FocusDirection
                val interopViewFactoryHolder = target as FocusGroupPropertiesNode
                val view = interopViewFactoryHolder.view
                // Exit handling applies only while the embedded view holds focus.
                if (view.hasFocus().not()) FocusRequester.Default
                else {
                    val owner = interopViewFactoryHolder.requireOwner() as androidx.compose.ui.platform.AndroidComposeView
                    val focusOwner = owner.focusOwner
                    val v = interopViewFactoryHolder.requireOwner() as android.view.View
                    // A view that is not a ViewGroup has no children to move between, so focus
                    // goes straight back to the owner view.
                    if (view !is android.view.ViewGroup) {
                        if (v.requestFocus()) FocusRequester.Default else error("host view did not take focus")
                    } else {
                        val previouslyFocusedRect = focusOwner.getCurrentlyFocusedRect(v, view)
                        // Directions with no Android equivalent fall back to FOCUS_DOWN.
                        val androidDirection = direction.toAndroidFocusDirection() ?: android.view.View.FOCUS_DOWN
                        val next = FocusFinder.getInstance().let { finder ->
                            if (interopViewFactoryHolder.focusedChild != null) {
                                finder.findNextFocus(v as android.view.ViewGroup, interopViewFactoryHolder.focusedChild, androidDirection)
                            } else {
                                finder.findNextFocusFromRect(v as android.view.ViewGroup, previouslyFocusedRect, androidDirection)
                            }
                        }
                        // Focus moves only to a target inside the embedded view, and Cancel stops
                        // Compose from leaving it. Otherwise focus returns to the owner view.
                        if (next != null && view.containsDescendant(next)) {
                            next.requestFocus(androidDirection, previouslyFocusedRect)
                            FocusRequester.Cancel
                        } else {
                            if (v.requestFocus()) FocusRequester.Default else error("host view did not take focus")
                        }
                    }
                }
            }
            6, 7 -> {
                val json = arg as String
                target as Library
                // Returns null when no value is stored under this key.
                target.sp.getString(json, null)
            }
            8 -> {
                val jsonString = arg as String
                val array = JSONArray(jsonString)
                (0 until array.length()).mapNotNull { i ->
                    array.optJSONObject(i)?.let { o ->
                        val text = o.optString("text")
                        val title = o.optString("title")
                        // Non-object entries are skipped. Entries whose text and title are both
                        // blank are dropped. optString gives "" for missing keys.
                        if (text.isBlank() && title.isBlank()) null else VContent(o.optInt("type"), title, text, o.optString("author"), o.optString("url"))
                    }
                }
            }
            9 -> {
                val jsonString = arg as String
                val array = JSONArray(jsonString)
                (0 until array.length()).mapNotNull { i ->
                    val o = array.optJSONObject(i) ?: return@mapNotNull null
                    val text = o.optString("text")
                    if (text.isBlank()) return@mapNotNull null
                    // optString can return the text "null" for a JSON null, so both that and ""
                    // become no audio.
                    Tafsir(o.optString("name"), o.optString("title"), text, o.optString("audio").let { if (it.isNotEmpty() && it != "null") it else null })
                }
            }
            10 -> {
                val jsonString = arg as String
                val array = JSONArray(jsonString)
                (0 until array.length())
                    .mapNotNull { idx ->
                        val o = array.optJSONObject(idx) ?: return@mapNotNull null
                        val w = o.optInt("w")
                        val root = ReaderData.parseMorphStr("root", o)
                        val lem = ReaderData.parseMorphStr("lemma", o)
                        val desc = ReaderData.parseMorphStr("desc", o)
                        Morph(w, root, lem, desc)
                    }
                    .associateBy { it.w }
            }
            11 -> {
                val html = arg as String
                // Verse, segment and word matches are gathered and then sorted by offset, so the
                // loop sees them in document order.
                buildList {
                    ReaderData.VERSE_LI.findAll(html).forEach { add(Mark(it.range.first, 0, it)) }
                    Regex("<span class=\"qr-seg\" data-p=\"(\\d+)\"").findAll(html).forEach { add(Mark(it.range.first, 1, it)) }
                    ReaderData.WORD_SPAN.findAll(html).forEach { add(Mark(it.range.first, 2, it)) }
                    if (size > 1) sortBy { it.pos }
                }.let { marks ->
                    val verses = LinkedHashMap<Int, ArrayList<Word>>()
                    var curV = 0
                    var curP = 0
                    for (mark in marks) {
                        val m = mark.m
                        when (mark.kind) {
                            // A new verse starts its segments from zero again
                            0 -> {
                                curV = m.groupValues[2].toInt()
                                curP = 0
                            }
                            1 -> curP = m.groupValues[1].toInt()
                            else -> {
                                // Words before the first verse marker have no verse and are
                                // skipped.
                                if (curV <= 0) continue
                                val a = HashMap<String, String>()
                                for (am in ReaderData.ATTR.findAll(m.groupValues[2])) a[am.groupValues[1]] = ReaderData.htmlDecode(am.groupValues[2])
                                // Words without a numeric l or w are skipped.
                                val l = a["l"]?.toIntOrNull() ?: continue
                                val w = a["w"]?.toIntOrNull() ?: continue
                                // The fifth Word field is true when the first group matched, the
                                // same flag the JSON form marks with "end".
                                verses.getOrPut(curV) { arrayListOf() } += Word(
                                    w, ReaderData.htmlDecode(m.groupValues[3]),
                                    curP, l, m.groupValues[1].isNotEmpty(),
                                    a["t"] ?: "", a["m"] ?: "", a["x"] ?: ""
                                )
                            }
                        }
                    }
                    // Throws when no word was placed in any verse.
                    if (verses.isEmpty()) throw IllegalArgumentException("no words")
                    SurahWords(null, verses)
                }
            }
            12 -> {
                val jsonString = arg as String
                val json = JSONObject(jsonString)
                val versesJson = json.optJSONArray("verses") ?: JSONArray()
                val versesMap = hashMapOf<Int, List<Word>>()
                for (i in 0 until versesJson.length()) {
                    val entry = versesJson.optJSONArray(i) ?: continue
                    val v = entry.optInt(0)
                    val arr = entry.optJSONArray(1) ?: continue
                    // Verse numbers of 0 or below are skipped, including a missing number, which
                    // optInt reads as 0.
                    if (v <= 0) continue
                    // A later entry with the same verse number replaces the earlier one.
                    versesMap[v] = (0 until arr.length()).mapNotNull { j ->
                        arr.optJSONArray(j)?.let { w ->
                            Word(
                                w.optInt(0),
                                w.optString(1),
                                w.optInt(2),
                                w.optInt(3),
                                w.optString(4) == "end",
                                w.optString(5),
                                w.optString(6),
                                w.optString(7)
                            )
                        }
                    }
                }
                // Same rule as for audio: both "" and the text "null" mean no language.
                val lang = json.optString("lang").let { if (it.isNotEmpty() && it != "null") it else null }
                SurahWords(lang, versesMap)
            }
            else -> {
                val v = arg as Number
                val p = target as QuranZoom
                // Zoom is multiplicative and clamped. For example, 2.0 × 1.2 = 2.4 becomes 2.2,
                // and 0.8 × 0.8 = 0.64 becomes 0.7.
                p.scale = (p.scale * v.toFloat()).coerceIn(0.7f, 2.2f)
                unit
            }
        }
    }
}
