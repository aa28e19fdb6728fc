/*
 * Release reading skips local overrides and uses the API value, else the toggle's default.
 */
package ru.belnolor.feature_toggle.data.interactor

import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleApiReader

/**
 * Feature toggle reader for release.
 */
class FeatureToggleReaderRelease(
    private val apiReader: FeatureToggleApiReader
) : FeatureToggleReader {

    override fun read(feature: FeatureToggle): Boolean {
        // Only null falls through, so a stored false stays false.
        return apiReader.read(feature) ?: feature.isDefaultEnabled
    }
}
