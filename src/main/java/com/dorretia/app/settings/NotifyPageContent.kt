/*
 * Builds the notification settings column from permission flags the caller already holds, so it
 * reads no system state itself. The notify, exact, screen and battery booleans decide each row's
 * status, while onState, want and ask are passed on to notifyPageHeader. Taps on the first three
 * permission rows call ask with a fixed key, which leaves the request itself to the caller. The
 * battery row takes its handler from ContextActions instead.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.ContextActions
import com.dorretia.app.home.BellIcons
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

/** Notification settings page: ongoing notifications, the adhan permission rows and an untitled closing group. */
@Composable
internal fun ColumnScope.NotifyPageContent(
    palette: Palette,
    onState: SnapshotStateMap<*, *>,
    notify: Boolean,
    ask: (String) -> Unit,
    context: Context,
    want: MutableState<String?>,
    exact: Boolean,
    screen: Boolean,
    battery: Boolean,
) {
    Spacer(Modifier.height(12.dp))
    Group(palette, L("اعلان\u200cهای ماندگار"), L("این اعلان\u200cها در نوار اعلان گوشی می\u200cمانند و خودشان تازه می\u200cشوند. با خاموش کردن کلید، اعلان بی\u200cدرنگ برداشته می\u200cشود.")) {
        notifyPageHeader(palette, onState, notify, ask, context, want)
    }
    Group(palette, L("اجازه\u200cهای اذان"), L("بی این اجازه\u200cها اندروید ممکن است اذان را دیر پخش کند یا اعلان «قطع اذان» را نشان ندهد.")) {
        // Each row's tag is "perm:" followed by the same key the row passes to ask, so a row and
        // its request stay paired.
        Perm(palette, L("اجازه اعلان"), L("اعلان اذان با دکمه «قطع اذان»"), BellIcons.On, SC.ntf, notify, "perm:notify", {
ask("notify") })
        Div(palette)
        Perm(palette, L("هشدار دقیق"), L("پخش اذان درست سر دقیقه"), SetIcons.Alarm, SC.adh, exact, "perm:exact", {
ask("exact") })
        Div(palette)
        Perm(palette, L("اعلان تمام\u200cصفحه"), L("صفحه اذان روی گوشی قفل یا خاموش"), SetIcons.Devices, SC.quran, screen, "perm:screen", {
ask("screen") })
        Div(palette)
        // The battery row's handler is ContextActions's kind 12 (the battery optimization
        // settings), not ask.
        Perm(palette, L("مصرف باتری بی\u200cمحدودیت"), L("در برخی گوشی\u200cها برای اذان با گوشی قفل لازم است"), SetIcons.Battery, SC.data, battery, "perm:battery", { ContextActions(context, 12)() })
    }
    Group(palette) {
        aboutPageSection(palette, context, 4)
    }
}
