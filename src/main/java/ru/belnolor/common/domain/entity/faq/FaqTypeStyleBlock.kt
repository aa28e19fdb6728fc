/*
 * A closed set of two style variants an FAQ block can take.
 */
package ru.belnolor.common.domain.entity.faq

sealed class FaqTypeStyleBlock {
    data object LightGrey : FaqTypeStyleBlock()
    data object BlueGrey : FaqTypeStyleBlock()
}
