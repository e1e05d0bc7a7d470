/*
 * Fills accessibility semantics for a settings row. classId 0 describes an on/off item whose
 * description depends on whether text is an adhan key, and any other id describes a checkbox
 * labelled by text. In both branches the state description is one of two fixed strings, picked by
 * enabled and passed through L.
 */
package com.dorretia.app.settings

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

class AdhanPageSemantics(
    private val classId: Int,
    private val text: String,
    private val enabled: Boolean
) : Function1<SemanticsConfiguration, Unit> {

    override fun invoke(semanticsConfiguration: SemanticsConfiguration) {
        when (classId) {
            0 -> {
                semanticsConfiguration.stateDescription =
                    L(if (enabled) "\u0631\u0648\u0634\u0646" else "\u062e\u0627\u0645\u0648\u0634")
                // The title comes from Adhan.TITLE when text has an entry there, and otherwise
                // text itself is used; isAdhan only decides which of the two Lf templates wraps
                // it.
                val content_description = if (Adhan.isAdhan(text)) {
                    val title = Adhan.TITLE[text]
                    Lf("\u067e\u062e\u0634 {0}", title ?: text)
                } else {
                    val title2 = Adhan.TITLE[text]
                    Lf("\u0627\u0639\u0644\u0627\u0646 {0}", title2 ?: text)
                }
                semanticsConfiguration.contentDescription = content_description
            }
            else -> {
                semanticsConfiguration.role = Role.Checkbox
                semanticsConfiguration.stateDescription =
                    L(if (enabled) "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f" else "\u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u0647")
                semanticsConfiguration.contentDescription = text
            }
        }
    }
}
