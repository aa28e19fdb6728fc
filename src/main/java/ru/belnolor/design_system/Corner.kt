/*
 * Exposes corner radii through one provider chosen on first access: the new set when
 * ConfigurationDs.useNewDimens is true, else the old set. Int radii are pixels and Float radii are
 * dp numbers.
 */
package ru.belnolor.design_system

import kotlin.LazyThreadSafetyMode

object Corner {

    /**
     * Built once and never rebuilt, so useNewDimens must be set before any radius is first read;
     * later changes are not seen.
     */
    private val provider by lazy(LazyThreadSafetyMode.NONE) { createProvider() }

    private fun createProvider(): CornerDimensProvider {
        return if (ConfigurationDs.useNewDimens) {
            CornerDimensProviderNew()
        } else {
            CornerDimensProviderOld()
        }
    }

    val dialogRadius: Int
        get() = provider.dialogRadius

    val fabRadius: Int
        get() = provider.fabRadius

    val sheetRadius: Int
        get() = provider.sheetRadius

    val cardRadius: Int
        get() = provider.cardRadius

    val buttonRadius: Int
        get() = provider.buttonRadius

    val innerRadius: Int
        get() = provider.innerRadius

    val chipRadius: Int
        get() = provider.chipRadius

    val tabRadius: Int
        get() = provider.tabRadius

    /**
     * Type is inferred from the provider as Float, a dp number like the other Float radii.
     */
    val mediumRadius
        get() = provider.mediumRadius

    val largeRadius: Float
        get() = provider.largeRadius

    val pillRadius: Float
        get() = provider.pillRadius

    val tinyRadius: Float
        get() = provider.tinyRadius
}
