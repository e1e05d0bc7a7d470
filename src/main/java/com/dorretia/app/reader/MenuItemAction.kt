package com.dorretia.app.reader

/** Closes the menu, then runs the chosen item's action. */
class MenuItemAction(
    val onClose: () -> Unit,
    val item: MenuItem
) : Function0<Unit> {

    override fun invoke() {
        // The menu closes before the item's action runs. If onClose throws, the action never runs.
        onClose.invoke();
        item.act.invoke();
    }
}
