package ru.belnolor.common.domain.entity

/**
 * A size in pixels.
 */
data class Size(val width: Int, val height: Int)
