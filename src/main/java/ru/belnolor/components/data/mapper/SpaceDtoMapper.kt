/*
 * Declares SpaceDtoMapper, an internal class with no members or behavior.
 */
package ru.belnolor.components.data.mapper

internal class SpaceDtoMapper
