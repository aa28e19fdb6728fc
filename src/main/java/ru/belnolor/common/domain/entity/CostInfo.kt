/*
 * Holds a cost with a value, unit and title.
 */
package ru.belnolor.common.domain.entity

/**
 * Value and unit are private but still count in equals and toString.
 */
data class CostInfo(private val value: Double, private val unit: String, val title: String)
