package com.dorretia.app

import com.dorretia.app.reader.Pages

/**
 * Adapts Pages.shortDate as a function value for Library.shelf.
 */
internal object ShortDateFunction : (Long) -> String {
    override fun invoke(p1: Long): String = Pages.shortDate(p1)
}
