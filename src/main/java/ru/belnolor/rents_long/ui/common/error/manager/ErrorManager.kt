package ru.belnolor.rents_long.ui.common.error.manager

interface ErrorManager {
    /**
     * Every parameter defaults to null, so show() can be called with none of them.
     */
    fun show(
        error: Throwable? = null,
        customError: ((ErrorDto.Model) -> Unit)? = null,
        onClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    )
}
