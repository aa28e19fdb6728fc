/*
 * Interface with no members; implementing it requires no methods.
 */
package ru.belnolor.cars.navigation.starter

interface GeoZonesFromCarsStarter
