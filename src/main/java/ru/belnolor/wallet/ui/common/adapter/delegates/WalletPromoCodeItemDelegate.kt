/*
 * Renders a promo code card. The delegate claims WalletPromoCodeItemUiData items, and its inner
 * ViewHolder over layout R.layout.d binds the background, texts, icons, badge, a secondary button,
 * the code with its action icon, and the root click. There are three separate tap targets, and
 * each passes its own ClickData to the delegate's clickAction: the root sends data.clickData, the
 * caption button sends buttonData.clickData, and the action icon sends codeClickData. bind casts
 * without checking, so it relies on isForItem having routed only this type here.
 */
package ru.belnolor.wallet.ui.common.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.ItemPromoCodeInfoBinding
import ru.belnolor.wallet.presentation.common.data.WalletPromoCodeItemUiData
import ru.belnolor.util.android.utils.drawable.DrawableStroke
import ru.belnolor.design_system.Dimens

class WalletPromoCodeItemDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is WalletPromoCodeItemUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.d) {

        private val viewBinding by viewBinding(ItemPromoCodeInfoBinding::bind)

        override fun bind(data: UiData) {
            // A different UiData type would throw ClassCastException here. After the cast, data is
            // smart-cast for every helper below.
            data as WalletPromoCodeItemUiData
            bindBackground(data)
            bindTitle(data)
            bindSubtitle(data)
            bindLeftIcon(data)
            bindRightIcon(data)
            bindBadge(data)
            bindSecondaryButton(data)
            bindCode(data)
            bindCodeClick(data)
            bindRoot(data)
        }

        private fun bindRoot(data: WalletPromoCodeItemUiData) = with(viewBinding.root) {
            // Clickability follows hasClickData(). The listener is attached only when that is
            // true, and it still calls nothing if clickData is null at tap time.
            isClickable = data.hasClickData()
            if (data.hasClickData()) {
                setThrottledClickListener {
                    data.clickData?.let(clickAction::invoke)
                }
            }
        }

        private fun bindBackground(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            root.background = root.buildDrawableForView(data.background)
        }

        private fun bindTitle(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            secondaryText.bindText(data.title)
        }

        private fun bindSubtitle(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            primaryText.bindText(data.subtitle)
        }

        private fun bindLeftIcon(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            leadingIcon.bindIcon(data.imageLeft)
        }

        private fun bindRightIcon(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            trailingIcon.bindIcon(data.imageRight)
        }

        private fun bindCode(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            // The label is bound whether or not there is a code. The action icon appears only for
            // a non-null code with a non-empty value, and a null code hides it.
            val code = data.code
            label.bindText(code)
            actionIcon.setVisible(code != null && code.value.isNotEmpty())
        }

        /**
         * This uses the same hide-or-fill rule as the default promo item, so a reused holder never
         * shows a stale badge.
         */
        private fun bindBadge(data: WalletPromoCodeItemUiData) {
            val badgeData = data.badgeData
            if (badgeData != null) {
                viewBinding.badge.setVisible(true)
                viewBinding.badge.setData(badgeData)
            } else {
                viewBinding.badge.setVisible(false)
            }
        }

        /**
         * The caption acts as the secondary button. Its bordered background and click listener are
         * set on every bind, even without buttonData, and in that case a tap calls nothing.
         */
        private fun bindSecondaryButton(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            val buttonData = data.buttonData
            caption.bindText(buttonData?.title)
            caption.background = caption.buildDrawableForView(
                DrawableParams(
                    defaultValue = R.color.c,
                    corners = DrawableCorners(Corner.sheetRadius),
                    stroke = DrawableStroke(Dimens.dimen1, R.color.e),
                )
            )
            caption.setThrottledClickListener {
                buttonData?.clickData?.let(clickAction::invoke)
            }
        }

        private fun bindCodeClick(data: WalletPromoCodeItemUiData) = with(viewBinding) {
            // The listener is attached in every case. When codeClickData is null it calls nothing,
            // so the icon tap is silently ignored.
            val codeClickData = data.codeClickData
            actionIcon.setOnClickListener {
                codeClickData?.let(clickAction::invoke)
            }
            // This line runs after setOnClickListener because Android's setOnClickListener marks
            // the view clickable. Setting isClickable here turns that back off when there is no
            // code click data.
            actionIcon.isClickable = codeClickData != null
        }

    }

}
