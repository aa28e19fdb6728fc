/*
 * Renders PaidProblemsUiData items in a recycler adapter. The delegate claims items of that type
 * and creates holders that inflate the paid-problems layout. Each holder binds a title, a subtitle
 * and an indicator drawable. It shows the button only when the item has button data, and it passes
 * the button's click data to the constructor's action.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegatePaidProblemsBinding
import ru.belnolor.account_subscriptions.presentation.root.data.PaidProblemsUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawable
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PaidProblemsViewDelegate(private val clickAction: (ClickData) -> Unit) :
    AdapterDelegate {

    override fun isForViewType(data: UiData): Boolean {
        return data is PaidProblemsUiData
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_paid_problems) {

        private val binding by viewBinding(ViewDelegatePaidProblemsBinding::bind)

        init {
            // Sets a default background with the paid-problems color and the standard corner
            // radius. Bind replaces it with the item's indicatorParams.
            with(binding.indicator) {
                background = buildDrawable(
                    DrawableParams(
                        color = R.color.paid_problems_indicator,
                        corners = DrawableCorners(Dimens.cornerRadius())
                    )
                )
            }
        }

        override fun bind(data: UiData) {
            // The unchecked cast throws ClassCastException for other data types. isForViewType
            // ensures that only PaidProblemsUiData reaches this holder.
            data as PaidProblemsUiData

            with(binding) {
                title.bindText(data.title)
                subtitle.bindText(data.subtitle)
                indicator.background = indicator.buildDrawable(data.indicatorParams)
                val button32UiData = data.buttonData
                if (button32UiData != null) {
                    button.setVisible(true)
                    with(button) {
                        this.data = button32UiData.viewData
                        // Click data is read when the tap happens. If it is null, the tap does
                        // nothing, even when the button is clickable.
                        setOnClickListener {
                            val clickData = button32UiData.clickData ?: return@setOnClickListener
                            clickAction(clickData)
                        }
                        isClickable = button32UiData.isClickable
                    }
                } else {
                    // Holders are recycled, so the button must be hidden explicitly. Otherwise an
                    // item without button data could show the previous item's button.
                    button.setVisible(false)
                }
            }
        }
    }
}
