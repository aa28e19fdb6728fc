/*
 * Holds optional error title, description and button texts, and merges newer texts over them while
 * null arguments keep the current ones.
 */
package sid.sdk.global.models

/**
 * Example: current ("T", "D", null) with copyNotNull(null, "X", "B") yields ("T", "X", "B").
 */
internal data class SIDTexts(
    val titleError: String? = null,
    val descriptionError: String? = null,
    val buttonError: String? = null)
{
    // Null arguments keep the current values
    fun copyNotNull(
        newTitleError: String? = titleError,
        newDescriptionError: String? = descriptionError,
        newButtonError: String? = buttonError) = when
    {
        (newTitleError == titleError && newDescriptionError == descriptionError && newButtonError == buttonError) -> this
        else -> copy(
            if(newTitleError == null) titleError else newTitleError,
            if(newDescriptionError == null) descriptionError else newDescriptionError,
            if(newButtonError == null) buttonError else newButtonError)
    }
}
