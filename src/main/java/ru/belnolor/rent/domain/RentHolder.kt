/*
 * Groups a nullable Rent with a fromServer flag and timestamp; data-class equality compares all
 * three.
 */
package ru.belnolor.rent.domain

import ru.belnolor.rent.domain.entity.Rent

data class RentHolder(
  val rent: Rent?,
  val fromServer: Boolean,
  val timestamp: Long
)
