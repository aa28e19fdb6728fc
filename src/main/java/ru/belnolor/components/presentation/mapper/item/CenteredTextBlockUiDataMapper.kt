/*
 * Declares a bodiless class with no properties or methods.
 */
package ru.belnolor.components.presentation.mapper.item

class CenteredTextBlockUiDataMapper
