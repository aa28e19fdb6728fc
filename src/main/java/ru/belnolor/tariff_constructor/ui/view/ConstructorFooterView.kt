/*
 * Footer bar whose padding and background are set once at construction, after which bindState
 * pushes each ConstructorFooterState into child views. Children are looked up by id on every call,
 * so footerItem and actionButton must already be inside this layout before bindState or
 * setButtonAction runs.
 */
package ru.belnolor.tariff_constructor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import h61.R
import j40.Spacing
import m40.ViewClickHelper
import n91.ViewUtils
import ru.belnolor.deli_ui_kit.button.ActionButton
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem
import t61.ConstructorFooterState

/**
 * Вью футера конструктора тарифа.
 *
 * @param context Контекст.
 * @param attrs Атрибуты XML.
 */
internal class ConstructorFooterView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        val spacing = Spacing
        // Top padding is zero, while left, right and bottom share one spacing value.
        setPadding(spacing.padding(), 0, spacing.padding(), spacing.padding())
        ViewUtils.setBackgroundRes(this, R.color.footerBackground)
    }

    fun bindState(state: ConstructorFooterState) {
        ViewUtils.setVisible(this, state.visible)
        with(findViewById<IconListItem>(R.id.footerItem)) {
            setTitle(state.title.text())
            setSubtitle(state.subtitle.text())
            setValue(state.price.text())
            // One loading flag drives both the list item and the action button below.
            ViewUtils.setLoading(this, state.loading)
        }
        findViewById<ActionButton>(R.id.actionButton).setLoadingState(state.loading)
    }

    fun setButtonAction(action: () -> Unit) {
        ViewClickHelper.setClickListener(findViewById<ActionButton>(R.id.actionButton)) { action() }
    }

}
