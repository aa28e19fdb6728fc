package ru.belnolor.deli_ble.tec

/**
 * Holds no members.
 */
object TecConstants
