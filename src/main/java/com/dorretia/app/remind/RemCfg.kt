/*
 * Groups vib and snd flags, Long u, and RemPrio entries keyed by Int.
 */
package com.dorretia.app.remind

data class RemCfg(
 val vib: Boolean,
 val snd: Boolean,
 val u: Long,
 val p: Map<Int, RemPrio>
)
