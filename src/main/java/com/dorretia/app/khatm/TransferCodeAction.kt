package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Starts sending the transfer code to the user. */
internal class TransferCodeAction(
    private val scope: CoroutineScope, private val api: KhatmApi, private val code: String, private val userId: Int,
    private val sent: MutableState<Boolean>, private val err: MutableState<String?>,
) : Function0<Unit> { override fun invoke() { scope.launch { transferCodeJob(api, code, userId, sent, err) } } }
