/*
 * Reloads guide g through the model with the second flag false.
 */
package com.dorretia.app.reader

class ReaderGuideReload(
    private val model: ReaderModel,
    private val g: Int
) {
    suspend fun run() {
        model.loadGuide(g, false)
    }
}
