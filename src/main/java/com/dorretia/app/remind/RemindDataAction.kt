package com.dorretia.app.remind

import com.dorretia.app.Graph

/** Marks a reminder done through `Reminders`. */
class RemindDataAction(
    private val item: RemItem,
) : (RemData) -> RemData {
    /**
     * The clock is read on each invoke, not when the action is built.
     */
    override fun invoke(data: RemData): RemData =
        Reminders.done(data, item.id, Graph.clock())
}

/** Removes a reminder through `Reminders`. */
class RemindRemoveAction(
    private val item: RemItem,
) : (RemData) -> RemData {
    /**
     * Uses the same time source as marking done.
     */
    override fun invoke(data: RemData): RemData =
        Reminders.remove(data, item.id, Graph.clock())
}
