/*
 * Exception whose message is "Unknown option: " followed by the option; instances with equal
 * option strings are equal and hash alike, and toString shows the option, not the message.
 */
package spay.ui

class UnknownFeatureOption constructor(
    val option: String
) : IllegalStateException("Unknown option: $option") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnknownFeatureOption) return false

        if (option != other.option) return false

        return true
    }

    override fun hashCode() = option.hashCode()

    override fun toString() = "UnknownFeatureOption(option=$option)"
}
