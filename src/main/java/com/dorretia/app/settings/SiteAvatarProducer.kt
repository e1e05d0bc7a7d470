package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import com.dorretia.app.account.AppUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Produces the signed-in user's site avatar, or null when the user has
 * no photo or it can't be loaded.
 */
@Composable
internal fun produceSiteAvatar(c: Context, user: AppUser): State<ImageBitmap?> =
    produceState<ImageBitmap?>(initialValue = null) {
        // Null until loaded. An empty photo skips the download; otherwise it runs on
        // Dispatchers.IO, off the main thread.
        value = if (user.photo.isEmpty()) null
                else withContext(Dispatchers.IO) { loadSiteAvatar(c, user) }
    }
