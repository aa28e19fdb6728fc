/*
 * Time of day stored as separate byte-sized hour and minute fields.
 */
package ru.alneria.sdk

public data class DayTime(
    val hours: Byte,
    val minutes: Byte,
)
