package ru.belnolor.components.dialog

/**
 * Style of dialog appearance
 */
sealed class DialogStyle {
    /**
     * Centered modal dialog, shown by ModalDialog.
     */
    object Modal : DialogStyle()

    /**
     * Bottom sheet dialog, shown by SheetDialog.
     */
    object Sheet : DialogStyle()

    /**
     * Sheet with a toolbar header, shown by TitledDialog.
     */
    object Titled : DialogStyle()
}
