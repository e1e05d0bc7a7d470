package com.dorretia.app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/*
 * A logout row of another version of the profile page, which stood among the reminder editor's
 * card bodies (remind/RemindEditorCardContent.kt); the profile page has its own logout card.
 */
fun ProfileLogoutRow(itemState: MutableState<*>): @Composable ColumnScope.() -> Unit = {
            val danger = SC.danger
            Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).
                clickable(onClick = { logout(itemState) }).
                padding(horizontal = 20.dp).testTag("pflogout").
                semantics(mergeDescendants = true) {}, Arrangement.Start, Alignment.CenterVertically) {
                Text(L("خروج از حساب کاربری"), Modifier.weight(1f), style = txt(16.5f, 0f, 400, danger))
                Icon(PIcons.Logout, null, Modifier.size(24.dp), danger)
            }
}

/** Raises the flag in [state] that asks to confirm the logout, as the editor card's other rows do. */
private fun logout(state: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = true
}
