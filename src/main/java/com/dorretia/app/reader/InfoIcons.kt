/*
 * Builds the reader's info-tab icons as Compose vector images from SVG-style path strings. Filled
 * icons go through the private fill helper, Reflection is built inline as a stroked outline, and
 * of maps each InfoTab to one of them. Every val is built once, when the object is first used, and
 * then shared.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object InfoIcons {
    // Filled icon drawn in a 20 x h viewport, shown at 24dp.
    private fun fill(name: String, h: Float, data: Array<String>, evenOdd: Boolean = false): ImageVector {
        // Path coordinates are in a 20 by h unit space, which is mapped onto the 24dp default
        // size, so h must match the height the path strings were drawn for.
        val b = ImageVector.Builder(name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 20f, viewportHeight = h)
        // Each string becomes its own path with a black fill. Later paths paint over earlier ones,
        // so the order of strings sets the layering.
        for (d in data) {
            // The evenOdd flag sets one fill rule for every path of the icon. With EvenOdd, an
            // inner subpath becomes a hole whatever its winding direction.
            b.addPath(
                pathData = addPathNodes(d),
                fill = SolidColor(Color.Black),
                pathFillType = if (evenOdd) PathFillType.EvenOdd else PathFillType.NonZero
            )
        }
        return b.build()
    }

    /**
     * Two paths in a 20 by 20 viewport, both filled with the default non-zero rule.
     */
    val Lesson = fill("lesson", 20f, arrayOf(
        "M5.434,13.804 L10,16.484l4.566,-2.68V10.91l0.05,-0.028 1.334,-0.774 0.15,-0.087v4.71l-0.05,0.03 -6,3.52 -0.05,0.03 -0.05,-0.03 -6,-3.52 -0.05,-0.03v-4.71l0.15,0.087 1.334,0.774 0.05,0.028z",
        "M2.888,6.548l0.733,0.416 1.285,0.728L10,10.58l5.094,-2.887 1.285,-0.728 0.732,-0.416L10,2.786zM19.1,11.545h-1.486V7.993l-7.565,4.29 -0.049,0.027 -0.049,-0.028 -9,-5.101 -0.05,-0.029V5.896l0.052,-0.028 9,-4.762 0.047,-0.024 0.047,0.024 9,4.762 0.053,0.028z"
    ))

    // Stroked outline, unlike the filled icons.
    val Reflection = ImageVector.Builder("reflection", 24.dp, 24.dp, 24f, 24f).addPath(
        pathData = addPathNodes(
            "M21,11.5a8.4,8.4 0 0 1 -0.9,3.8 8.5,8.5 0 0 1 -7.6,4.7 8.4,8.4 0 0 1 -3.8,-0.9L3,21l1.9,-5.7a8.4,8.4 0 0 1 -0.9,-3.8 8.5,8.5 0 0 1 4.7,-7.6 8.4,8.4 0 0 1 3.8,-0.9h0.5a8.48,8.48 0 0 1 8,8z"
        ),
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.7f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round
    ).build()

    /**
     * Answer is the only icon whose viewport is 21 units tall, so its single path is laid out
     * against that height.
     */
    val Answer = fill("answer", 21f, arrayOf(
        "M17.01,9.419s1.75,-0.895 2.629,0a1.277,1.277 0 0 1 0,1.784c-0.878,0.89 -2.628,0 -2.628,0zm-16.645,0c0.876,-0.895 2.628,0 2.628,0v1.784s-1.75,0.89 -2.628,0a1.28,1.28 0 0 1 0,-1.784M10.878,0.496c0.573,0.585 0,2.677 0,2.677H9.126S8.64,0.992 9.126,0.496a1.22,1.22 0 0 1 1.752,0m-7.079,2.23c1.075,0 1.866,1.91 1.866,1.91L4.421,5.894s-1.866,-0.937 -1.866,-1.891c0,-0.703 0.555,-1.276 1.244,-1.276m10.54,1.901s0.92,-1.9 1.857,-1.9c0.692,0 1.252,0.57 1.252,1.276 0,1.06 -1.866,1.891 -1.866,1.891zm-4.337,0.33c1.394,0 2.73,0.564 3.717,1.568a5.4,5.4 0 0 1 1.54,3.786c0,1.98 -1.06,3.712 -2.629,4.64v1.606a0.9,0.9 0 0 1 -0.257,0.63 0.87,0.87 0 0 1 -0.619,0.262H8.25a0.87,0.87 0 0 1 -0.62,-0.261 0.9,0.9 0 0 1 -0.256,-0.631V14.95a5.38,5.38 0 0 1 -2.629,-4.64c0,-1.42 0.554,-2.782 1.54,-3.786a5.2,5.2 0 0 1 3.717,-1.568m1.752,13.384v0.893a0.9,0.9 0 0 1 -0.257,0.63 0.87,0.87 0 0 1 -0.62,0.262H9.127a0.87,0.87 0 0 1 -0.62,-0.261 0.9,0.9 0 0 1 -0.256,-0.631v-0.893zm-2.628,-2.676h1.752v-1.9c1.515,-0.394 2.628,-1.794 2.628,-3.454 0,-0.947 -0.369,-1.854 -1.026,-2.524a3.47,3.47 0 0 0 -2.478,-1.045c-0.93,0 -1.82,0.376 -2.478,1.045a3.6,3.6 0 0 0 -1.026,2.524c0,1.66 1.112,3.06 2.628,3.453z"
    ))

    /**
     * The second path is a small rectangle, added as a separate shape on top of the first.
     */
    val Hadith = fill("hadith", 20f, arrayOf(
        "M5,18.333h12.5v-1.667H5.01c-0.385,-0.01 -0.843,-0.163 -0.843,-0.833 0,-0.671 0.458,-0.824 0.843,-0.834H17.5V3.333c0,-0.92 -0.747,-1.667 -1.667,-1.667H5c-1.005,0 -2.5,0.666 -2.5,2.5v11.667c0,1.834 1.495,2.5 2.5,2.5M4.167,6.666v-2.5c0,-0.67 0.458,-0.823 0.833,-0.833h10.833v10H4.167z",
        "M6.668,5h7.5v1.667h-7.5z"
    ))

    /**
     * Even-odd filling turns the inner subpaths into holes, so the overlapping squares show as
     * outlines rather than solid blocks.
     */
    val Related = fill("related", 20f, arrayOf(
        "M12.917,12.917v3.889a1.945,1.945 0 0 1 -1.945,1.944H3.194a1.945,1.945 0 0 1 -1.944,-1.944V9.028a1.944,1.944 0 0 1 1.944,-1.945h3.89V3.194A1.944,1.944 0 0 1 9.027,1.25h7.778a1.944,1.944 0 0 1 1.944,1.944v7.778a1.945,1.945 0 0 1 -1.944,1.945zm-3.89,-5.834h3.89v3.89h3.889V3.193H9.028zM3.195,9.028v7.778h7.778v-3.89H7.083V9.029z"
    ), evenOdd = true)

    /**
     * Because this when is used as an expression with no else branch, every InfoTab value needs a
     * branch here or the code will not compile.
     */
    fun of(t: InfoTab): ImageVector = when (t) {
        // The Read tab reuses the icon from VerseIcons and does not define one in this object.
        InfoTab.Read -> VerseIcons.Read
        InfoTab.Lesson -> Lesson
        // This branch returns the stroke-only outline, drawn with a 1.7-unit line.
        InfoTab.Reflection -> Reflection
        InfoTab.Answer -> Answer
        InfoTab.Hadith -> Hadith
        InfoTab.Related -> Related
    }
}
