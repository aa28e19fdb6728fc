/*
 * Supplies the older corner radii, which spread from 5 to 20 dp. Int radii come from dpToPx
 * conversions that are cached lazily. Float radii are plain dp numbers read from Compose Dp
 * values. Each getter maps one role to one cached size.
 */
package ru.belnolor.design_system

import androidx.compose.ui.unit.dp

import kotlin.LazyThreadSafetyMode

import ru.belnolor.util.android.extensions.dpToPx

internal class CornerDimensProviderOld : CornerDimensProvider {

    private val fourRadius by lazy(LazyThreadSafetyMode.NONE) { 4.dpToPx() }
    private val fiveRadius by lazy(LazyThreadSafetyMode.NONE) { 5.dpToPx() }
    private val sixRadius by lazy(LazyThreadSafetyMode.NONE) { 6.dpToPx() }
    private val eightRadius by lazy(LazyThreadSafetyMode.NONE) { 8.dpToPx() }
    private val tenRadius by lazy(LazyThreadSafetyMode.NONE) { 10.dpToPx() }
    private val twelveRadius by lazy(LazyThreadSafetyMode.NONE) { 12.dpToPx() }
    private val sixteenRadius by lazy(LazyThreadSafetyMode.NONE) { 16.dpToPx() }
    private val eighteenRadius by lazy(LazyThreadSafetyMode.NONE) { 18.dpToPx() }
    private val twentyRadius by lazy(LazyThreadSafetyMode.NONE) { 20.dpToPx() }

    private val fourDp by lazy(LazyThreadSafetyMode.NONE) { 4.dp }
    private val eightDp by lazy(LazyThreadSafetyMode.NONE) { 8.dp }
    private val twelveDp by lazy(LazyThreadSafetyMode.NONE) { 12.dp }
    private val sixteenDp by lazy(LazyThreadSafetyMode.NONE) { 16.dp }
    private val twentyDp by lazy(LazyThreadSafetyMode.NONE) { 20.dp }

    /**
     * 5 dp in pixels, where the new provider gives 4 dp.
     */
    override val innerRadius: Int
        get() = fiveRadius

    override val largeRadius: Float
        get() = sixteenDp.value

    override val mediumRadius: Float
        get() = twelveDp.value

    override val cardRadius: Int
        get() = eighteenRadius

    /**
     * 8 dp here but 4 in the new provider, so switching the flag halves it.
     */
    override val tinyRadius: Float
        get() = eightDp.value

    /**
     * 20 dp, the largest Int radius here; the new provider gives 8.
     */
    override val buttonRadius: Int
        get() = twentyRadius

    override val chipRadius: Int
        get() = eightRadius

    override val tabRadius: Int
        get() = sixRadius

    override val dialogRadius: Int
        get() = tenRadius

    /**
     * Same 20 as buttonRadius, but as a dp number rather than pixels.
     */
    override val pillRadius: Float
        get() = twentyDp.value

    override val sheetRadius: Int
        get() = sixteenRadius

    override val fabRadius: Int
        get() = twelveRadius
}
