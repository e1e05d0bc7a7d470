/*
 * Passes the segment's page to the model's font request, returning Unit.
 */
package com.dorretia.app.reader

private class VerseCardFontRequest(val model: ReaderModel, val seg: Seg) {
    suspend operator fun invoke(): Any? { model.requestFont(seg.page); return Unit }
}
