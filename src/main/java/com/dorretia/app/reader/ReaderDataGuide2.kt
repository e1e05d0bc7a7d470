/*
 * Dispatches a one-argument call by an integer classId to one of several behaviours: key handling
 * for a text field, registering end-of-apply listeners, moving focus between Android views,
 * entering and leaving focus of an embedded view, and scaling a QuranZoom value. The class extends
 * Kotlin's FunctionReferenceImpl, so it holds a bound receiver, and each branch casts that
 * receiver to the type it needs. Calls arrive through invoke as a Function1. The classId is fixed
 * at construction, so a given instance runs the same branch every time.
 */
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
 * classId picks the branch in invoke. Values 1 to 5 have their own branches and every other value
 * runs the zoom branch, so the receiver must match the type that branch casts to or a
 * ClassCastException is thrown.
 */
class ReaderDataGuide2(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val classId: Int) : FunctionReferenceImpl(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {

    /**
     * Binds QuranZoom as receiver with arity 1 and classId 13; 13 is not 1 to 5, so invoke scales
     * the zoom.
     */
    constructor() : this(1, QuranZoom, QuranZoom::class.java, "zoom", "zoom(F)V", 0, 13)

    /**
     * The result depends on the branch: a Boolean from the key and focus-move branches, a
     * FocusRequester from the enter and exit branches, and Unit from listener registration and
     * zoom.
     */
    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        val target = receiver
        return when (classId) {
            // Key handling first tries to turn a printable key-down into committed text, and
            // otherwise looks the event up in the key mapping. It returns true only when the event
            // is consumed.
            1 -> {
                val event = arg as androidx.compose.ui.input.key.KeyEvent
                val nativeKeyEvent = event.nativeKeyEvent
                val input = target as TextFieldKeyInput
                val textFieldValue = if (nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                    // Control characters, including 0 for keys that produce no character, commit
                    // no text and fall through to the key mapping.
                    if (!Character.isISOControl(nativeKeyEvent.unicodeChar)) {
                        val keyCombiner = input.keyCombiner
                        val unicodeChar = nativeKeyEvent.unicodeChar
                        // A dead key is remembered and combined with the next typed character
                        val deadKey = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            keyCombiner.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                            null
                        } else {
                            val deadKeyCode = keyCombiner.deadKeyCode
                            if (deadKeyCode != null) {
                                keyCombiner.deadKeyCode = null
                                // getDeadChar returns 0 when the pair has no combined form, and
                                // the typed character is then used alone.
                                KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                            } else {
                                unicodeChar
                            }
                        }
                        if (deadKey != null) {
                            // appendCodePoint writes code points above 0xFFFF as a surrogate pair,
                            // so the committed text can be two chars long.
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
                    // On a non-editable field the commit is refused and false is returned, so the
                    // event is not consumed.
                    if (input.editable) {
                        input.apply(listOf(textFieldValue))
                        // Clearing cachedX drops the remembered horizontal position used for
                        // vertical cursor moves, because the typed text changes the layout.
                        ps.cachedX = null
                        true
                    } else {
                        false
                    }
                } else if (event.type == KeyEventType.KeyDown) {
                    val command = input.keyMapping.map(event)
                    if (command != null) {
                        // Commands that edit text are rejected when the field is not editable,
                        // while pure navigation commands still run.
                        if (command.editsText && !input.editable) {
                            false
                        } else {
                            var consume = true
                            val layoutResult = input.state.layoutResult
                            val inputSession = input.value
                            // The prepared selection works on a snapshot of the current value.
                            // applyKeyMapping changes that snapshot and can clear consume through
                            // the callback.
                            val textPreparedSelection =
                                TextFieldPreparedSelection(
                                    currentValue = inputSession,
                                    offsetMapping = input.offsetMapping,
                                    layoutResult = layoutResult,
                                    state = ps
                                )
                            val initialText = textPreparedSelection.annotatedString
                            input.applyKeyMapping(command, textPreparedSelection, updateConsumed = { consume = it })
                            // onValueChange runs only when the selection or the text really
                            // changed, so a command that does nothing sends no update.
                            if (textPreparedSelection.selection != inputSession.selection || textPreparedSelection.annotatedString != initialText) {
                                val newValue = inputSession.copy(
                                    annotatedString = textPreparedSelection.annotatedString,
                                    selection = textPreparedSelection.selection
                                )
                                input.onValueChange(newValue)
                            }
                            // Forcing the next undo snapshot makes the following edit start a new
                            // undo step.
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
                // Registering is idempotent: a listener already in the list is not added a second
                // time.
                if (!listeners.contains(listener)) listeners.add(listener)
                unit
            }
            3 -> {
                val direction = arg as FocusDirection
                val view = target as androidx.compose.ui.platform.AndroidComposeView
                // Enter and Exit return false at once, without any search.
                if (direction == FocusDirection.Enter || direction == FocusDirection.Exit) {
                    false
                } else {
                    val androidDirection = direction.toAndroidFocusDirection()
                    // Every other direction must map to an Android focus constant, or check throws
                    // IllegalStateException.
                    check(androidDirection != null) { "Invalid focus direction" }
                    val rect = view.onFetchFocusRect()
                    val androidRect = rect?.toAndroidRect()
                    val focusFinder = FocusFinder.getInstance()
                    // With no focused rect the search starts from the view that currently has
                    // focus; otherwise it starts from that rect.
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
            // Entering the embedded view: if it or a descendant already has focus, default
            // handling continues. Otherwise focus is requested from the currently focused rect,
            // and a refused request cancels the move.
            4 -> {
                val focusDirection = arg as FocusDirection
                val interopViewFactoryHolder = target as FocusGroupPropertiesNode
                val host = interopViewFactoryHolder.view
                if (host.isFocused || host.hasFocus()) FocusRequester.Default
                else {
                    val owner = interopViewFactoryHolder.requireOwner() as androidx.compose.ui.platform.AndroidComposeView
                    val focusOwner = owner.focusOwner
                    val view = interopViewFactoryHolder.requireOwner() as android.view.View
                    val rect = focusOwner.getCurrentlyFocusedRect(view, host)
                    val androidDirection = focusDirection.toAndroidFocusDirection()
                    if (host.requestInteropFocus(androidDirection, rect)) FocusRequester.Default
                    else FocusRequester.Cancel
                }
            }
            5 -> {
                val direction = arg as FocusDirection
                val interopViewFactoryHolder = target as FocusGroupPropertiesNode
                val view = interopViewFactoryHolder.view
                // Leaving the embedded view matters only while it holds focus; otherwise default
                // handling runs.
                if (view.hasFocus().not()) FocusRequester.Default
                else {
                    val owner = interopViewFactoryHolder.requireOwner() as androidx.compose.ui.platform.AndroidComposeView
                    val focusOwner = owner.focusOwner
                    val v = interopViewFactoryHolder.requireOwner() as android.view.View
                    // A view that is not a group has no children to search, so focus goes straight
                    // back to the owner view, and a refusal raises an error.
                    if (view !is android.view.ViewGroup) {
                        if (v.requestFocus()) FocusRequester.Default else error("host view did not take focus")
                    } else {
                        val previouslyFocusedRect = focusOwner.getCurrentlyFocusedRect(v, view)
                        // Directions with no Android mapping fall back to FOCUS_DOWN.
                        val androidDirection = direction.toAndroidFocusDirection() ?: android.view.View.FOCUS_DOWN
                        // The next candidate is searched from the focused child when there is one,
                        // and otherwise from the previously focused rect.
                        val next = FocusFinder.getInstance().let { finder ->
                            if (interopViewFactoryHolder.focusedChild != null) {
                                finder.findNextFocus(v as android.view.ViewGroup, interopViewFactoryHolder.focusedChild, androidDirection)
                            } else {
                                finder.findNextFocusFromRect(v as android.view.ViewGroup, previouslyFocusedRect, androidDirection)
                            }
                        }
                        // If the candidate lies inside the embedded view, focus moves to it and
                        // Cancel stops Compose from moving focus itself. Otherwise the owner view
                        // takes focus.
                        if (next != null && view.containsDescendant(next)) {
                            next.requestFocus(androidDirection, previouslyFocusedRect)
                            FocusRequester.Cancel
                        } else {
                            if (v.requestFocus()) FocusRequester.Default else error("host view did not take focus")
                        }
                    }
                }
            }
            else -> {
                val v = arg as Number
                val p = target as QuranZoom
                // Multiplies the scale by the factor and clamps the result to 0.7 to 2.2. For
                // example, 2.0 × 1.5 = 3.0 becomes 2.2, and 1.0 × 0.5 = 0.5 becomes 0.7.
                p.scale = (p.scale * v.toFloat()).coerceIn(0.7f, 2.2f)
                unit
            }
        }
    }
}
