/*
 * Implements one function object that serves as several Compose and activity callbacks, chosen by
 * classId at construction and dispatched inside invoke. The constructor stores a target object and
 * a boolean flag. Each branch casts both the target and the argument to the types it expects, then
 * uses the flag to vary its output. Most branches fill in accessibility semantics such as
 * descriptions, roles, state and test tags. Others write a selection into a MutableState, drive a
 * graphics layer from an Animatable, or set up edge-to-edge system bars on the activity window.
 */
package com.dorretia.app.home

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import androidx.activity.EdgeToEdgeApi23
import androidx.activity.EdgeToEdgeApi26
import androidx.activity.EdgeToEdgeApi28
import androidx.activity.EdgeToEdgeApi29
import androidx.activity.EdgeToEdgeApi30
import androidx.activity.SystemBarStyle
import androidx.activity.`SystemBarStyle$Companion$dark$1`
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTag
import androidx.core.os.HandlerCompat
import com.dorretia.app.MainActivity
import com.dorretia.app.MainActivityOnDispose
import com.dorretia.app.adhan.Voice
import com.dorretia.app.reader.Svc
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.Word
import com.google.common.base.Ascii
import okhttp3.internal.num

// classId selects which of the callbacks below runs.
class AdhanUiCallbacks(combinedVerse: Any?, isItEsteInko: Boolean, classId: Int) :
    (Any?) -> Any? {
    /**
     * Holds a different type per classId; each branch casts it, so a mismatched target throws
     * ClassCastException when invoked.
     */
    private val target: Any? = combinedVerse
    private val isItEsteInko: Boolean = isItEsteInko
    private val classId: Int = classId

    /**
     * Takes the same arguments with the first two swapped and forwards them unchanged to the
     * primary constructor.
     */
    constructor(isItEsteInko: Boolean, combinedVerse: Any?, classId: Int) :
        this(combinedVerse, isItEsteInko, classId)

    /**
     * Any classId outside 0 to 6 falls through to the word branch at the end.
     */
    override fun invoke(value: Any?) = when (classId) {
        0 -> {
            (value as SemanticsConfiguration).contentDescription = if (isItEsteInko) Ascii.L("ایست") else Ascii.Lf("شنیدن صدای {0}", (target as Voice).name)
            value.role = Role.Button
            Unit
        }
        1 -> {
            // The flag picks between two styles built from different instances of the same
            // companion class.
            val systemBarStyle = if (isItEsteInko) SystemBarStyle((2), `SystemBarStyle$Companion$dark$1`.INSTANCE) else SystemBarStyle((1), `SystemBarStyle$Companion$dark$1`.`INSTANCE$1`)
            // Edge-to-edge setup: the same style is applied to the status bar and the navigation bar.
            val activity: Activity = target as MainActivity
            val decorView = activity.window.decorView
            val detectDarkMode = systemBarStyle.detectDarkMode as (Resources) -> Any?
            val statusBarIsDark = detectDarkMode(decorView.resources) as Boolean
            // This uses the same function and the same resources as the line above, so both
            // booleans always agree.
            val navigationBarIsDark = detectDarkMode(decorView.resources) as Boolean
            val sdkInt = Build.VERSION.SDK_INT
            // The checks run from the newest SDK down, so the first helper whose minimum level the
            // device meets is used.
            val compat: HandlerCompat = when {
                sdkInt >= 30 -> EdgeToEdgeApi30()
                sdkInt >= 29 -> EdgeToEdgeApi29()
                sdkInt >= 28 -> EdgeToEdgeApi28()
                sdkInt >= 26 -> EdgeToEdgeApi26()
                else -> EdgeToEdgeApi23()
            }
            compat.setUp(systemBarStyle, systemBarStyle, activity.window, decorView, statusBarIsDark, navigationBarIsDark)
            compat.adjustLayoutInDisplayCutoutMode(activity.window)
            // This branch returns a new MainActivityOnDispose instance instead of Unit.
            MainActivityOnDispose()
        }
        2 -> {
            value as SemanticsConfiguration
            value.role = Role.RadioButton
            val city = target as City
            // The suffix is appended only when the flag is set; otherwise the description is just
            // the city label.
            value.contentDescription = "${city.label}${if (isItEsteInko) Ascii.L("، برگزیده") else ""}"
            Unit
        }
        3 -> {
            val selectedValue = value as Int
            // When the flag is true, the call does nothing and the state keeps its current value.
            if (!isItEsteInko) {
                (target as MutableState<Int>).value = selectedValue
            }
            Unit
        }
        4 -> {
            val scope = value as ReusableGraphicsLayerScope
            val animatable = target as Animatable<*, *>
            scope.alpha = (animatable.value as Number).toFloat()
            // Scale runs from 0.85 to 1.0 as the value runs from 0 to 1. For example, 0.5 gives
            // 0.5 × 0.15 + 0.85 = 0.925, with alpha 0.5.
            scope.scaleX = (animatable.value as Number).toFloat() * (0.15f) + (0.85f)
            scope.scaleY = (animatable.value as Number).toFloat() * (0.15f) + (0.85f)
            // The flag anchors the scaling at the top-left corner (0, 0) instead of the top-right
            // corner (1, 0).
            scope.transformOrigin = TransformOrigin(if (isItEsteInko) (0.0f) else (1.0f), (0.0f))
            Unit
        }
        5 -> {
            val semanticsConfiguration = value as SemanticsConfiguration
            val verse = target as Verse
            semanticsConfiguration.contentDescription = verse.text
            // The verse key is appended directly after the prefix, giving each verse its own tag.
            semanticsConfiguration.testTag = "mushaf${verse.key}"
            if (isItEsteInko) semanticsConfiguration.stateDescription = Ascii.L("در حال تلاوت")
            Unit
        }
        6 -> {
            value as SemanticsConfiguration
            value.role = Role.Button
            val svc = target as Svc
            // Only Bookmark gets a state description that follows the flag; every other Svc value
            // gets only the button role.
            if (svc == Svc.Bookmark) value.stateDescription = Ascii.L(if (isItEsteInko) "روشن" else "خاموش")
            Unit
        }
        else -> {
            val semanticsConfiguration = value as SemanticsConfiguration
            val word = target as Word
            semanticsConfiguration.contentDescription = Ascii.Lf("کلمه {0}", num(word.n))
            semanticsConfiguration.role = Role.Button
            // The selected state mirrors the flag directly.
            semanticsConfiguration.selected = isItEsteInko
            Unit
        }
    }
}
