/*
 * UiBlock gets the title only at construction, so later reassigning the var does not change that
 * value.
 */
package ru.belnolor.common.domain.entity

data class InfoTitleUiBlock(
    var title: String,
) : UiBlock(title)
