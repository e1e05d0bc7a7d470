/*
 * Click handler shared by two dialogs on the account model, with the mode set by which constructor
 * built it. Mode 0 either dismisses a pending step or runs the callback. Mode 1 submits the held
 * value and code through model.act.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.verifyEmail

class EmailCodeActions private constructor(
    private val classId: Int,
    private val model: AccountModel,
    private val function: () -> Unit,
    private val state: MutableState<String?>,
    private val codeState: MutableState<String>,
) : () -> Unit {
    /**
     * Both public constructors take the same parameters. Only their order differs, and that order
     * is what selects classId: this one gives 1, the next gives 0.
     */
    constructor(
        model: AccountModel,
        state: MutableState<String?>,
        codeState: MutableState<String>,
        function: () -> Unit,
    ) : this(1, model, function, state, codeState)

    constructor(
        model: AccountModel,
        function: () -> Unit,
        state: MutableState<String?>,
        codeState: MutableState<String>,
    ) : this(0, model, function, state, codeState)

    override fun invoke() {
        when (classId) {
            0 -> {
                // A non-null state means a step is in progress. It is cleared together with the
                // typed code and the model error, and function only runs when nothing is pending.
                if (state.value != null) {
                    state.value = null
                    codeState.value = ""
                    model.error = null
                } else {
                    function()
                }
            }

            else -> {
                // The !! throws if state is null, so this mode must only be invoked after a value
                // has been set.
                val value = state.value!!
                val code = codeState.value
                // function runs once the address is confirmed.
                model.act { model.verifyEmail(value, code, function) }
            }
        }
    }
}
