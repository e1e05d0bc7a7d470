/*
 * Serves two Compose callbacks, chosen by classId. With 0 the argument is a
 * SemanticsConfiguration, which gets a labelled long-click accessibility action. With any other
 * value the argument is an Offset, and a root-relative y is passed to function.
 */
package com.dorretia.app.reader

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration

import com.dorretia.app.ui.L

class ReaderScreenSemanticsAction(val function: (Float) -> Unit, val layouts: Array<LayoutCoordinates?>, val classId: Int) : Function1<Any?, Unit> {
	override fun invoke(value: Any?) {
		when(classId)
		{
			0->
			{
			   val configuration = value as SemanticsConfiguration
			   
			   val label = L("\u06a9\u0627\u0631\u0647\u0627\u06cc \u0622\u06cc\u0647")
			   
			   // The action delegates to ReportNodeEdge with the same function and layouts and
			   // casts its result to Boolean.
			   configuration.set(SemanticsActions.OnLongClick, AccessibilityAction(label, { ReportNodeEdge(function, layouts, 0)() as Boolean }))
			}
			else->
			{
		   val pos = value as Offset
		   
		   // Converts the local offset to a root-relative y position.
		   val py = layouts[0]?.localToRoot(Offset.Zero)?.y ?: 0f
		   
		   // With no first layout the base is 0, so the local y passes as is; otherwise a layout
		   // top of 120 and a tap y of 30 give 150.
		   function(py + pos.y)
			}
		}
		
	}
	
}
