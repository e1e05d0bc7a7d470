/*
 * Maps one animated float t onto graphics-layer properties, with the id picking the effect. The
 * effects are a growing fading ring, a plain fade, a fade with slight scale, a spin-in, or a
 * downward offset scaled by density.
 */
package com.dorretia.app.update

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class UpdateGraphicsLayers(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val id: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override operator fun invoke(scope: GraphicsLayerScope) {
        when (id) {
            0 -> {
                val t = animatable.value
                // At t=0.5 scale is 1.35 and alpha 0.35. At t=1 scale reaches 1.7 and alpha 0, so
                // the ring vanishes as it grows.
                scope.scaleX=1f+t*0.7f
                scope.scaleY=1f+t*0.7f; scope.alpha=(1f-t)*0.7f
            }
            1 -> scope.alpha=animatable.value
            2 -> {
                val t = animatable.value
                scope.alpha=t
                scope.scaleX=0.92f+t*0.08f
                scope.scaleY=0.92f+t*0.08f
            }
            3 -> {
                val t = animatable.value
                scope.scaleX=0.86f+t*0.14f
                scope.scaleY=scope.scaleX
                scope.rotationZ=-28f*(1f-t)
                // Only alpha clamps t, keeping it within 0.2..1 even on overshoot, while scale and
                // rotation follow raw t.
                scope.alpha=0.2f+(t.coerceIn(0f, 1f)*0.8f)
            }
            // With density 2 and value 1 this shifts 8 px down. The else branch uses 3 dp instead
            // of 4.
            4 -> scope.translationY=scope.density*4*animatable.value
            else -> scope.translationY=scope.density*3*animatable.value
        }
    }
}
