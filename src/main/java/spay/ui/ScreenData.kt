/*
 * Holds a screen's texts and URLs; header and buttonDecline are required, and all other fields
 * default to null.
 */
package spay.ui

internal data class ScreenData(
    val header: String,
    val text: String? = null,
    val declineText: String? = null,
    val buttonConfirm: String? = null,
    val buttonDecline: String,
    val buttonInform: String? = null,
    val cybercabinetUrlAndroid: String? = null,
    val cybercabinetUrlIOS: String? = null,
)
