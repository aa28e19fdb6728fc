/*
 * Renders ActionButtonUiData items in a recycler list: isForItem claims those items,
 * createViewHolder inflates the action button layout, and bind copies the item's fields onto the
 * button view. Taps pass through a throttled listener to invokeClick, which forwards the item's
 * clickData to the clickAction given to the delegate. Items without clickData produce no callback.
 */
package ru.belnolor.components.view.delegate.action_button

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.databinding.ViewActionButtonDelegateBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.compose.bade_group.BadgeGroupComposeView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ActionButtonViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData) =
            data is ActionButtonUiData

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(parent)

    /**
     * Holders are recycled, so bind sets every property each time, including clearing badges, and
     * no state from a previous item survives.
     */
    inner class ViewHolder(parent: ViewGroup) :
            BaseViewHolder(parent, R.layout.view_action_button_delegate) {

        private val viewBinding by viewBinding(ViewActionButtonDelegateBinding::bind)

        override fun bind(data: UiData) {
            with(data as ActionButtonUiData) {
                viewBinding.actionButton.apply {
                    setStyle(this@with.style)
                    setHeightMode(this@with.height)
                    setWidthMode(this@with.width)
                    setTitle(this@with.title.value)
                    setTitleSecondary(this@with.titleSecondary.value)
                    setSubTitle(this@with.subTitle.value)
                    setParam(this@with.param.value)
                    setBubble(this@with.bubble)
                    setTitleIcon(this@with.titleIcon)
                    setLeftIcon(this@with.leftIcon)
                    setRightIcon(this@with.rightIcon)
                    setParamIcon(this@with.paramIcon)
                    setLoadingState(this@with.loading)
                    isSelected = this@with.selected
                    // The listener captures the item bound now, and a later bind replaces it with
                    // one for the new item.
                    setThrottledClickListener { invokeClick(data, this@ActionButtonViewDelegate) }
                    // This is set after the listener because setOnClickListener makes a view
                    // clickable; for example, clickData present with loading true gives a
                    // non-clickable button.
                    isClickable = this@with.clickData != null && !this@with.loading
                    isEnabled = this@with.enabled
                    // A new badge view is built on each bind when badges exist; otherwise
                    // clearBadges removes any left from a recycled item.
                    this@with.badges?.let { badgeGroup ->
                        setBadges(BadgeGroupComposeView(context).apply { setData(badgeGroup) })
                    } ?: clearBadges()
                }
            }
        }

        private fun invokeClick(
            data: UiData,
            delegate: ActionButtonViewDelegate,
        ) {
            with(data as ActionButtonUiData) {
                // Null clickData ends here with no callback.
                clickData?.let { clickData ->
                    delegate.clickAction.invoke(
                        clickData
                    )
                }
            }
        }
    }
}
