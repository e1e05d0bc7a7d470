/*
 * Re-runs the AppShell composable when Compose restarts its scope, replaying the arguments
 * captured from the earlier call with the Composer received as p1. Both classId branches make the
 * same call. The changed bitmask gets its lowest bit set and then passes through
 * updateChangedFlags. defaults is forwarded unchanged, so parameters that used their defaults keep
 * using them.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ConnectionModel
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf

// Recomposition restart of AppShell with the captured arguments.
class AppShellLambda6(
    private val index: QuranIndex,
    private val shelf: Shelf,
    private val onChange: (Any?) -> Unit,
    private val model: ConnectionModel,
    private val text: String,
    private val onAction: (Any?) -> Unit,
    private val initial: Int,
    private val content: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val onEvent: (Any?, Any?) -> Unit,
    private val detailContent: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val extraContent: (Any?, Any?, Any?) -> Unit,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Int
) : (Any?, Any?) -> Any {

    /**
     * p2 is ignored, and p1 must be the Composer that drives the restarted call.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        when (classId) {
            0 -> {
                // ORing in 1 sets bit 0 before updateChangedFlags processes the mask, so a
                // captured value of 6 goes in as 7.
                val changedFlags = updateChangedFlags(changed or 1)
                val defaultFlags = defaults
                val index = this.index
                val model = this.model
                val detailContent = this.detailContent
                val extraContent = this.extraContent
                // The arguments are positional, so their order must match AppShell's parameter
                // list. Swapping two lambdas of the same shape would compile but bind them to the
                // wrong parameters.
                AppShell(index, shelf, onChange, model, text, onAction, initial, content, onEvent, detailContent,
                    extraContent, composer, changedFlags, defaultFlags)
                return Unit
            }
            else -> {
                val changedFlags = updateChangedFlags(changed or 1)
                val defaultFlags = defaults
                val index = this.index
                val model = this.model
                val detailContent = this.detailContent
                val extraContent = this.extraContent
                AppShell(index, shelf, onChange, model, text, onAction, initial, content, onEvent, detailContent,
                    extraContent, composer, changedFlags, defaultFlags)
                return Unit
            }
        }
    }
}
