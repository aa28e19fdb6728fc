package ru.belnolor.feature_toggle

/**
 * Feature toggle.
 *
 * @param id Unique id.
 * @param value Default value of toggle.
 * @param description Description.
 */
abstract class FeatureToggle(
    open val id: String,
    private val value: Boolean,
    open val description: String
) {

    /**
     * Default toggle value.
     */
    open val isDefaultEnabled: Boolean
        get() = value
}
