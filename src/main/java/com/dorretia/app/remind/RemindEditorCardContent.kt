/*
 * Builds the body of a reminder editor card as a lambda to run inside a Column, and classId
 * chooses between a colour picker and one of two red action rows. All three branches share one
 * MutableState. The picker reads the RemItem held there and replaces it with a recoloured copy.
 * The action rows pass that state and a number to SetStateValueAction. The lambda is returned
 * rather than run, so the caller decides where it composes.
 */
package com.dorretia.app.remind

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check

import com.dorretia.app.ui.L
import com.dorretia.app.ui.col
import com.dorretia.app.ui.theme.txt

/**
 * Returns card content for a ColumnScope. classId picks the body: 0 is colour swatches of the
 * RemItem in the state, 1 is delete and 2 is clear-done, which raise the Boolean in the state that
 * asks to confirm. The logout row that stood here is settings/ProfileLogoutRow.kt.
 */
fun RemindEditorCardContent(itemState: MutableState<Any?>, classId: Int): @Composable ColumnScope.() -> Unit = {
    when (classId) {
        0 -> {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                Arrangement.spacedBy(10.dp),
                Alignment.Top
            ) {
                // Draws one 32dp circle per entry of Reminders.COLORS, in list order. The match
                // ignores case, so a stored "ab12cd" marks the swatch "AB12CD" as selected. The
                // cast needs the state to hold a RemItem whenever classId is 0, or it throws
                // ClassCastException.
                Reminders.COLORS.forEach { hex: String ->
                    val sel = (itemState.value as RemItem).color.equals(hex, ignoreCase = true)
                    // A click swaps the whole state value for a copy that differs only in color.
                    // That recomposes the row and moves the check. Adding the hex to the test tag
                    // makes each swatch findable on its own.
                    Box(Modifier.size(32.dp).clip(CircleShape).background(col(hex)).
                        clickable(onClick = { itemState.value = (itemState.value as RemItem).copy(color = hex) }).
                        testTag("remcolor$hex").semantics { selected = sel }, Alignment.Center) {
                        // The tick has no content description, so the selected semantics flag is
                        // what tells accessibility services which swatch is current.
                        if (sel) Icon(Icons.Filled.Check, null, Modifier.size(18.dp), Color.White)
                    }
                }
            }
        }

        1 -> {
            // The action is built with the value 2 and invoked right away inside the click
            // handler, not during composition.
            Text(L("حذف یادآور"), Modifier.fillMaxWidth().
                clickable(onClick = { SetStateValueAction(itemState, 2)() }).
                padding(horizontal = 20.dp, vertical = 14.dp).
                testTag("remdel").semantics { role = Role.Button }, style = txt(16f, 0f, 500, Color(0xFFE53935)))
        }

        2 -> {
            // Follows the same pattern as the delete row, but passes 6 instead of 2.
            Text(L("پاک کردن فهرست انجام‌شده‌ها"), Modifier.fillMaxWidth().
                clickable(onClick = { SetStateValueAction(itemState, 6)() }).
                padding(horizontal = 20.dp, vertical = 14.dp).
                testTag("remclear").semantics { role = Role.Button }, style = txt(16f, 0f, 500, Color(0xFFE53935)))
        }

        else -> {}
    }
}
