/*
 * Result type: Ok wraps a value, and Err carries a string code.
 */
package com.dorretia.app.khatm

sealed interface Res<out T> {
    data class Ok<out T>(val value: T) : Res<T>
    data class Err(val code: String) : Res<Nothing>
}
