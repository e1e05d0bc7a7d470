/*
 * Builds the privacy settings column. Signed-out users see only a hint pointing them to sign in.
 * Signed-in users get the last-seen choice and the contacts sync switch, each inside a titled
 * Group. The caller-owned msg state is handed to both controls, and its current text shows below
 * the groups. syncReady and askClear are only passed through to the switch.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

import kotlinx.coroutines.CoroutineScope

// صفحهٔ حریم خصوصی
@Composable
internal fun ColumnScope.PrivacyPageContent(
    pal: Palette, signedIn: Boolean, msg: MutableState<String?>,
    scope: CoroutineScope, ctx: Context, syncReady: MutableState<Boolean>, askClear: MutableState<Boolean>,
) {
    Spacer(Modifier.height(12.dp))
    // When signed out, msg is never displayed here, even if it holds text.
    if (!signedIn) {
        Text(
            L("برای این تنظیمات از «تنظیمات ← ورود به حساب» وارد شوید."),
            modifier = Modifier.padding(24.dp).testTag("pvsignin"), style = txt(15f, 22f, 400, pal.mute),
        )
    } else {
        Group(pal, L("آخرین بازدید"),
            L("زمان دقیق آخرین بازدید شما را فقط کسانی می‌بینند که شماره‌شان در مخاطبین شماست. " +
                "اگر «هیچ‌کس» را برگزینید، شما هم زمان دیگران را نمی‌بینید."),
        ) { LastSeenChoice(pal, scope, ctx, msg) }
        Group(pal, L("مخاطبین"),
            L("مخاطبین گوشی در حساب شما در سایت نگه داشته می‌شود تا ببینید کدام دوستانتان آیات قرآنی دارند. " +
                "با خاموش کردن، همه آن‌ها از سایت پاک می‌شود."),
        ) { ContactsSyncSwitch(scope, ctx, pal, syncReady, msg, askClear) }

        // Nothing renders while msg is null; any text is drawn in the danger colour.
        msg.value?.let { Text(it, modifier = Modifier.padding(horizontal = 21.dp).testTag("pvmsg"),
            style = txt(14f, 0f, 400, SC.danger)) }
    }
}
