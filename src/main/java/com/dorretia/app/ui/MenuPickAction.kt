/*
 * Turns a one-argument callback into a no-argument click handler that always passes the same fixed
 * value, chosen once by the id given at construction.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.ui

import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place

/**
 * Click callback that passes a fixed value, chosen by [classId], to [callback].
 */
class MenuPickAction(function: Function1<*, *>, i: Int) : Function0<Any?> {
    val classId: Int = i
    /**
     * The cast is unchecked. Ids 0 and 13 pass an Order, 14 to 16 pass a Place, and the rest pass
     * a String, so the callback must accept whatever type its id sends.
     */
    val callback: Function1<Any?, Any?> = function as Function1<Any?, Any?>

    override fun invoke(): Any? {
        when (classId) {
            0 -> callback.invoke(Order.Mushaf)
            1 -> callback.invoke("tiles")
            2 -> callback.invoke("lang")
            3 -> callback.invoke("privacy")
            4 -> callback.invoke("devices")
            5 -> callback.invoke("notices")
            6 -> callback.invoke("chg")
            7 -> callback.invoke("storage")
            8 -> callback.invoke("report")
            9 -> callback.invoke("policy")
            10 -> callback.invoke("about")
            11 -> callback.invoke("usage")
            12 -> callback.invoke("datause")
            13 -> callback.invoke(Order.Revelation)
            14 -> callback.invoke(Place.All)
            15 -> callback.invoke(Place.Mecca)
            16 -> callback.invoke(Place.Medina)
            else -> callback.invoke("")
        }
        return Unit
    }
}
