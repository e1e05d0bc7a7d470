/*
 * A comparator whose kind selects the ordering. Several kinds forward to a captured two-argument
 * function and convert its numeric result, kind 1 ranks camera output configs by surface container
 * class, and kind 3 orders by a score provider. Any other kind compares by a captured array of key
 * selectors, taken in turn.
 */
package com.dorretia.app.home

import android.media.MediaCodec

import androidx.camera.core.Preview
import androidx.camera.core.impl.AutoValue_SessionConfig_OutputConfig
import androidx.compose.ui.node.`NodeCoordinator$drawBlock$1`
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

class PlaceComparator(val kind: Int, val captured: Any?) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            0 -> ((captured as SortLambda0).invoke(o1, o2) as Number).toInt()
            1 -> {
                // Preview surfaces first, MediaCodec surfaces last, everything else in between.
                val rank1 = when ((o1 as AutoValue_SessionConfig_OutputConfig).surface.containerClass) {
                    MediaCodec::class.java -> 2
                    Preview::class.java -> 0
                    else -> 1
                }
                val rank2 = when ((o2 as AutoValue_SessionConfig_OutputConfig).surface.containerClass) {
                    MediaCodec::class.java -> 2
                    Preview::class.java -> 0
                    else -> 1
                }
                // For example, a Preview config against a MediaCodec config gives 0 - 2 = -2, so
                // the Preview config sorts first.
                rank1 - rank2
            }
            2 -> ((captured as `NodeCoordinator$drawBlock$1`).invoke(o1, o2) as Number).toInt()
            3 -> {
                // min priority at tail
                val provider = captured as MediaCodecUtil.ScoreProvider<Any?>
                // The reversed subtraction sorts in descending order: scores 5 and 2 give 2 - 5 =
                // -3, so the higher score comes first.
                provider.getScore(o2) - provider.getScore(o1)
            }
            4 -> ((captured as SortLambda0).invoke(o1, o2) as Number).toInt()
            5 -> ((captured as SortLambda4).invoke(o1, o2) as Number).toInt()
            else -> {
                // compareBy flat list.
                var r = 0
                // The first selector that tells the pair apart decides the order. compareValues
                // puts null before any value, and an empty array leaves every pair equal.
                for (kx in captured as Array<(Any?) -> Any?>) { val c = compareValues(kx(o1) as Comparable<Any?>?, kx(o2) as Comparable<Any?>?); if (c != 0) { r = c; break } }
                r
            }
        }
    }
}
