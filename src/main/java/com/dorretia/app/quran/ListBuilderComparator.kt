/*
 * Orders items for list and semantics code through one Comparator type. classId 0 and 1 rank
 * numeric keys by looked-up values, and classId 2 wraps a comparator and breaks its ties by layout
 * z-order. Any other classId delegates to another ListBuilderComparator and breaks ties by
 * semantics node id. Nesting a classId 2 instance inside that last kind gives the wrapped order
 * first, then z-order, then id.
 */
package com.dorretia.app.quran

import androidx.collection.MutableLongIntMap
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode

// One class serves several orderings: classId picks the ordering, captured is what it compares by.
class ListBuilderComparator(val classId: Int, val captured: Any?) : Comparator<Any> {
    /**
     * A bare comparator always becomes the classId 2, tie-breaking form.
     */
    constructor(comparator: Comparator<*>) : this(2, comparator)

    override fun compare(a: Any?, b: Any?): Int {
        when (classId) {
            0 -> {
                val firstIndex = (captured as ListBuilder).d.rev[(a as Number).toInt()]
                val secondIndex = captured.d.rev[(b as Number).toInt()]
                // Elements are ranked by the values found at their integer positions, not by the
                // numbers themselves. compareValues ranks null below any value.
                return compareValues(firstIndex, secondIndex)
            }

            1 -> {
                // Long keys are ranked by the Int each one maps to in captured.
                val firstId = (captured as MutableLongIntMap).get((a as Number).toLong())
                val secondId = captured.get((b as Number).toLong())
                return compareValues(firstId, secondId)
            }

            2 -> {
                var comparison = (captured as Comparator<Any?>).compare(a, b)
                if (comparison == 0) {
                    val firstLayoutNode = (a as SemanticsNode).layoutNode
                    val secondLayoutNode = (b as SemanticsNode).layoutNode
                    // Z-order is consulted only when the wrapped comparator reports a tie.
                    comparison = LayoutNode.ZComparator.compare(firstLayoutNode, secondLayoutNode)
                }
                return comparison
            }

            else -> {
                val comparison = (captured as ListBuilderComparator).compare(a, b)
                if (comparison != 0) {
                    return comparison
                } else {
                    // Node ids break the remaining ties, so nodes with different ids never compare
                    // equal at this last step.
                    return compareValues((a as SemanticsNode).id, (b as SemanticsNode).id)
                }
            }
        }
    }
}
