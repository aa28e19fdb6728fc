/*
 * A single shared divider block whose id is always "line_divider".
 */
package ru.belnolor.common.domain.entity

object ThinDividerUiBlock : UiBlock(id = "line_divider")
