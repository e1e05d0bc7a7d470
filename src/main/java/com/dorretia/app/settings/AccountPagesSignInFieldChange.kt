/*
 * Writes typed text into the model: classId 0 sets the dial code, any other value sets the phone
 * number.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

internal class AccountPagesSignInFieldChange(
    private val model: AccountModel,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val unit = Unit
        val s = o as String
        when (classId) {
            0 -> {
                // If no integer can be parsed, such as from empty input, cc becomes 0.
                val dialDigits = digitsOnly(s, 3).toIntOrNull()
                model.cc = (dialDigits ?: 0)
            }
            else -> {
                // Leading zeros are dropped, so digits 0712 are stored as 712.
                val phoneDigits = digitsOnly(s, 13).trimStart('0')
                model.phone = phoneDigits
            }
        }
        return unit
    }
}
