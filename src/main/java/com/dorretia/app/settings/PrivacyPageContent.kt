package com.dorretia.app.settings

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.khatm.Home
import com.dorretia.app.khatm.Res
import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope

// صفحهٔ حریم خصوصی
@Composable
private fun ColumnScope.PrivacyPageContent(
    pal: Palette, signedIn: Boolean, msg: MutableState<String?>,
    scope: CoroutineScope, ctx: Context, syncReady: MutableState<Boolean>, askClear: MutableState<Boolean>,
) {
    Spacer(Modifier.height(12.dp))
    // When signed out, only the sign-in hint is shown; none of the privacy controls render.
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

        // Both controls above report into this one message slot, so the latest result replaces any
        // earlier one.
        msg.value?.let { Text(it, modifier = Modifier.padding(horizontal = 21.dp).testTag("pvmsg"),
            style = txt(14f, 0f, 400, SC.danger)) }
    }
}

// فهرست ختم‌های شخصی و گروهی
@Composable
private fun ColumnScope.KhatmListContent(
    pal: Palette, signedIn: Boolean, personal: MutableState<List<*>>, open: (String) -> Unit,
    signIn: () -> Unit, home: MutableState<Res<Home>?>, reload: MutableIntState,
) {
    Spacer(Modifier.height(8.dp))
    KGroup(pal, L("ختم‌های شخصی من"),
        if (personal.value.isEmpty()) L("ختم شخصی فقط روی همین گوشی نگه داشته می‌شود. با دکمه + یکی بسازید.") else null,
        "kpersonal",
    ) { PersonalKhatmRows(personal, open, pal) }
    if (!signedIn) {
        KGroup(pal, L("ختم گروهی"),
            L("ختم گروهی و گروه‌های ختم با حساب سایت است؛ با شماره همراه وارد شوید."),
            "ksignin",
        ) { SignInButton(pal, signIn) }
    } else {
        // A null home means the group data has not arrived yet, an error offers a retry, and only
        // a loaded result shows the groups.
        when (val value = home.value) {
            null -> Text(
                L("در حال بارگذاری…"),
                modifier = Modifier.padding(21.dp).testTag("kloading"), style = txt(14f, 0f, 400, pal.mute),
            )
            is Res.Err -> {
                // با هر تلاش دوباره، شمارنده بارگذاری بالا می‌رود
                val retry: () -> Unit = remember { { reload.intValue += 1 } }
                // Retry only bumps the reload counter, so the code watching that counter decides
                // when to load again.
                Err(pal, value.code, retry)
            }
            is Res.Ok -> {
                val groupHome = value.value
                KGroup(pal, L("گروه‌های ختم"),
                    if (groupHome.groups.isEmpty()) L("هنوز عضو گروه ختمی نیستید. با پیوند دعوت بپیوندید.") else null,
                    "kgroups",
                ) { GroupRows(value, open, pal) }
                // Unlike the groups section, which shows a hint when empty, the group-khatm
                // section is left out entirely when there are none.
                if (groupHome.khatms.isNotEmpty()) {
                    KGroup(pal, L("ختم‌های گروهی"), null, "kkhatms") { GroupKhatmRows(value, open, pal) }
                }
            }
        }
    }
}
