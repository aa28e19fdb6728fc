/*
 * Declares a class whose only member is an empty companion object.
 */
package ru.belnolor.faq.presentation.mapper

class CategoriesToUiDataMapper {

    companion object
}
