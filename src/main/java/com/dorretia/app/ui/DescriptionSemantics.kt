/*
 * Semantics block, applied through a SemanticsPropertyReceiver, that sets the node's
 * contentDescription to the stored description for every classId, zero or not.
 */
package com.dorretia.app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class DescriptionSemantics(
    private val description: String,
    private val classId: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(config: SemanticsPropertyReceiver) {
        when (classId) {
            0 -> {
                config.contentDescription = description
            }
            else -> {
                config.contentDescription = description
            }
        }
    }
}
