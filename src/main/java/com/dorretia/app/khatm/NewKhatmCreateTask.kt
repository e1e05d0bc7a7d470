/*
 * A suspend function object that creates a khatm in the group `code`. It sends the trimmed title,
 * the trimmed intention and the selected unit's id. On `Res.Ok` it passes the returned value to
 * `onCreated`, and on `Res.Err` it stores the error code in `err`.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class NewKhatmCreateTask(
    private val api: KhatmApi,
    private val code: String,
    private val onCreated: (String) -> Unit,
    private val title: MutableState<String>,
    private val intention: MutableState<String>,
    private val unit: MutableState<KUnit>,
    private val err: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The states are read when the task is invoked, not when it is built, so later edits are
        // included.
        val res = api.newKhatm(code, title.value.trim(), intention.value.trim(), unit.value.id)
        when (res) {
            is Res.Ok -> this.onCreated(res.value)
            is Res.Err -> {
                err.value = res.code
            }
        }
    }
}
