/*
 * Declares BleParamsDtoMapper as an empty class with no members or state.
 */
package ru.belnolor.car.data.mapper.ble

class BleParamsDtoMapper
