/*
 * Pairs a display title with a Date, shaped like RideItem.StartedAt.
 */
package ru.belnolor.rents_history.domain.entity

import java.util.Date

data class ViolatedAt(val title: String, val date: Date)
