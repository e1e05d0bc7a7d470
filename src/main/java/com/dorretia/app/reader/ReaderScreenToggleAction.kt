/*
 * Applies one state edit chosen by classId. Values 0 to 2 store index as the selection, and 3
 * flips the Boolean of the RemItem pair at index. Value 4 removes that pair, and any other value
 * flips the Boolean at index in a plain list.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.remind.RemItem
import com.dorretia.app.settings.CheckIcon


class ReaderScreenToggleAction(val index: Int, val state: MutableState<Any?>, val classId: Int) : Function0<Unit> {

	/**
	 * Same as the primary constructor with the first two arguments swapped.
	 */
	constructor(state: MutableState<Any?>, index: Int, classId: Int) : this(index, state, classId)

	override fun invoke() {
		when(classId)
		{
			0,1,2->
			{
				state.value = index
			}
			// An index outside the RemItem list leaves it unchanged in branches 3 and 4.
			3->
			  {state.value=
				  (state.value as RemItem).copy(list =
					  (state.value as RemItem).list.mapIndexed { i, p -> if (i == index) { p.copy(second = !p.second) } else p })
			  }
			4->
			  {state.value=
				  (state.value as RemItem).copy(list =
					  (state.value as RemItem).list.filterIndexed { i, _ -> i != index })}
			
			else->
			{val chk: ImageVector = CheckIcon
			 
			// The list is copied and the copy assigned, and index must lie inside the list or the
			// set throws.
			@Suppress("UNCHECKED_CAST") val next = (state.value as List<Boolean>).toMutableList().apply { this[index] = !this[index] }
			state.value = next}
		}	
	}

}
