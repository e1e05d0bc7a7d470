/*
 * Loads a contact photo into produceState's value on the IO dispatcher.
 */
package com.dorretia.app.contacts

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<ImageBitmap?>.loadPersonAvatar(
    context: Context, photo: String?,
) {
    // A null or empty photo gives null without switching dispatchers.
    value = if (photo.isNullOrEmpty()) null
    else withContext(Dispatchers.IO) { loadPersonPhoto(context, photo) }
}
