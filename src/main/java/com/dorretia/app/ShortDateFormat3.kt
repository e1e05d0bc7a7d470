/*
 * Stateless (Long) -> String function object that formats a day through shortDate.
 */
package com.dorretia.app

object ShortDateFormat3 : (Long) -> String {
    override fun invoke(day: Long) = day.shortDate()
}
