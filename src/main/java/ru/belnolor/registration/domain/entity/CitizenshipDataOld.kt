/*
 * Deprecated counterpart of CitizenshipData whose id is an Int, not a String.
 */
package ru.belnolor.registration.domain.entity

@Deprecated("")
data class CitizenshipDataOld(val id: Int, val title: Int, val isSelected: Boolean)
