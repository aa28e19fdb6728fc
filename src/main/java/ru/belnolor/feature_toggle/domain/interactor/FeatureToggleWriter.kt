package ru.belnolor.feature_toggle.domain.interactor

import ru.belnolor.feature_toggle.domain.entity.Feature

/**
 * Записи состояния фича-флагов / фича-тумблеров.
 */
interface FeatureToggleWriter {

    /**
     * Установка состояния фичи.
     */
    fun setEnabled(feature: Feature, enabled: Boolean?)

    /**
     * Установка флага состояния фичи.
     */
    fun setEnabledFlag(feature: Feature, enabled: Boolean)
}
