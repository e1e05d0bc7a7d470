/*
 * Takes a String and wraps it with the captured int f0 in three nested function objects. It then
 * passes the outermost one to RemindStore.update together with the captured Context. classId is
 * never consulted, because the when has only an else branch, and a non-String value throws a
 * ClassCastException.
 */
package com.dorretia.app.reader

import android.content.Context
import com.dorretia.app.khatm.KhatmScreenLambda3
import com.dorretia.app.remind.RemindCallbackWrapper
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.TextSemanticsAndOps
import org.json.JSONArray

class ReaderDataLambda1(
    private val f0: Int,
    private val classId: Int,
    private val f1: Any,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val text = value as String
        return when (classId) {
            else -> {
                val context = f1 as Context
                        val valueFn = TextSemanticsAndOps(text, 21)
                        val itemFn = KhatmScreenLambda3(f0, valueFn)
                        val stateFn = RemindCallbackWrapper(itemFn, 0)
                        RemindStore.update(context, stateFn)
                        Unit
            }
        }
    }
}
