/*
 * Holds one citizenship option: a String id, an Int title and its selection state.
 */
package ru.belnolor.registration.domain.entity

data class CitizenshipData(val id: String, val title: Int, val isSelected: Boolean)
