/*
 * Wraps a row's code as a no-argument callback that reports it prefixed with "khatm:".
 */
package com.dorretia.app.khatm

internal class KhatmCodeCallback(private val onCode: (String) -> Unit, private val row: KhatmRow) : Function0<Unit> { override fun invoke() {
                        onCode("khatm:${row.code}")
                  } }
