/*
 * Holds an optional ELK version string and header map, and merges newer values in while null
 * arguments leave the current ones in place.
 */
package sid.sdk.global.models

/**
 * A non-null header map replaces the current map whole; keys are not combined one by one.
 */
internal data class SIDNetwork(
    val versionELK: String? = null,
    val headersELK: Map<String, String>? = null)
{
    // Null arguments keep the current values
    fun copyNotNull(
        newVersionELK: String? = versionELK,
        newHeadersELK: Map<String, String>? = headersELK) = when
    {
        (newVersionELK == versionELK && newHeadersELK == headersELK) -> this
        else -> copy(
            if (newVersionELK == null) versionELK else newVersionELK,
            if (newHeadersELK == null) headersELK else newHeadersELK)

    }
}
