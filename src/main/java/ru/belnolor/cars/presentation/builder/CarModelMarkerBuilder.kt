/*
 * Declares an empty class with no members or constructor parameters.
 */
package ru.belnolor.cars.presentation.builder

class CarModelMarkerBuilder
