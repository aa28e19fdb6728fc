/*
 * Persists toggle values to the injected SharedPreferences. writeNullable stores or clears the
 * entry under the toggle's local name, while write stores under its API name, and both commit
 * before returning.
 */
package ru.belnolor.feature_toggle.data.interactor

import android.annotation.SuppressLint
import android.content.SharedPreferences
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.feature_toggle.domain.entity.toApiName
import ru.belnolor.feature_toggle.domain.entity.toLocalName

/**
 * [FeatureToggleWriter] implementation.
 */
class FeatureToggleWriterImpl(
    private val prefs: SharedPreferences
) : FeatureToggleWriter {

    /**
     * commit writes synchronously on the calling thread, unlike apply, and the lint warning about
     * that is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    override fun writeNullable(feature: FeatureToggle, enabled: Boolean?) {
        val key = feature.toLocalName()
        prefs.edit().run {
            // A null value removes the stored key
            if (enabled == null || putBoolean(key, enabled) == null) {
                remove(key)
            }
            commit()
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun write(feature: FeatureToggle, enabled: Boolean) {
        // The key comes from toApiName, so this entry is separate from the one writeNullable keeps
        // under toLocalName.
        val key = feature.toApiName()
        prefs.edit().run {
            putBoolean(key, enabled)
            commit()
        }
    }

}
