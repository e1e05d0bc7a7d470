package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Starts the transfer with the code the user received by SMS. */
internal class TransferSmsAction(
    private val scope: CoroutineScope, private val api: KhatmApi, private val code: String, private val userId: Int,
    private val onDone: () -> Unit, private val sms: MutableState<String>, private val err: MutableState<String?>,
) : Function0<Unit> { override fun invoke() { scope.launch { transferSmsJob(api, code, userId, onDone, sms, err) } } }
