/*
 * Closed set of width choices: wrap, fill, an exact width, or a minimum width.
 */
package ru.belnolor.design_system.data

sealed class ComponentWidthMode {
    object Wrap : ComponentWidthMode()
    object Full : ComponentWidthMode()
    data class Exact(val width: Int) : ComponentWidthMode()
    data class NotLessThan(val width: Int) : ComponentWidthMode()
}
