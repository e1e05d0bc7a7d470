package com.dorretia.app.khatm

sealed interface Res {
    /**
     * value is untyped, so callers must cast it to the type they expect.
     */
    data class Ok(val value: Any?) : Res
    data class Err(val code: String) : Res
}
