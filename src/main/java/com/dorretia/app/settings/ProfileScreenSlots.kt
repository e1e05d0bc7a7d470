/*
 * Supplies profile screen lambdas: a logout label drawn in SC.danger, and one that draws nothing.
 */
package com.dorretia.app.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

private fun ProfileScreenLogoutLabel() = @Composable {
    Text(L("خروج از حساب کاربری"), style = txt(15f, 0f, 400, SC.danger))
}

private fun ProfileScreenEmptyContent() = @Composable {
}
