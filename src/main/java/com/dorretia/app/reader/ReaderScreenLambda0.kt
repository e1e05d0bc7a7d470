/*
 * Packs several no-argument callbacks into one class, and classId picks which one invoke runs. Id
 * 0 reloads guide value on a ReaderModel target with the flag true, the reverse of
 * ReaderGuideReload. Ids 1 and 2, and any other id, update reminders on a Context target. These
 * differ only in the number given to RemindersLambda0: 8, 6 or 7.
 */
package com.dorretia.app.reader

import android.content.Context
import com.dorretia.app.khatm.KhatmScreenLambda3
import com.dorretia.app.remind.RemindCallbackWrapper
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.remind.RemindersLambda0

class ReaderScreenLambda0 : () -> Unit {
    /**
     * This constructor always sets classId to 0, so it always takes the guide path.
     */
    constructor(model: ReaderModel, i: Int) {
        this.value = i
        this.target = model
        this.classId = 0
    }

    val value: Int
    val target: Any
    val classId: Int

    /**
     * The classId must match the target's type, because invoke casts target by classId; id 0 with
     * a Context would fail the cast.
     */
    constructor(value: Int, target: Context, classId: Int) {
        this.value = value
        this.target = target
        this.classId = classId
    }

    override fun invoke() {
        when (classId) {
            0 -> {
                (target as ReaderModel).loadGuide(value, true)
            }
            1 -> RemindStore.update(target as Context, KhatmScreenLambda3(value, RemindersLambda0(8)).let { RemindCallbackWrapper(it, 0) })
            2 -> RemindStore.update(target as Context, KhatmScreenLambda3(value, RemindersLambda0(6)).let { RemindCallbackWrapper(it, 0) })
            else -> RemindStore.update(target as Context, KhatmScreenLambda3(value, RemindersLambda0(7)).let { RemindCallbackWrapper(it, 0) })
        }
    }
}
