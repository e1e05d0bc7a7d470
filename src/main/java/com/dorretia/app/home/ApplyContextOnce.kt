/*
 * Invoking it calls the adhan planner, apply, with the held Context, and nothing here catches a
 * throw.
 */
package com.dorretia.app.home

import android.content.Context

import com.dorretia.app.adhan.apply

/** One-shot runner: applies the settings for the given context, letting failures propagate. */
private class ApplyContextOnce(private val c: Context) {
    suspend operator fun invoke() { apply(c) }
}
