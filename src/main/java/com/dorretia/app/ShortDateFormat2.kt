/*
 * Stateless (Long) -> String function object passing each day value to shortDate.
 */
package com.dorretia.app

object ShortDateFormat2 : (Long) -> String {
    override fun invoke(day: Long) = day.shortDate()
}
