/*
 * Turns the callback-based current-location request of LocationManagerCompat into a suspend call.
 * The continuation and the fallback go to LocationResultCallback, and a CancellationSignal ties
 * coroutine cancellation to the pending request.
 */
package com.dorretia.app.home

import android.content.Context
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import kotlinx.coroutines.suspendCancellableCoroutine


import kotlin.coroutines.resume

/** Asks [provider] for a fresh fix through the receiver. If the request can't be started, resumes
 *  with [fallback]. Cancelling the coroutine cancels the pending request. */
internal suspend fun LocationManager.fetchCurrentLocation(
    provider: String, context: Context, fallback: Location?,
): Location? = suspendCancellableCoroutine { cont ->
    val cancel = CancellationSignal()
    // This is registered before the request starts, so a cancellation arriving at any moment
    // reaches the signal passed to getCurrentLocation.
    cont.invokeOnCancellation { cancel.cancel() }
    try {
        LocationManagerCompat.getCurrentLocation(
            this, provider, cancel,
            ContextCompat.getMainExecutor(context),
            LocationResultCallback(cont, fallback))
    } catch (e: Exception) {
        // isActive skips the resume when the continuation was already cancelled or completed,
        // since resuming it a second time throws.
        if (cont.isActive) cont.resume(fallback)
    }
}
