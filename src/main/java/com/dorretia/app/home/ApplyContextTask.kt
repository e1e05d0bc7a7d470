/*
 * Suspending invoke hands the held Context to kotlin.apply, and an Exception stops there without
 * reaching the caller.
 */
package com.dorretia.app.home

import android.content.Context

/** One-shot: applies the settings for the given context; failures are ignored. */
private class ApplyContextTask(private val c: Context) {
    suspend operator fun invoke() {
        try { kotlin.apply(c) } catch (e: Exception) {}
    }
}
