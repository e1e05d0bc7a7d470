/*
 * Suspending invoke hands the held Context to the adhan planner, apply, and an Exception stops
 * there without reaching the caller.
 */
package com.dorretia.app.home

import android.content.Context

import com.dorretia.app.adhan.apply

/** One-shot: applies the settings for the given context; failures are ignored. */
private class ApplyContextQuietly(private val c: Context) {
    suspend operator fun invoke() {
        try { apply(c) } catch (e: Exception) {}
    }
}
