/*
 * Contract for requesting an error display; every parameter is optional, with no-op defaults.
 */
package ru.belnolor.rents_long.ui.common.error.manager

interface ErrorManager {
    fun show(
        error: Throwable? = null,
        customError: ((Throwable?) -> ErrorUiData?)? = null,
        onClick: () -> Unit = {},
        onDismiss: () -> Unit = {}
    )
}
