/*
 * Wraps a click callback so that a call first sets the shared showLogout state to false and then
 * runs onClick; every branch of the when over classId does these same two steps in this order.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.MutableState

class HideLogoutClick(val onClick:() -> Unit,
                               val showLogout: MutableState<Boolean>, val classId: Int) : () -> Unit {
    /**
     * Whatever classId is, showLogout is set to false before onClick runs.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                showLogout.value = false
                onClick()
            }

            1 -> {
                showLogout?.value = false
                onClick()
            }

            2 -> {
                showLogout?.value = false
                onClick()
            }

            else -> {
                showLogout?.value = false
                onClick()
            }
        }
    }
}
