/*
 * Restarts one of five button-like composables with a captured palette, title, subtitle, selected
 * state and click handler, and classId chooses which composable. The primary constructor takes
 * every field, including classId. The secondary constructor fixes classId at 1, so it always
 * builds a Radio restart.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.settings.Btn
import com.dorretia.app.ui.theme.Palette

// Recomposition callbacks for buttons, radios and pills; classId picks the composable.
class VerseInfoLambda9 : (ComposerImpl?, Int) -> Unit {
	val palette: Palette
	val title: String
	val subtitle: String
	val selected: Boolean
	val onClick: () -> Unit
	val flags: Int
	/**
	 * 0 calls StepBtn, 1 calls Radio, 2 calls Pill, 3 calls WordPill, and any other value calls
	 * Btn.
	 */
	val classId: Int

	constructor(
		palette: Palette,
		title: String,
		subtitle: String,
		selected: Boolean,
		onClick: () -> Unit,
		flags: Int,
		classId: Int
	) {
		this.palette = palette
		this.title = title
		this.subtitle = subtitle
		this.selected = selected
		this.onClick = onClick
		this.flags = flags
		this.classId = classId
	}

	/**
	 * The parameter order differs from the primary constructor, with selected third and subtitle
	 * fourth, so callers must keep that order when passing arguments.
	 */
	constructor(
		palette: Palette,
		title: String,
		selected: Boolean,
		subtitle: String,
		onClick: () -> Unit,
		flags: Int
	) : this(palette, title, subtitle, selected, onClick, flags, 1)

	/**
	 * All branches pass the same arguments in the same order, with the adjusted flags first and
	 * the composer second, and differ only in which composable they call. p2 is ignored.
	 */
	override fun invoke(p1: ComposerImpl?, p2: Int) = when (classId) {
        0 -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            StepBtn(safeChanged, composer, palette, title, subtitle, onClick, selected)
        }
        1 -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            Radio(safeChanged, composer, palette, title, subtitle, onClick, selected)
        }
        2 -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            Pill(safeChanged, composer, palette, title, subtitle, onClick, selected)
        }
        3 -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            WordPill(safeChanged, composer, palette, title, subtitle, onClick, selected)
        }
        else -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            Btn(safeChanged, composer, palette, title, subtitle, onClick, selected)
        }
    }
}
