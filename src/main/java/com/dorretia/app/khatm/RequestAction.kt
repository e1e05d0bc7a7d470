/*
 * Callable that decides one request through the API in a launched coroutine, then calls reload
 * once decide returns.
 */
package com.dorretia.app.khatm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RequestAction internal constructor(
    private val scope: CoroutineScope,
    private val api: KhatmApi,
    private val code: String,
    private val request: Request,
    private val reload: () -> Unit,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        // classId 0 sends true as the decision; any other value, such as 1, sends false.
        if (classId == 0) {
            scope.launch {
                api.decide(code, request.id, true)
                reload()
            }
        } else {
            scope.launch {
                api.decide(code, request.id, false)
                reload()
            }
        }
    }
}
