/*
 * Side-effect handlers that take untyped payloads: one copies an embed code, one opens a link and
 * one stores the data-notice switch.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import com.dorretia.app.ui.openLink

internal fun copyEmbedCodeHandler(
    context: Context,
    toastState: MutableState<Toast?>,
): (Any?) -> Unit = { payload -> copyToClipboard(context, payload as String); toastState.value = Toast(L("کد جاسازی کپی شد")) }

internal fun openLinkHandler(
    context: Context,
    toastState: MutableState<Toast?>,
): (Any?) -> Unit = { url -> if (!openLink(context, url as String)) toastState.value = Toast(L("پیوند باز نشد")) }

internal fun noticesToggleHandler(
    context: Context,
    dataNoticeState: MutableState<Boolean>,
): (Any?) -> Unit = { on ->
    val enabled = on as Boolean
    dataNoticeState.value = enabled
    context.getSharedPreferences("ayate-notices", Context.MODE_PRIVATE).edit().putBoolean("on", enabled).apply()
}
