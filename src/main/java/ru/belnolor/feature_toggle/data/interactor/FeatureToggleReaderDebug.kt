/*
 * In debug, a locally stored value wins, then the API value, then the toggle's default.
 */
package ru.belnolor.feature_toggle.data.interactor

import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleApiReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleLocalReader

/**
 * Feature toggle reader for debug.
 */
class FeatureToggleReaderDebug(
    private val localReader: FeatureToggleLocalReader,
    private val apiReader: FeatureToggleApiReader
) : FeatureToggleReader {

    override fun read(feature: FeatureToggle): Boolean {
        // A null from a reader means it has no value, so a local null with an API false gives
        // false without reaching the default.
        return localReader.read(feature)
            ?: apiReader.read(feature)
            ?: feature.isDefaultEnabled
    }
}
