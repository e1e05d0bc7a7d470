/*
 * Runs one of eight callbacks chosen by kind, casting its argument and the captured target to the
 * types that branch expects. Most branches fill a SemanticsConfiguration with a role, a
 * description or a state. Kind 1 sets up edge-to-edge system bars inside a disposable effect, kind
 * 3 may write an int state, and kind 4 drives a graphics layer from an animation.
 */
package com.dorretia.app.home

import android.graphics.Color
import android.os.Build
import androidx.activity.EdgeToEdgeImpl
import androidx.activity.EdgeToEdgeApi23
import androidx.activity.EdgeToEdgeApi26
import androidx.activity.EdgeToEdgeApi28
import androidx.activity.EdgeToEdgeApi29
import androidx.activity.EdgeToEdgeApi30
import androidx.activity.SystemBarStyle
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.MainActivity
import com.dorretia.app.adhan.Voice
import com.dorretia.app.reader.Svc
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.Word

class AdhanUiLambda2(private val target: Any?, private val flag: Boolean, private val kind: Int) :
  Function1<Any?, Any?> {
  /**
   * Lets callers pass the flag before the target; both constructors build the same instance.
   */
  constructor(flag: Boolean, target: Any?, kind: Int) : this(target, flag, kind)

  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val s = p1 as SemanticsConfiguration
        // While flag is set the description is a fixed label; otherwise the voice name is
        // formatted into it.
        s.contentDescription = if (flag) L("ایست") else Lf("شنیدن صدای {0}", (target as Voice).name)
        s.role = Role.Button
      }

      1 -> {
        // Applies edge-to-edge system bars in the requested dark or light style.
        val scope = p1 as DisposableEffectScope
        val style = if (flag) {
          SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
          SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val activity = target as MainActivity
        val view = activity.window.decorView
        val detectDarkMode = style.detectDarkMode
        // The same resources are checked twice, so the status bar and the navigation bar always
        // get the same darkness.
        val statusBarDark = detectDarkMode(view.resources)
        val navigationBarDark = detectDarkMode(view.resources)
        val window = activity.window
        // Picks the newest implementation the device supports; for example, an API 29 device gets
        // EdgeToEdgeApi29.
        val impl = if (Build.VERSION.SDK_INT >= 30) {
          EdgeToEdgeApi30()
        } else if (Build.VERSION.SDK_INT >= 29) {
          EdgeToEdgeApi29()
        } else if (Build.VERSION.SDK_INT >= 28) {
          EdgeToEdgeApi28()
        } else if (Build.VERSION.SDK_INT >= 26) {
          EdgeToEdgeApi26()
        } else {
          EdgeToEdgeApi23()
        }
        (impl as EdgeToEdgeImpl).setUp(style, style, window, view, statusBarDark, navigationBarDark)
        (impl as EdgeToEdgeImpl).adjustLayoutInDisplayCutoutMode(activity.window)
        // The dispose block is empty, so nothing is reverted when the effect leaves composition.
        return scope.onDispose { }
      }

      2 -> {
        val s = p1 as SemanticsConfiguration
        s.role = Role.RadioButton
        // When flag is set, a suffix marking the city as chosen is appended.
        s.contentDescription = (target as City).label + (if (flag) L("، برگزیده") else "")
      }

      3 -> {
        val value = p1 as Int
        // The write happens only while flag is false; when flag is true, the incoming value is
        // dropped.
        if (!flag) (target as MutableState<Int>).value = value
      }

      4 -> {
        val layer = p1 as ReusableGraphicsLayerScope
        val progress = target as Animatable<Float, *>
        layer.alpha = progress.value
        // Maps progress 0..1 onto scale 0.85..1.0; for example, progress 0.5 gives 0.925, while
        // alpha follows progress directly.
        val scale = 0.85f + 0.15f * progress.value
        layer.scaleX = scale
        layer.scaleY = scale
        // When flag is set, scaling is anchored at the top-left corner; otherwise it is anchored
        // at the top-right.
        layer.transformOrigin = if (flag) TransformOrigin(0.0f, 0.0f) else TransformOrigin(1.0f, 0.0f)
      }

      5 -> {
        val s = p1 as SemanticsConfiguration
        val verse = target as Verse
        s.contentDescription = verse.text
        s.set(SemanticsProperties.TestTag, "mushaf" + verse.getKey())
        if (flag) s.stateDescription = L("در حال تلاوت")
      }

      6 -> {
        val s = p1 as SemanticsConfiguration
        s.role = Role.Button
        // Only Bookmark gets an on/off state; other services get just the button role.
        if ((target as Svc) == Svc.Bookmark) {
          s.stateDescription = L(if (flag) "روشن" else "خاموش")
        }
      }

      else -> {
        val s = p1 as SemanticsConfiguration
        // The remaining branch describes a word button whose selected state mirrors flag.
        s.contentDescription = Lf("کلمه {0}", num((target as Word).n))
        s.role = Role.Button
        s.selected = flag
      }
    }
    return Unit
  }
}
