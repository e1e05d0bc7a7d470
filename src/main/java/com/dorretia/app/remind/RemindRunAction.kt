/*
 * Wraps a callback in a function object that runs it unchanged.
 */
package com.dorretia.app.remind

class RemindRunAction(
    private val action: () -> Unit,
): () -> Unit {

    override fun invoke() {
        action()
    }
}
