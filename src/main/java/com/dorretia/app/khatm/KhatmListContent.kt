package com.dorretia.app.khatm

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
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

// فهرست ختم‌های شخصی و گروهی
@Composable
internal fun ColumnScope.KhatmListContent(
    pal: Palette, signedIn: Boolean, personal: MutableState<List<Personal>>, open: (String) -> Unit,
    signIn: () -> Unit, home: MutableState<Res<Home>?>, reload: MutableIntState,
) {
    Spacer(Modifier.height(8.dp))
    KGroup(pal, L("ختم‌های شخصی من"),
        if (personal.value.isEmpty()) L("ختم شخصی فقط روی همین گوشی نگه داشته می‌شود. با دکمه + یکی بسازید.") else null,
        "kpersonal",
    ) { personalRows(pal, personal) { open("personal:$it") } }
    if (!signedIn) {
        KGroup(pal, L("ختم گروهی"),
            L("ختم گروهی و گروه‌های ختم با حساب سایت است؛ با شماره همراه وارد شوید."),
            "ksignin",
        ) { KButton(pal, L("ورود به حساب"), "ksignbtn", onClick = signIn) }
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
                ) { KhatmListRows(value, open, pal, 0) }
                // Unlike the groups section, which shows a hint when empty, the group-khatm
                // section is left out entirely when there are none.
                if (groupHome.khatms.isNotEmpty()) {
                    KGroup(pal, L("ختم‌های گروهی"), null, "kkhatms") { KhatmListRows(value, open, pal, 1) }
                }
            }
        }
    }
}
