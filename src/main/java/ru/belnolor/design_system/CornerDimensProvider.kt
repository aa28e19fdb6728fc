/*
 * Contract for a set of corner radii: in the New and Old providers, Int members are pixel sizes
 * and Float members are dp numbers.
 */
package ru.belnolor.design_system

interface CornerDimensProvider {

    val dialogRadius: Int

    val fabRadius: Int

    val sheetRadius: Int

    val cardRadius: Int

    val buttonRadius: Int

    val innerRadius: Int

    val chipRadius: Int

    val tabRadius: Int

    val mediumRadius: Float

    val largeRadius: Float

    val pillRadius: Float

    val tinyRadius: Float
}
