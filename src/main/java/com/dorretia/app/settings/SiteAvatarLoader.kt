package com.dorretia.app.settings

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.dorretia.app.Graph
import com.dorretia.app.account.AppUser

/**
 * Downloads the avatar. A failed download or an undecodable image
 * returns null.
 */
internal suspend fun loadSiteAvatar(c: Context, user: AppUser): ImageBitmap? =
    try {
        // cached for a week
        val r = Graph.site(c).get(user.photo, 604800000L)
        // An unreadable image decodes to null, and any thrown error, including a failed download,
        // also yields null.
        BitmapFactory.decodeByteArray(r.bytes, 0, r.bytes.size)
            ?.asImageBitmap()
    } catch (_: Throwable) { null }
