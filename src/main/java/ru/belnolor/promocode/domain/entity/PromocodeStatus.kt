/*
 * Lists the three states a promocode check can end in.
 */
package ru.belnolor.promocode.domain.entity

internal enum class PromocodeStatus {

    VALID, INVALID, REVIEW

}
