/*
 * Holds the message and two button texts of an exit confirmation dialog, with value equality: two
 * instances with equal texts compare equal and hash alike.
 */
package ru.fendatia.cbr.internal.presentation.screen.verification

class ExitConfirmDialog(
    val message: CharSequence?,
    val buttonPositive: CharSequence?,
    val buttonNegative: CharSequence?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExitConfirmDialog) return false

        if (message != other.message) return false
        if (buttonPositive != other.buttonPositive) return false
        if (buttonNegative != other.buttonNegative) return false

        return true
    }

    override fun hashCode(): Int {
        // A null text adds 0, so an instance with all three texts null hashes to 0; each later
        // field first multiplies the running result by 31.
        var result = message?.hashCode() ?: 0
        result = 31 * result + (buttonPositive?.hashCode() ?: 0)
        result = 31 * result + (buttonNegative?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConfirmExitDialog(message=$message, buttonPositive=$buttonPositive, buttonNegative=$buttonNegative)"
    }
}
