/*
 * Holds fixed dp sizes converted to pixels through dpToPx, each computed on first read and then
 * cached by lazy, so a later change in whatever dpToPx reads is not picked up. The getSizeN
 * functions and the renamed property getters return the same cached value, so Java callers can use
 * either form.
 */
package ru.belnolor.components.view.base

import ru.belnolor.util.android.extensions.dpToPx

object Sizes {
    private val size8: Int by lazy { loadSize8() }

    /**
     * JvmName renames the Java getter from getSize16 to size16; without it, the property getter
     * and the explicit getSize16 below would share one JVM signature and the class would not
     * compile. The same holds for every annotated property here.
     */
    @get:JvmName("size16") val size16: Int by lazy { loadSize16() }

    @get:JvmName("size20") val size20: Int by lazy { loadSize20() }

    @get:JvmName("size24") val size24: Int by lazy { loadSize24() }

    @get:JvmName("size28") val size28: Int by lazy { loadSize28() }

    @get:JvmName("size32") val size32: Int by lazy { loadSize32() }

    @get:JvmName("size40") val size40: Int by lazy { loadSize40() }

    @get:JvmName("size60") val size60: Int by lazy { loadSize60() }

    @get:JvmName("size64") val size64: Int by lazy { loadSize64() }

    @get:JvmName("size96") val size96: Int by lazy { loadSize96() }

    /**
     * Side of a square icon inside a button or a list row.
     */
    fun iconSize(): Int = size24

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
