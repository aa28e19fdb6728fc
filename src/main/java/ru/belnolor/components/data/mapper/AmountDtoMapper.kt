/*
 * Declares an internal class with no members or constructor parameters.
 */
package ru.belnolor.components.data.mapper

internal class AmountDtoMapper
