/*
 * Reads a content URI into a triple of file name, MIME type and bytes, with the file named
 * report.<ext>. Any failure, including a null stream, returns null.
 */
package com.dorretia.app.settings

import android.content.Context
import android.net.Uri

internal fun readImageTriple(context: Context, uri: Uri): Triple<String, String, ByteArray>? = try {
    val type = context.contentResolver.getType(uri) ?: "image/jpeg"
    val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    // Only the listed types keep their own extension. A missing type becomes image/jpeg, and any
    // other type, such as image/heic, is named report.jpg while keeping its real MIME type.
    val ext = when (type) {
        "image/png" -> "png"
        "image/webp" -> "webp"
        "image/gif" -> "gif"
        "image/bmp" -> "bmp"
        else -> "jpg"
    }
    Triple("report.$ext", type, bytes)
} catch (e: Throwable) {
    null
}
