/*
 * Represents a load as in progress, ready with a value, staleness flag and time (zero by default),
 * or failed with a problem.
 */
package com.dorretia.app.data

/** وضعیت بارگذاری یک داده. */
    sealed interface Load<out T> {
        data object Loading : Load<Nothing>
        data class Ready<out T>(val value: T, val stale: Boolean, val ms: Long = 0L) : Load<T>
        data class Failed(val problem: Problem) : Load<Nothing>
    }
