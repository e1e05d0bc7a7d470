package com.dorretia.app.reader

/**
 * Loads (or reloads) the marks and publishes them to the marks state.
 */
fun loadMarks(model: ReaderModel) {
    val marks = model.marks
    // If load throws, the published state stays as it was.
    val state = marks.load()
    marks._state.value = state
}
