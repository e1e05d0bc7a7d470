/*
 * Wraps framework calls for render effects, scroll capture targets and view translation as static
 * functions. The translation helpers pair up: setTranslationText writes a request value and
 * getTranslationText reads a response value, both under the same text key.
 */
package androidx.media3.common.util

object UtilApiModelOutline0 {
    @JvmStatic
    fun clearRenderEffect(renderNode: android.graphics.RenderNode) {
        // Passing null removes whatever effect the node currently draws with.
        renderNode.setRenderEffect(null)
    }

    @JvmStatic
    fun clearRenderEffect(view: android.view.View) {
        view.setRenderEffect(null)
    }

    @JvmStatic
    fun createScrollCaptureTarget(
        view: android.view.View,
        rect: android.graphics.Rect,
        point: android.graphics.Point,
        callback: android.view.ScrollCaptureCallback,
    ): android.view.ScrollCaptureTarget {
        return android.view.ScrollCaptureTarget(view, rect, point, callback)
    }

    @JvmStatic
    fun getTranslationText(
        response: android.view.translation.ViewTranslationResponse
    ): android.view.translation.TranslationResponseValue? {
        // Returns null when the response carries no value under this key; the key must stay
        // identical to the one in setTranslationText.
        return response.getValue("android:text")
    }

    @JvmStatic
    fun newTranslationRequestBuilder(
        id: android.view.autofill.AutofillId,
        virtualChildId: Long,
    ): android.view.translation.ViewTranslationRequest.Builder {
        return android.view.translation.ViewTranslationRequest.Builder(id, virtualChildId)
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun setTranslationText(
        builder: android.view.translation.ViewTranslationRequest.Builder,
        value: android.view.translation.TranslationRequestValue,
    ) {
        // Writes under the same key that getTranslationText reads, so both sides of a translation
        // agree on where the text lives.
        builder.setValue(
            "android:text",
            value,
        )
    }
}
