package ru.belnolor.feature_toggle.domain.interactor

import ru.belnolor.feature_toggle.domain.entity.Feature

/**
 * Получения состояния фича-флагов / фича-тумблеров.
 */
interface FeatureToggleReader {
    /**
     * Включен/выключен ли заданный [feature].
     */
    fun isEnabled(feature: Feature): Boolean
}
