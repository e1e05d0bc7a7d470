/*
 * Hands onSet one fixed value when clicked: an Order, a Place or a string key, chosen by the
 * class_id set at construction. Ids 0 through 15 each map to their own value, and any other id
 * reaches the else branch.
 */
package com.dorretia.app.ui

import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place

/** Click callback handing a fixed value, chosen by [class_id], to [onSet]. */
class QuranListLambda14 : Function0<Unit> {
    constructor(onSet: Function1<Any?, Unit>, classId: Int) {
        class_id = classId
        this.onSet = onSet
    }

    override fun invoke() {
        when (class_id) {
            // Ids 0 and 12 pass the two Order values, and ids 13 to 15 pass the three Place
            // values.
            0 -> onSet(Order.Mushaf)
            1 -> onSet("lang")
            2 -> onSet("privacy")
            3 -> onSet("devices")
            4 -> onSet("notices")
            5 -> onSet("chg")
            6 -> onSet("storage")
            7 -> onSet("report")
            8 -> onSet("policy")
            9 -> onSet("about")
            10 -> onSet("usage")
            11 -> onSet("datause")
            12 -> onSet(Order.Revelation)
            13 -> onSet(Place.All)
            14 -> onSet(Place.Mecca)
            15 -> onSet(Place.Medina)
            else -> onSet("")
        }
    }

    val class_id: Int
    val onSet: Function1<Any?, Unit>
}
