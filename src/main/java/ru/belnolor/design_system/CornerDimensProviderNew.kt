/*
 * Supplies the newer corner radii, which use only two sizes, 4 dp and 8 dp. Int radii are
 * converted to pixels by dpToPx on first read and then cached. Float radii return the plain dp
 * number of a Compose Dp. Each getter reads one lazy field, so no conversion happens until that
 * radius is first used.
 */
package ru.belnolor.design_system

import androidx.compose.ui.unit.dp

import kotlin.LazyThreadSafetyMode

import ru.belnolor.util.android.extensions.dpToPx

internal class CornerDimensProviderNew : CornerDimensProvider {

    private val zeroRadius by lazy(LazyThreadSafetyMode.NONE) { 0.dpToPx() }
    private val fourRadius by lazy(LazyThreadSafetyMode.NONE) { 4.dpToPx() }
    private val defaultRadius by lazy(LazyThreadSafetyMode.NONE) { 8.dpToPx() }
    private val sixteenRadius by lazy(LazyThreadSafetyMode.NONE) { 16.dpToPx() }

    private val tinyDp by lazy(LazyThreadSafetyMode.NONE) { 4.dp }
    private val mediumDp by lazy(LazyThreadSafetyMode.NONE) { 8.dp }

    /**
     * Aliases of fourRadius, so inner, tab and chip radii all share the same cached 4 dp pixel
     * value.
     */
    private val smallPx by lazy(LazyThreadSafetyMode.NONE) { fourRadius }
    private val smallPxB by lazy(LazyThreadSafetyMode.NONE) { fourRadius }
    private val smallPxC by lazy(LazyThreadSafetyMode.NONE) { fourRadius }
    private val smallPxD by lazy(LazyThreadSafetyMode.NONE) { fourRadius }

    /**
     * Aliases of defaultRadius, so dialog, fab, sheet, card and button radii all share the 8 dp
     * pixel value.
     */
    private val defaultRadiusA by lazy(LazyThreadSafetyMode.NONE) { defaultRadius }
    private val defaultRadiusB by lazy(LazyThreadSafetyMode.NONE) { defaultRadius }
    private val defaultRadiusC by lazy(LazyThreadSafetyMode.NONE) { defaultRadius }
    private val defaultRadiusD by lazy(LazyThreadSafetyMode.NONE) { defaultRadius }
    private val defaultRadiusE by lazy(LazyThreadSafetyMode.NONE) { defaultRadius }

    override val innerRadius: Int
        get() = smallPxB

    /**
     * largeRadius, mediumRadius and pillRadius all return 8 in this provider.
     */
    override val largeRadius: Float
        get() = mediumDp.value

    override val mediumRadius: Float
        get() = mediumDp.value

    override val cardRadius: Int
        get() = defaultRadiusD

    /**
     * Type is inferred as Float from Dp.value; it is 4 here.
     */
    override val tinyRadius
        get() = tinyDp.value

    override val buttonRadius: Int
        get() = defaultRadiusE

    override val chipRadius: Int
        get() = smallPxD

    override val tabRadius: Int
        get() = smallPxC

    override val dialogRadius: Int
        get() = defaultRadiusA

    override val pillRadius: Float
        get() = mediumDp.value

    override val sheetRadius: Int
        get() = defaultRadiusC

    override val fabRadius: Int
        get() = defaultRadiusB
}
