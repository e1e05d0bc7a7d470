/*
 * Serves as one callback for two actions, chosen by kind. Kind 0 takes a picked content Uri, loads
 * the image on the IO dispatcher and sets either file or an error message. Any other kind passes a
 * Boolean to saveAll in a new coroutine.
 */
package com.dorretia.app.settings

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReportPickLambda(
    private val scope: CoroutineScope,
    private val context: Context,
    private val error: MutableState<String?>,
    private val file: MutableState<Triple<String, String, ByteArray>?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            // A null Uri returns before any coroutine starts, so error and file keep their values.
            val uri: Uri = value as Uri? ?: return
            scope.launch {
                val loaded: Triple<String, String, ByteArray>? = withContext(Dispatchers.IO) {
                    try {
                        val cr = context.contentResolver
                        // An unknown MIME type defaults to image/jpeg, which maps to jpg below;
                        // image/png gives report.png.
                        val type = cr.getType(uri) ?: "image/jpeg"
                        // Any failure here, including a null stream hitting !!, yields null
                        // instead of escaping the coroutine.
                        val bytes = cr.openInputStream(uri)!!.use { it.readBytes() }
                        val ext = when (type) { "image/png" -> "png"; "image/webp" -> "webp"; "image/gif" -> "gif"; "image/bmp" -> "bmp"; else -> "jpg" }
                        Triple("report.$ext", type, bytes)
                    } catch (_: Throwable) { null }
                }
                error.value = when {
                    loaded == null -> L("تصویر خوانده نشد.")
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that
                    // size still passes.
                    loaded.third.size > 5 * 1024 * 1024 -> L("تصویر از ۵ مگابایت بزرگ‌تر است.")
                    else -> null
                }
                // When the image is rejected, any previously loaded file stays in place.
                if (error.value == null) file.value = loaded
            }
        } else {
            val enabled = value as Boolean
            scope.launch {
                saveAll(context, enabled, error, file)
            }
        }
    }
}
