/*
 * Declares a class with no body, members or constructor parameters.
 */
package ru.belnolor.components.presentation.mapper.item

class BadgeBlockUiDataMapper
