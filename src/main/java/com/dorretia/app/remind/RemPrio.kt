/*
 * One RemCfg.p value: an Int again plus snd, vib and sticky flags.
 */
package com.dorretia.app.remind

data class RemPrio(val again: Int, val snd: Boolean, val vib: Boolean, val sticky: Boolean)
