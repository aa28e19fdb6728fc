/*
 * A sealed hierarchy of promo entries: Default, and PromoCode, which adds a code and an optional
 * button. Both subclasses override every shared property and pass it to the base constructor, so
 * shared fields can be read from PromoItem, and a type check is needed only for the extras.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

sealed class PromoItem(
    open val title: String,
    open val subtitle: String,
    open val actionItem: UiBlockAction?,
    open val imageLeft: String?,
    open val imageRight: String?,
    open val badge: Badge?
) {
    data class Default(
        override val title: String,
        override val subtitle: String,
        override val actionItem: UiBlockAction?,
        override val imageLeft: String?,
        override val imageRight: String?,
        override val badge: Badge?
    ) : PromoItem(title, subtitle, actionItem, imageLeft, imageRight, badge)

    /**
     * Declares code and button before actionItem, so positional arguments are ordered differently
     * from Default.
     */
    data class PromoCode(
        override val title: String,
        override val subtitle: String,
        val code: String,
        val button: ActionButtonUiBlock?,
        override val actionItem: UiBlockAction?,
        override val imageLeft: String?,
        override val imageRight: String?,
        override val badge: Badge?
    ) : PromoItem(title, subtitle, actionItem, imageLeft, imageRight, badge)
}
