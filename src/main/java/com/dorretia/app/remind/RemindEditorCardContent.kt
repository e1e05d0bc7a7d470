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

import com.dorretia.app.settings.PIcons
import com.dorretia.app.settings.SC

/**
 * Returns card content for a ColumnScope. classId picks the body: 0 is colour swatches, 1 is
 * delete, 2 is clear-done, and any other value is the logout row.
 */
fun RemindEditorCardContent(itemState: MutableState<RemItem>, classId: Int): @Composable ColumnScope.() -> Unit = {
    when (classId) {
        0 -> {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                Arrangement.spacedBy(10.dp),
                Alignment.Top
            ) {
                Reminders.COLORS.forEach { hex: String ->
                    val sel = itemState.value.color.equals(hex, ignoreCase = true)
                    Box(Modifier.size(32.dp).clip(CircleShape).background(col(hex)).
                        clickable(onClick = { selectColor(itemState, hex) }).
                        testTag("remcolor$hex").semantics { selected = sel }, Alignment.Center) {
                        // Only the selected swatch draws the check, with no content description,
                        // since its selected semantics already report the state.
                        if (sel) Icon(check, null, Modifier.size(18.dp), Color.White)
                    }
                }
            }
        }

        1 -> {
            // clickable comes before padding, so the whole padded area is the touch target.
            Text(L("حذف یادآور"), Modifier.fillMaxWidth().
                clickable(onClick = { deleteItem(itemState) }).
                padding(horizontal = 20.dp, vertical = 14.dp).
                testTag("remdel").semantics { role = Role.Button }, style = txt(16f, 0f, 500, Color(0xFFE53935)))
        }

        2 -> {
            Text(L("پاک کردن فهرست انجام‌شده‌ها"), Modifier.fillMaxWidth().
                clickable(onClick = { clearDone(itemState) }).
                padding(horizontal = 20.dp, vertical = 14.dp).
                testTag("remclear").semantics { role = Role.Button }, style = txt(16f, 0f, 500, Color(0xFFE53935)))
        }

        else -> {
            val danger = SC.danger
            Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).
                clickable(onClick = { logout(itemState) }).
                padding(horizontal = 20.dp).testTag("pflogout").
                semantics(mergeDescendants = true) {}, Arrangement.Start, Alignment.CenterVertically) {
                Text(L("خروج از حساب کاربری"), Modifier.weight(1f), style = txt(16.5f, 0f, 400, danger))
                Icon(PIcons.Logout, null, Modifier.size(24.dp), danger)
            }
        }
    }
}
