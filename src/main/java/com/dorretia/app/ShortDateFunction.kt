package com.dorretia.app

import com.dorretia.app.reader.shortDate

/**
 * Adapts the reader's shortDate as a function value for Library.shelf.
 */
internal object ShortDateFunction : (Long) -> String {
    override fun invoke(p1: Long): String = shortDate(p1)
}
