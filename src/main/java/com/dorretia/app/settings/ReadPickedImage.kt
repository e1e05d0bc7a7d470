/*
 * Reads a picked image on the IO dispatcher and attaches it only when it was read and fits the
 * size limit. Otherwise it sets an error and leaves the earlier attachment unchanged.
 */
package com.dorretia.app.settings

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** یک تصویر انتخاب‌شده را می‌خواند و اطلاعات اولیه را برای ارسال آماده می‌کند. */
internal suspend fun readPickedImage(
    context: Context,
    uri: Uri,
    error: MutableState<String?>,
    file: MutableState<Triple<String, String, ByteArray>?>,
) {
    val built = withContext(Dispatchers.IO) { readImageTriple(context, uri) }
    error.value = when {
        built == null -> L("تصویر خوانده نشد.")
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, and an image of exactly that size is
        // accepted.
        built.third.size > 5 * 1024 * 1024 -> L("تصویر از ۵ مگابایت بزرگ\u200cتر است.")
        else -> null
    }
    if (error.value == null) file.value = built
}
