/*
 * Groups calls to Android's API 34 grapheme-cluster segment finder in one object.
 */
package com.dorretia.app.adhan

import android.text.GraphemeClusterSegmentFinder
import android.text.SegmentFinder
import android.text.TextPaint

object SegmentFinderApi34 {
    fun createGraphemeClusterSegmentFinder(text: CharSequence, paint: TextPaint): GraphemeClusterSegmentFinder =
        GraphemeClusterSegmentFinder(text, paint)

    /**
     * Throws ClassCastException when finder is not a SegmentFinder.
     */
    fun asSegmentFinder(finder: Any): SegmentFinder = finder as SegmentFinder

    fun noop() {}
}
