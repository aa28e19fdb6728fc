/*
 * Abstract sealed base whose subtypes all reach FeatureToggle with a null id, a false default and
 * no description.
 */
package ru.belnolor.feature_toggle.domain.entity

import ru.belnolor.feature_toggle.FeatureToggle

sealed class Release : FeatureToggle(
    null,
    false,
    description = null
)
