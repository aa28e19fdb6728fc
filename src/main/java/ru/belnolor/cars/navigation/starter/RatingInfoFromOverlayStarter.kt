/*
 * Declares an interface with no members, so it serves only as a type.
 */
package ru.belnolor.cars.navigation.starter

public interface RatingInfoFromOverlayStarter
