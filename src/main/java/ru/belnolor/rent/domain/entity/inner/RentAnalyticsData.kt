/*
 * Four rent metrics, all stored as strings rather than numbers.
 */
package ru.belnolor.rent.domain.entity.inner

data class RentAnalyticsData(
    val billSum: String,
    val costPerMinute: String,
    val petrolLevel: String,
    val rentTime: String
)
