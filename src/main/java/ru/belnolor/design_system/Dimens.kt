package ru.belnolor.design_system

import kotlin.LazyThreadSafetyMode

import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.dpFloatToPx

object Dimens {
    /**
     * Fractional conversion keeps a sub-dp width; an integer conversion would round 0.6 dp.
     */
    val hairline by lazy(LazyThreadSafetyMode.NONE) { 0.6f.dpFloatToPx() }

    /**
     * Each value is converted to pixels on first read and cached for the process, so a later
     * density change is not reflected. NONE mode assumes access from a single thread.
     */
    private val dimen78 by lazy(LazyThreadSafetyMode.NONE) { 78.dpToPx() }
    private val dimen114 by lazy(LazyThreadSafetyMode.NONE) { 114.dpToPx() }
    private val dimen117 by lazy(LazyThreadSafetyMode.NONE) { 117.dpToPx() }
    private val dimen135 by lazy(LazyThreadSafetyMode.NONE) { 135.dpToPx() }
    private val dimen162 by lazy(LazyThreadSafetyMode.NONE) { 162.dpToPx() }
    private val dimen175 by lazy(LazyThreadSafetyMode.NONE) { 175.dpToPx() }

    /**
     * Names give the dp input; the stored value is in pixels, e.g. dimen16 at density 2 would be
     * 32.
     */
    val dimen1 by lazy(LazyThreadSafetyMode.NONE) { 1.dpToPx() }
    val dimen2 by lazy(LazyThreadSafetyMode.NONE) { 2.dpToPx() }
    val dimen4 by lazy(LazyThreadSafetyMode.NONE) { 4.dpToPx() }
    val dimen5 by lazy(LazyThreadSafetyMode.NONE) { 5.dpToPx() }
    val dimen6 by lazy(LazyThreadSafetyMode.NONE) { 6.dpToPx() }
    val dimen8 by lazy(LazyThreadSafetyMode.NONE) { 8.dpToPx() }
    val dimen10 by lazy(LazyThreadSafetyMode.NONE) { 10.dpToPx() }
    val dimen12 by lazy(LazyThreadSafetyMode.NONE) { 12.dpToPx() }
    val dimen16 by lazy(LazyThreadSafetyMode.NONE) { 16.dpToPx() }
    val dimen18 by lazy(LazyThreadSafetyMode.NONE) { 18.dpToPx() }
    val dimen20 by lazy(LazyThreadSafetyMode.NONE) { 20.dpToPx() }
    val dimen24 by lazy(LazyThreadSafetyMode.NONE) { 24.dpToPx() }
    val dimen32 by lazy(LazyThreadSafetyMode.NONE) { 32.dpToPx() }
    val dimen48 by lazy(LazyThreadSafetyMode.NONE) { 48.dpToPx() }
    val dimen64 by lazy(LazyThreadSafetyMode.NONE) { 64.dpToPx() }
    val dimen72 by lazy(LazyThreadSafetyMode.NONE) { 72.dpToPx() }
    val dimen80 by lazy(LazyThreadSafetyMode.NONE) { 80.dpToPx() }
    val dimen84 by lazy(LazyThreadSafetyMode.NONE) { 84.dpToPx() }
    val dimen100 by lazy(LazyThreadSafetyMode.NONE) { 100.dpToPx() }
    val dimen214 by lazy(LazyThreadSafetyMode.NONE) { 214.dpToPx() }
    val dimen120 by lazy(LazyThreadSafetyMode.NONE) { 120.dpToPx() }
    val dimen140 by lazy(LazyThreadSafetyMode.NONE) { 140.dpToPx() }
    val dimen186 by lazy(LazyThreadSafetyMode.NONE) { 186.dpToPx() }

    /** Widths of the left and center columns of a three-column details row. */
    val tripleLeftColumnWidth: Int
        get() = dimen114
    val tripleCenterColumnWidth: Int
        get() = dimen78

    /** Horizontal padding (twice the standard 8 dp) and minimum height of a text area. */
    val doubleStandard: Int
        get() = dimen16
    val minInputHeight: Int
        get() = dimen48

    val toastCornerRadius: Int
        get() = dimen12

    /** Height the wallet header grows by when it shows its additional row (icon and caption). */
    val additionalHeaderHeight: Int
        get() = dimen32

    /** Height of the wallet header's text that grows with the font scale. */
    val scalableTextHeight: Int
        get() = dimen64

    /** Space left above the address picker's search field for its back chip and title row. */
    val titleOffset: Int
        get() = dimen64

    /** Side of a square icon from a URL (map label icons, tariff title icons), as components' Sizes.iconSize(). */
    val iconSize: Int
        get() = dimen24
}
