/*
 * Orders two pairs by their second values, which must be Long.
 */
package com.dorretia.app.remind

import kotlin.comparisons.compareValues

fun comparePairOfLongAndLongSecond(a: Pair<*, *>, b: Pair<*, *>) = compareValues(a.second as Long, b.second as Long)
