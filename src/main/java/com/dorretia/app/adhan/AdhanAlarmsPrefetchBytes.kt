package com.dorretia.app.adhan

import android.content.Context
import com.dorretia.app.Graph

/** Fetch an asset's bytes via the site fetcher. */
suspend fun prefetchBytes(app: Context, path: String): ByteArray? =
    Graph.site(app).get(path).bytes
