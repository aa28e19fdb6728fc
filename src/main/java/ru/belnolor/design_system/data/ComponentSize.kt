package ru.belnolor.design_system.data

/**
 * Width and height of a component in pixels (or ViewGroup.LayoutParams constants).
 */
data class ComponentSize(
    val width: Int,
    val height: Int,
)
