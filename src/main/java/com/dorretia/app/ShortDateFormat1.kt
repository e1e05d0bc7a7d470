/*
 * Stateless (Long) -> String function object that delegates each day value to shortDate.
 */
package com.dorretia.app

object ShortDateFormat1 : (Long) -> String {
    override fun invoke(day: Long) = day.shortDate()
}
