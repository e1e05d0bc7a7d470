/*
 * Turns a contact photo reference into a Compose ImageBitmap, yielding null when decoding fails or
 * any step throws, because runCatching maps exceptions to null.
 */
package com.dorretia.app.contacts

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.dorretia.app.Graph

/**
 * Loads a contact's photo from a site-relative path or a content URI;
 * null when it can't be fetched or decoded.
 */
suspend fun loadPersonPhoto(ctx: Context, photo: String): ImageBitmap? = runCatching {
    // A "//" prefix is excluded here, so such strings fall to the URI branch rather than the site
    // repository.
    if (photo.startsWith("/") && !photo.startsWith("//")) {
        // A site-relative path: fetched through the site repo.
        val f = Graph.site(ctx).get(photo, 604_800_000L)  // remote bytes
        BitmapFactory.decodeByteArray(f.bytes, 0, f.bytes.size)?.asImageBitmap()
    } else {
        ctx.contentResolver.openInputStream(Uri.parse(photo))
            ?.use { BitmapFactory.decodeStream(it)?.asImageBitmap() }
    }
}.getOrNull()
