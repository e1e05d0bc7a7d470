/*
 * Renders a check button only when saving is allowed; tapping it submits the name state's current
 * text to the account model, then closes.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dorretia.app.account.AccountModel
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette

/**
 * Save button for the new username; shown only when it can be saved.
 */
@Composable
internal fun UsernameSaveButton(
    canSave: Boolean,
    pal: Palette,
    account: AccountModel,
    nameState: MutableState<String>,
    onClose: () -> Unit,
) {
    if (!canSave) return
    RoundBtn(pal, PIcons.Check, L("ذخیره"), "pfunameok",
        onClick = remember(account, nameState, onClose) {
            {
                // The value is read at click time, so the remembered lambda sends the latest typed
                // name without being rebuilt on every edit.
                account.changeUsername(nameState.value)
                onClose()
            }
        })
}
