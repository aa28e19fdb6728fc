/*
 * Chooses between two orderings for applying a rent mutation.
 */
package ru.belnolor.rent.domain.entity

enum class RentMutateOrder {
    MUTATOR_FIRST,
    RENT_ONLY,
}
