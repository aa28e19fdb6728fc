/*
 * Bundles five caller-supplied tooltip strings, marked immutable so Compose can treat the holder
 * as stable.
 */
package ru.belnolor.design_system.compose.calendar.entity

import androidx.compose.runtime.Immutable

@Immutable
data class TooltipResources(
  val dateTooFarTooltip: String,
  val endDateIsTheSameTooltip: String,
  val dateUnavailableTooltip: String,
  val beginAndEndDateShouldBeInTheSamePeriodTooltip: String,
  val carRentDaysLimitTooltip: String,
)
