package com.dorretia.app.reader

// Content type of each verse item: none is set.
internal class VerseItemContentType(private val items: List<Verse>) :
    (Int) -> Any? {
    /**
     * Still indexes items, so an out-of-range index throws before null is returned.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
