/*
 * The reminder settings: sound and vibration for all reminders, per priority sound, vibration,
 * staying until done and coming back, and the reminder types with their remove action.
 */
package com.dorretia.app.remind

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.Palette

@Composable
fun SettingsPage(pal: Palette, data: RemData, onClose: () -> Unit) {
    val context = LocalContext.current
    BackHandler(onBack = onClose)
    Column(Modifier.fillMaxSize().background(pal.bg).testTag("remsettings")) {
        Bar(pal, L("تنظیمات یادآورها"), onClose)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            Card(pal, L("همه یادآورها")) { RemindSwitchesCard(pal, data, context) }
            for (n in 1..4) {
                Card(pal, Lf("اولویت {0}", L(RemindAlarms.PRIO_NAME.getValue(n)))) {
                    RemindPriorityCard(pal, data.cfg.p[n] ?: Reminders.DEF_P.getValue(n), data, n, context)
                }
            }
            Card(pal, L("نوع‌ها")) { RemindTypesCard(data, pal, context) }
        }
    }
}
