/*
 * Maps each classId to a side effect on shared singletons, a new Compose state holder, a fixed
 * label or a count, and none of these needs a Context. Every invoke builds a new state object. A
 * caller that wants one state to last must keep the result itself.
 */
package com.dorretia.app.adhan

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.reader.InfoTab
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.L

/** Small actions, initial states and titles, picked by [classId]. */
class NoContextActions(@JvmField val classId: Int) : kotlin.jvm.functions.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? {
        return when (classId) {
            // Stops the current adhan service if there is one; with none, nothing happens.
            0 -> { AdhanService.current?.stopSelf(); Unit }
            // Branches 1 to 3 clear a pending open request or the open flag and return Unit.
            1 -> { RemindStore.openReq = null; Unit }
            2 -> { ContactsStore.openReq = null; Unit }
            3 -> { CalendarStore.open = false; Unit }
            // Seeds the state with the default kind as read at the moment of this call.
            4 -> mutableStateOf(CalendarStore.defaultKind())
            // Pair state starting at (0, 0). Branches 6 and 8 start at null typed Any?, and
            // branches 7 and 10 do nothing.
            5 -> mutableStateOf(0 to 0)
            6 -> mutableStateOf<Any?>(null)
            7 -> Unit
            8 -> mutableStateOf<Any?>(null)
            // List state holding the single entry "list".
            9 -> mutableStateOf(listOf("list"))
            10 -> Unit
            // Branches 11 to 16 return one label each, passed through L, instead of state.
            11 -> L("مصحف مدینه (رسم\u200cالخط صفحه\u200cها)")
            12 -> L("حفص مجمع ملک فهد")
            13 -> L("امیری قرآن")
            14 -> L("شهرزاد")
            15 -> L("می قرآن")
            16 -> L("سلیم (نستعلیق شبه\u200cقاره)")
            17 -> mutableIntStateOf(0)
            18 -> mutableIntStateOf(0)
            // Plain values, not state: 19 is the constant 3 and 20 is the number of InfoTab
            // entries.
            19 -> 3
            20 -> InfoTab.entries.size
            21 -> mutableIntStateOf(0)
            // Branches 22 to 28 give empty-string or false state. Any classId past 28 falls to the
            // empty-string case.
            22 -> mutableStateOf("")
            23 -> mutableStateOf(false)
            24 -> mutableStateOf(false)
            25 -> mutableStateOf("")
            26 -> mutableStateOf("")
            27 -> mutableStateOf("")
            28 -> mutableStateOf("")
            else -> mutableStateOf("")
        }
    }
}
