/*
 * Bundles four caller-supplied strings for two headers and the select and reset buttons.
 */
package ru.belnolor.design_system.compose.calendar.entity

import androidx.compose.runtime.Immutable

@Immutable
data class TimePickerResources(
  val receiveHeaderText: String,
  val returnHeaderText: String,
  val selectButtonText: String,
  val resetButtonText: String,
)
