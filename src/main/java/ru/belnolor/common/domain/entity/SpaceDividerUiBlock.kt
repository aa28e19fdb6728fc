package ru.belnolor.common.domain.entity

/**
 * Defines a singleton UI block whose id is fixed as space_divider.
 */
object SpaceDividerUiBlock : UiBlock("space_divider")
