/*
 * Adds no members; it is the identification provider contract under another name.
 */
package ru.belnolor.util.domain

interface DeviceIdentificationRepo : DeviceIdentificationProvider
