/*
 * Reports whether the feature toggle is enabled, and treats a null answer as disabled.
 */
package ru.fendatia.cbr.prooface.presentation

import ru.fendatia.cbr.core.common.FeatureToggles

internal object FeatureToggleCheck : Function0<Boolean> {
    override fun invoke(): Boolean { return FeatureToggles().isEnabled() ?: false }
}
