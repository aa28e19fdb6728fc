/*
 * Renders the older paid-problems card as a classic view holder, with a title, a subtitle, a
 * rounded background and an optional button whose click goes to the list's click callback.
 * createViewHolder inflates the layout and init paints a default background. bind then replaces
 * the text, background and button state with values from OldPaidProblemsUiData.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegatePaidProblemsBinding
import ru.belnolor.account_subscriptions.presentation.root.data.OldPaidProblemsUiData
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32UiData
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
internal class OldPaidProblemsViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    /**
     * Claims only OldPaidProblemsUiData, which lets bind cast without checking.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is OldPaidProblemsUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_delegate_paid_problems) {

        private val viewBinding by viewBinding(ViewDelegatePaidProblemsBinding::bind)

        init {
            with(viewBinding) {
                // Sets a default colour with sheet-radius corners before any bind. Each bind
                // replaces it with the item's own background.
                backgroundView.background = backgroundView.buildDrawableForView(
                    DrawableParams(
                        defaultValue = R.color.paid_problems_background,
                        corners = DrawableCorners(Corner.sheetRadius)
                    )
                )
            }
        }

        override fun bind(uiData: UiData) {
            uiData as OldPaidProblemsUiData

            with(viewBinding) {
                title.bindText(uiData.title)
                subtitle.bindText(uiData.subtitle)
                backgroundView.background = backgroundView.buildDrawableForView(uiData.background)

                // Holders are reused, so a null buttonData must hide the button explicitly, or a
                // button from an earlier item would stay visible. The run block yields Unit, so
                // the elvis branch runs only when buttonData is null.
                uiData.buttonData?.run {
                    button.setVisible(true)
                    button.setData(button32Data)
                    button.setOnClickListener { onButtonClick(this) }
                    // Set after the listener, because setting a click listener makes a view
                    // clickable. This order lets isActionable = false disable clicks.
                    button.isClickable = isActionable
                } ?: button.setVisible(false)
            }
        }

        private fun onButtonClick(data: Button32UiData) {
            // Button data without clickData triggers nothing.
            data.clickData?.let(clickAction)
        }

    }

}
