/*
 * Wraps the compat one-shot location request in a suspend function, so a caller waits for a single
 * fix, and cancelling the waiting coroutine reaches the platform request through a shared
 * CancellationSignal.
 */
package com.dorretia.app.home

import android.content.Context
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

// Asks the provider for a fresh fix, delivered on the main executor. If no fix comes back, or the request
// throws, the last known location is returned instead. Cancelling the wait cancels the request.
private suspend fun currentLocation(manager: LocationManager, provider: String, context: Context, last: Location?): Location? =
    suspendCancellableCoroutine { continuation ->
        val signal = CancellationSignal()
        // This is set up before the request starts, so a cancellation at any later point cancels
        // the signal.
        continuation.invokeOnCancellation { signal.cancel() }
        try {
            // The callback checks isActive before resuming, so a fix that arrives after
            // cancellation is dropped.
            LocationManagerCompat.getCurrentLocation(
                manager, provider, signal, ContextCompat.getMainExecutor(context)
            ) { location -> if (continuation.isActive) continuation.resume(location ?: last) }
        } catch (e: Exception) {
            // The request could not be made; answer with the last known location.
            if (continuation.isActive) continuation.resume(last)
        }
    }
