package com.dorretia.app.data

/** Default backoff between fetch attempts: suspends for the given number of milliseconds. */
class SiteDelay : suspend (Long) -> Unit { override suspend fun invoke(ms: Long) { kotlinx.coroutines.delay(ms) } }
