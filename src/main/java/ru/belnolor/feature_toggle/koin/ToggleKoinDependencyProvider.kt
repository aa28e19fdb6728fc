/*
 * Supplies the toggle reader to ToggleDependencyProvider users by asking Koin (the global context
 * by default) for it on every property read.
 */
package ru.belnolor.feature_toggle.koin

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider

class ToggleKoinDependencyProvider(
    private val koin: Koin = KoinPlatformTools.defaultContext().get()
) : ToggleDependencyProvider {

    override val toggleReader: FeatureToggleReader
        get() = koin.get()
}
