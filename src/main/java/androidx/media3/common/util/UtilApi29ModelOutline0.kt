/*
 * Exposes framework types added in API level 29 (video codec performance points, WindowInsets
 * builders, audio capture policy) as static Java-callable functions. Each method forwards its
 * arguments unchanged to a single framework constructor or setter. The insets setters change the
 * builder passed in and return nothing, so a caller creates one builder with newInsetsBuilder,
 * applies setters to that same instance, and only then builds it.
 */
package androidx.media3.common.util

object UtilApi29ModelOutline0 {
    @JvmStatic
    fun createHd60PerformancePoint():
        android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // Fixed reference point of 1280 by 720 pixels at 60 frames per second, independent of any
        // caller input.
        return android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint(
            1280,
            720,
            /* frameRate= */ 60,
        )
    }

    @JvmStatic
    fun createPerformancePoint(
        width: Int,
        height: Int,
        frameRate: Int,
    ): android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint(
            width,
            height,
            frameRate,
        )
    }

    @JvmStatic
    fun newInsetsBuilder(
        source: android.view.WindowInsets
    ): android.view.WindowInsets.Builder {
        // The new builder starts from the insets already held by source, so setters only override
        // the kinds they are given.
        return android.view.WindowInsets.Builder(source)
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun setAllowedCapturePolicy(
        builder: android.media.AudioAttributes.Builder,
        capturePolicy: Int,
    ) {
        // capturePolicy goes through unchecked and is expected to be one of the AudioAttributes
        // ALLOW_CAPTURE_BY_ constants.
        builder.setAllowedCapturePolicy(capturePolicy)
    }

    @JvmStatic
    fun setMandatorySystemGestureInsets(
        builder: android.view.WindowInsets.Builder,
        insets: android.graphics.Insets,
    ) {
        builder.setMandatorySystemGestureInsets(insets)
    }

    @JvmStatic
    fun setStableInsets(
        builder: android.view.WindowInsets.Builder,
        insets: android.graphics.Insets,
    ) {
        builder.setStableInsets(insets)
    }

    @JvmStatic
    fun setSystemGestureInsets(
        builder: android.view.WindowInsets.Builder,
        insets: android.graphics.Insets,
    ) {
        builder.setSystemGestureInsets(insets)
    }

    @JvmStatic
    fun setTappableElementInsets(
        builder: android.view.WindowInsets.Builder,
        insets: android.graphics.Insets,
    ) {
        builder.setTappableElementInsets(insets)
    }
}
