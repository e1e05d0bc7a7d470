/*
 * Adapts one callback into a one-argument function whose behavior depends on classId. Branch 0
 * passes the cfg of a RemData through the callback, timestamps the returned RemCfg and returns an
 * updated copy of the data. Branch 1 forwards a String, and every other id forwards an Int plus
 * one; these branches return Unit.
 */
package com.dorretia.app.remind

import com.dorretia.app.Graph

// classId picks which of the shared lambda bodies runs.
class RemindCallbackWrapper(val callback: Function1<Any?, Any?>, val classId: Int) :
Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (this.classId) {
            0 -> {
                val data = p1 as RemData
                // The callback must return a RemCfg here, or the cast throws ClassCastException.
                val cfg = this.callback.invoke(data.cfg) as RemCfg
                // Stamp the updated config and the data with the current clock time.
                val updatedCfg = cfg.copy(cfg.component1(), cfg.component2(), (Graph.clock.invoke() as Number).toLong())
                // The clock is invoked a second time, so the two stamps can differ if it advances
                // between the calls.
                return data.copy((Graph.clock.invoke() as Number).toLong(), cfg = updatedCfg)
            }

            1 -> {
                val text = p1 as String
                this.callback.invoke(text)
                return Unit
            }

            2 -> {
                // An input of 4 reaches the callback as 5.
                this.callback.invoke((p1 as Int) + 1)
                return Unit
            }

            3 -> {
                this.callback.invoke((p1 as Int) + 1)
                return Unit
            }

            4 -> {
                this.callback.invoke((p1 as Int) + 1)
                return Unit
            }

            else -> {
                this.callback.invoke((p1 as Int) + 1)
                return Unit
            }
        }
    }
}
