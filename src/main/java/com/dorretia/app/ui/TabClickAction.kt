package com.dorretia.app.ui

import kotlin.Unit

/**
 * Click handler that passes tab index i to cb.
 */
class TabClickAction(
    val i: Int,
    val classId: Int,
    val cb: (Int) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Every classId runs the same callback with the tab index.
        cb.invoke(i)
    }
}
