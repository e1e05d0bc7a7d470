/*
 * Shows the round check button for the username page. Tapping it runs an AdhanUiLambda12 built
 * from the account, the name state and onClose.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dorretia.app.account.AccountModel
import com.dorretia.app.home.AdhanUiLambda12
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

/**
 * Header save action on the New Username page; shown only while the entered name can be saved.
 */
@Composable
fun UsernamePageSaveButton(
    canSave: Boolean,
    pal: Palette,
    account: AccountModel,
    nameDelegate: MutableState<String>,
    onClose: () -> Unit,
) {
    if (canSave) RoundBtn(
        pal,
        PIcons.Check,
        Ascii.L("ذخیره"),
        "pfunameok",
        onClick = remember(account, nameDelegate, onClose) {
            // The handler is remembered on all three captured values, so a new instance appears
            // only when one of them changes. 23 and false are passed through as they stand.
            AdhanUiLambda12(account, nameDelegate, onClose, 23, false)
        },
    )
}
