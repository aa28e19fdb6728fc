/*
 * Lists the three favourite kinds; FavoriteAddress.isHomeOrWork groups HOME and WORK together.
 */
package ru.belnolor.address.domain.entity

enum class FavoriteType {

    HOME,
    WORK,
    OTHER,
}
