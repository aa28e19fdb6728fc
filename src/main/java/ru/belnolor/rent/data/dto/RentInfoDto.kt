/*
 * Open, empty base class for rent states. RentStateAdapterProvider picks its concrete subclass by
 * type label.
 */
package ru.belnolor.rent.data.dto

open class RentInfoDto
