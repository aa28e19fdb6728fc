/*
 * Declares navigation to the feature toggle screen, started by open().
 */
package ru.belnolor.feature_toggle.navigation

interface FeatureToggleRouter {

    fun open()
}
