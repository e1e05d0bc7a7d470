/*
 * Suspend callable that ignores its scope and passes the activity's application context to
 * AquidClient.ensure.
 */
package com.dorretia.app

import com.dorretia.app.aquid.AquidClient

import kotlinx.coroutines.CoroutineScope

internal class EnsureAquidClient(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AquidClient.ensure(activity.applicationContext)
    }
}
