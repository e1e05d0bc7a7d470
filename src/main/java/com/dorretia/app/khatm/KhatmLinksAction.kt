/*
 * Holds no-argument callbacks that carry the Compose state they need, so UI code can pass them as
 * plain click handlers. Each reports its outcome by writing a message into a shared MutableState
 * instead of throwing. Two of them launch coroutines on the given scope, so invoke returns before
 * their work finishes.
 */
package com.dorretia.app.khatm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountApi
import com.dorretia.app.reader.shareQr
import com.dorretia.app.settings.DeviceRow
import com.dorretia.app.settings.removeDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class KhatmLinksAction(private val scope: CoroutineScope, private val context: Context, private val api: KhatmApi, private val days: MutableIntState, private val code: String, private val msg: MutableState<String?>, private val load: () -> Unit) : Function0<Unit> { override fun invoke() {
                        scope.launch {
                            // days is read when the callback runs, not when it is built, so later
                            // changes are used; the third argument is always empty.
                            when (val r = api.newLink(days.intValue, code, "")) {
                                is Res.Ok -> {
                                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    cm.setPrimaryClip(ClipData.newPlainText("link", r.value))
                                    msg.value = localized("پیوند ساخته و رونوشت شد.")
                                    // Reload runs only on success; an error leaves the view as it
                                    // is.
                                    load()
                                }
                                is Res.Err -> msg.value = errorText(r.code)
                            }
                        }
                  } }

internal class QrShareAction<T>(private val bitmap: Bitmap?, private val context: Context, private val title: String, private val link: String, private val caption: MutableIntState, private val msg: MutableState<String?>, private val pending: MutableState<T?>) : Function0<Unit> { override fun invoke() {
                        if (bitmap != null) {
                            // The chosen caption, then the title and the link
                            val text = listOf(localized("این آیه را به تو هدیه می‌کنم."), localized("تقدیم به تو، با آرزوی آرامش و برکت."), localized("به یاد تو این آیه را خواندم.")).get(caption.intValue) + "\n\n" + title + "\n" + link
                            if (!shareQr(context, bitmap, text)) msg.value = localized("فرستاده نشد")
                        } else {
                            msg.value = localized("فرستاده نشد")
                        }
                        // pending is cleared on every path, whether sharing worked or not.
                        pending.value = null
                  } }

internal class RemoveDeviceAction(private val scope: CoroutineScope, private val confirm: MutableState<DeviceRow?>, private val api: AccountApi, private val token: String, private val row: DeviceRow, private val reloadKey: MutableIntState, private val msg: MutableState<String?>) : Function0<Unit> { override fun invoke() {
                        // The confirmation is cleared before removal starts, so it closes at once
                        // while the request is still running.
                        confirm.value = null
                        scope.launch { removeDevice(api, token, row, reloadKey, msg) }
                  } }
