/*
 * Gives region ids a distinct inline type so they cannot be passed where other string ids are
 * expected.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class RegionId(val value: String)
