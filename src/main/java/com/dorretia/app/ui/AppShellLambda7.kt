/*
 * Implements a no-argument action bound to a shared MutableState, whose fixed classId chooses the
 * constant to store: null, true, false, an empty string, or a list holding only "root". Branches 3
 * and 4 write through setProfileViewFlag instead of assigning directly. Branch 13 is the one that
 * reads instead of writing: it returns a Float progress computed from a FontPack.State held in the
 * holder, while every other branch returns Unit.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableState
import com.dorretia.app.reader.FontPack
import com.dorretia.app.settings.AVATAR
import com.dorretia.app.settings.PARENT
import com.dorretia.app.settings.setProfileViewFlag

class AppShellLambda7(
    private val state: MutableState<Any?>,
    private val classId: Int
) : () -> Any {

    override fun invoke(): Any {
        val unit = Unit
        when (classId) {
            0 -> {
                // Stores null, so anything reading this holder has to handle an empty value.
                state.value = null
                return unit
            }
            1 -> {
                val avatars = AVATAR
                state.value = true
                return unit
            }
            2 -> {
                val avatars = AVATAR
                state.value = true
                return unit
            }
            3 -> {
                // Passes the holder itself to setProfileViewFlag, which is given true here and
                // false in branch 4.
                setProfileViewFlag(state, true)
                return unit
            }
            4 -> {
                setProfileViewFlag(state, false)
                return unit
            }
            5 -> {
                state.value = true
                return unit
            }
            6 -> {
                state.value = false
                return unit
            }
            7 -> {
                state.value = null
                return unit
            }
            8 -> {
                state.value = null
                return unit
            }
            9 -> {
                state.value = ""
                return unit
            }
            10 -> {
                state.value = true
                return unit
            }
            11 -> {
                state.value = false
                return unit
            }
            12 -> {
                state.value = false
                return unit
            }
            13 -> {
                val parent = PARENT
                // Progress as a fraction of 604
                return (state.value as FontPack.State).done.toFloat() / 604
            }
            14 -> {
                val parent = PARENT
                state.value = true
                return unit
            }
            15 -> {
                val parent = PARENT
                state.value = false
                return unit
            }
            16 -> {
                // Replaces any stored list with a new one-element list, resetting it to just
                // "root".
                val list = listOf("root")
                val parent = PARENT
                state.value = list
                return unit
            }
            17 -> {
                state.value = true
                return unit
            }
            else -> {
                // Every classId above 17, and any negative one, stores false.
                state.value = false
                return unit
            }
        }
    }
}
