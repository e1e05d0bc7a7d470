/*
 * Holds two integer settings, method and asr, defaulting to 6 and 0.
 */
package com.dorretia.app.home

data class Calc(
    val method: Int = 6,
    val asr: Int = 0,
)
