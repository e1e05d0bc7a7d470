/*
 * Provides small composable lambdas for settings slots: RowScope labels drawing one word in
 * SC.danger at size 15 and weight 600, an empty group lambda, and a sent-report notice. Each call
 * returns a fresh lambda.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/**
 * SettingsDeleteLabel and SettingsClearLabel draw identical text, as do the exit/leave and
 * end/finish pairs. Editing one of them leaves its twin unchanged.
 */
private fun SettingsDeleteLabel() = @Composable { _: RowScope ->
    Text(L("پاک کردن"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsExitLabel() = @Composable { _: RowScope ->
    Text(L("خروج"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsClearLabel() = @Composable { _: RowScope ->
    Text(L("پاک کردن"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsResetLabel() = @Composable { _: RowScope ->
    Text(L("بازنشانی"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsEmptyGroupContent() = @Composable { _: ColumnScope ->
}

private fun SettingsEndLabel() = @Composable { _: RowScope ->
    Text(L("پایان"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsFinishLabel() = @Composable { _: RowScope ->
    Text(L("پایان"), style = txt(15f, 0f, 600, SC.danger))
}

private fun SettingsLeaveLabel() = @Composable { _: RowScope ->
    Text(L("خروج"), style = txt(15f, 0f, 600, SC.danger))
}

/**
 * This is the only public lambda in the file. Its testTag lets UI tests find the notice, and its
 * green colour is fixed rather than taken from SC.
 */
fun SettingsSentNotice() = @Composable { _: ColumnScope ->
    Text(L("گزارش فرستاده شد. سپاس از همراهی شما."), modifier = Modifier.padding(21.dp).testTag("rpsent"), style = txt(16f, 0f, 600, Color(0xFF3CA55C)))
}
