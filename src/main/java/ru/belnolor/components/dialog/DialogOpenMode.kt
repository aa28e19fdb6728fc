package ru.belnolor.components.dialog

/**
 * Mode for open dialog
 */
sealed class DialogOpenMode {
    /**
     * Only one dialog may be open at a time.
     */
    object Single : DialogOpenMode()

    /**
     * Several dialogs may be open at the same time.
     */
    object Multiple : DialogOpenMode()
}
