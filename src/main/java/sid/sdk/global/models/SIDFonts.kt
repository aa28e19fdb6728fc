/*
 * Holds optional semi-bold and medium font resource IDs, and merges newer IDs in while null
 * arguments leave the current IDs in place.
 */
package sid.sdk.global.models

/**
 * Both IDs default to null, so SIDFonts() sets neither font.
 */
internal data class SIDFonts(
    val semiBoldResID: Int? = null,
    val mediumResID: Int? = null)
{
    // Null arguments keep the current values
    fun copyNotNull(
        newSemiBoldResID: Int? = semiBoldResID,
        newMediumResID: Int? = mediumResID) = when
    {
        (newSemiBoldResID == semiBoldResID && newMediumResID == mediumResID) -> this
        else -> copy(
            if(newSemiBoldResID == null) semiBoldResID else newSemiBoldResID, 
            if(newMediumResID == null) mediumResID else newMediumResID)
    }
}
