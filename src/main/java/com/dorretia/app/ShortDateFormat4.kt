/*
 * Stateless (Long) -> String function object returning shortDate of the given day.
 */
package com.dorretia.app

object ShortDateFormat4 : (Long) -> String {
    override fun invoke(day: Long) = day.shortDate()
}
