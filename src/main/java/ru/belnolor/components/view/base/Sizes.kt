package ru.belnolor.components.view.base

import ru.belnolor.util.android.extensions.dpToPx

/**
 * Pixel sizes converted from dp, each computed once on first read and cached for the life of the
 * process. A density change after first read is not picked up. size8 has no getter here, so
 * nothing outside reads it.
 */
object Sizes {
    private val size8: Int by lazy { loadSize8() }

    private val size16: Int by lazy { loadSize16() }

    private val size20: Int by lazy { loadSize20() }

    private val size24: Int by lazy { loadSize24() }

    private val size28: Int by lazy { loadSize28() }

    private val size32: Int by lazy { loadSize32() }

    private val size40: Int by lazy { loadSize40() }

    private val size60: Int by lazy { loadSize60() }

    private val size64: Int by lazy { loadSize64() }

    private val size96: Int by lazy { loadSize96() }

    /**
     * Conversion runs inside the lazy block, so no value is computed until a getter is first
     * called.
     */
    private fun loadSize8(): Int = 8.dpToPx()

    private fun loadSize16(): Int = 16.dpToPx()

    private fun loadSize20(): Int = 20.dpToPx()

    private fun loadSize24(): Int = 24.dpToPx()

    private fun loadSize28(): Int = 28.dpToPx()

    private fun loadSize32(): Int = 32.dpToPx()

    private fun loadSize40(): Int = 40.dpToPx()

    private fun loadSize60(): Int = 60.dpToPx()

    private fun loadSize64(): Int = 64.dpToPx()

    private fun loadSize96(): Int = 96.dpToPx()

    fun getSize16(): Int = size16

    fun getSize20(): Int = size20

    fun getSize24(): Int = size24

    fun getSize28(): Int = size28

    fun getSize32(): Int = size32

    fun getSize40(): Int = size40

    fun getSize60(): Int = size60

    fun getSize64(): Int = size64

    fun getSize96(): Int = size96
}
