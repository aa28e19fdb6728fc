/*
 * Holds fixed dp spacings converted to pixels through dpToPx, each evaluated once on first read
 * and cached by lazy for the life of the object. Loaders are matched to properties by name, not by
 * position, and each getSpaceN function returns the same cached value as its property.
 */
package ru.belnolor.components.view.base

import ru.belnolor.util.android.extensions.dpToPx

object Spaces {
    /**
     * The renamed getter space2 keeps the Java name free for the explicit getSpace2 below;
     * dropping the annotation would make the two clash at compile time.
     */
    @get:JvmName("space2") val space2: Int by lazy { loadSpace2() }

    @get:JvmName("space4") val space4: Int by lazy { loadSpace4() }

    private val space5: Int by lazy { loadSpace5() }

    @get:JvmName("space6") val space6: Int by lazy { loadSpace6() }

    @get:JvmName("space8") val space8: Int by lazy { loadSpace8() }

    @get:JvmName("space10") val space10: Int by lazy { loadSpace10() }

    @get:JvmName("space12") val space12: Int by lazy { loadSpace12() }

    @get:JvmName("space14") val space14: Int by lazy { loadSpace14() }

    @get:JvmName("space15") val space15: Int by lazy { loadSpace15() }

    @get:JvmName("space16") val space16: Int by lazy { loadSpace16() }

    @get:JvmName("space20") val space20: Int by lazy { loadSpace20() }

    @get:JvmName("space24") val space24: Int by lazy { loadSpace24() }

    @get:JvmName("space30") val space30: Int by lazy { loadSpace30() }

    @get:JvmName("space32") val space32: Int by lazy { loadSpace32() }

    @get:JvmName("space40") val space40: Int by lazy { loadSpace40() }

    private val space52: Int by lazy { loadSpace52() }

    private fun loadSpace4(): Int = 4.dpToPx()

    private fun loadSpace40(): Int = 40.dpToPx()

    private fun loadSpace6(): Int = 6.dpToPx()

    private fun loadSpace10(): Int = 10.dpToPx()

    private fun loadSpace8(): Int = 8.dpToPx()

    private fun loadSpace14(): Int = 14.dpToPx()

    private fun loadSpace5(): Int = 5.dpToPx()

    private fun loadSpace52(): Int = 52.dpToPx()

    private fun loadSpace2(): Int = 2.dpToPx()

    private fun loadSpace16(): Int = 16.dpToPx()

    private fun loadSpace32(): Int = 32.dpToPx()

    private fun loadSpace30(): Int = 30.dpToPx()

    private fun loadSpace12(): Int = 12.dpToPx()

    private fun loadSpace15(): Int = 15.dpToPx()

    private fun loadSpace24(): Int = 24.dpToPx()

    private fun loadSpace20(): Int = 20.dpToPx()

    /**
     * Getters are plain reads of the lazy property, so the first call through either a getter or
     * the property runs the conversion. Lazy's default mode synchronizes that first computation
     * across threads, and every later read returns the stored value.
     */
    fun getSpace4(): Int = space4

    fun getSpace40(): Int = space40

    fun getSpace6(): Int = space6

    fun getSpace8(): Int = space8

    fun getSpace10(): Int = space10

    fun getSpace12(): Int = space12

    fun getSpace14(): Int = space14

    fun getSpace15(): Int = space15

    fun getSpace16(): Int = space16

    fun getSpace2(): Int = space2

    fun getSpace20(): Int = space20

    fun getSpace24(): Int = space24

    fun getSpace30(): Int = space30

    fun getSpace32(): Int = space32
}
