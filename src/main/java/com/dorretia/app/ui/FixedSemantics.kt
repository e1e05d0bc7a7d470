/*
 * Maps an integer id, fixed at construction, to one small body that acts on whatever single
 * argument it is handed. Most ids add accessibility semantics to a SemanticsConfiguration: a
 * polite or assertive live region, a heading, the button role or a content description. One id
 * scales a GraphicsLayerScope, one joins a list and one reads a Row key. The caller must pass an
 * argument of the type the chosen id casts to, or a ClassCastException is thrown before anything
 * is set.
 */
package com.dorretia.app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role

import com.dorretia.app.quran.Row

// Shared single-argument lambda; classId selects which body runs.
internal class FixedSemantics(private val classId: Int) : Function1<Any?, Any> {
    /**
     * Every configuring branch yields Unit; only ids 20 and 27 return a value, the joined String
     * and the Row key.
     */
    override fun invoke(p1: Any?): Any = when (classId) {
        0 -> with(p1 as SemanticsConfiguration) { liveRegion = LiveRegionMode.Polite }
        1 -> (p1 as SemanticsConfiguration).heading()
        2 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        3 -> (p1 as SemanticsConfiguration).heading()
        4 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        5 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        6 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        7 -> (p1 as SemanticsConfiguration).heading()
        // Ids 8 and 10 set only a content description with no role, while ids 11 to 15 pair a
        // description with the button role.
        8 -> with(p1 as SemanticsConfiguration) { contentDescription = "نام کاربری" }
        9 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        10 -> with(p1 as SemanticsConfiguration) { contentDescription = "توضیحات" }
        11 -> with(p1 as SemanticsConfiguration) { contentDescription = "کد QR"; role = Role.Button }
        12 -> with(p1 as SemanticsConfiguration) { contentDescription = "بستن جست‌وجو"; role = Role.Button }
        13 -> with(p1 as SemanticsConfiguration) { contentDescription = "جست‌وجو در تنظیمات"; role = Role.Button }
        14 -> with(p1 as SemanticsConfiguration) { contentDescription = "گزینه‌های بیشتر"; role = Role.Button }
        15 -> with(p1 as SemanticsConfiguration) { contentDescription = "بازگشت"; role = Role.Button }
        16 -> (p1 as SemanticsConfiguration).heading()
        17 -> (p1 as SemanticsConfiguration).heading()
        // Id 18 never touches its argument, so it accepts any input, including null.
        18 -> {}
        // Both axes scale by 1.5 around the layer's transform origin, so a layer 40 pixels wide
        // draws 60 pixels wide.
        19 -> with(p1 as GraphicsLayerScope) { scaleX = 1.5f; scaleY = 1.5f }
        // Each element is joined through toString, so a list of 2 and 114 yields "2/114"; the cast
        // does not check element types.
        20 -> (p1 as List<Any>).joinToString("/")
        21 -> with(p1 as SemanticsConfiguration) { role = Role.Button }
        22 -> (p1 as SemanticsConfiguration).heading()
        23 -> (p1 as SemanticsConfiguration).heading()
        24 -> with(p1 as SemanticsConfiguration) { liveRegion = LiveRegionMode.Assertive }
        25 -> (p1 as SemanticsConfiguration).heading()
        26 -> (p1 as SemanticsConfiguration).heading()
        27 -> (p1 as Row).key
        28 -> (p1 as SemanticsConfiguration).heading()
        else -> with(p1 as SemanticsConfiguration) { role = Role.Button }
    }
}
