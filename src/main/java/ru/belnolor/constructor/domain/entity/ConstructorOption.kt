/*
 * Holds one option's id, display texts, selected flag and a badge that may be null.
 */
package ru.belnolor.constructor.domain.entity

import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class ConstructorOption(
        val id: String,
        val title: String,
        val subTitle: String,
        val updateTitle: String,
        val updateSubtitle: String,
        val selected: Boolean,
        val badge: Badge?
)
