/*
 * Custom view that shows promo cards in a horizontal RecyclerView. setData maps the group's items
 * to list rows through the mapper and pushes them into the adapter. The adapter, layout manager
 * and mapper are each built lazily, once per view. They are attached to the RecyclerView in
 * onAttachedToWindow. Clicks from any card go to whatever callback setOnClickListener last stored.
 */
package ru.belnolor.design_system.components.promo_card_group

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.promo_card_group.adapter.PromoCardGroupAdapter
import ru.belnolor.design_system.components.promo_card_group.mapper.PromoCardGroupUiDataMapper
import ru.belnolor.design_system.databinding.ComponentPromoCardGroupBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData

class PromoCardGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * The lambda reads component.clickAction at click time, not at creation, so a listener set
         * later still gets clicks. With no listener set, clicks are dropped.
         */
        private fun createDataAdapter(component: PromoCardGroup) =
            PromoCardGroupAdapter { uiData ->
                component.clickAction?.invoke(uiData)
            }

        private fun createDataManager(context: Context) =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        private fun createDataMapper() = PromoCardGroupUiDataMapper()
    }

    /**
     * Inflation has to happen here, ahead of the first read of viewBinding, because the binding
     * looks up the inflated children.
     */
    init {
        inflateLayout(R.layout.component_promo_card_group)
    }

    private val viewBinding by viewBinding(ComponentPromoCardGroupBinding::bind)
    private val dataManager by lazy { createDataManager(context) }
    private val dataAdapter by lazy { createDataAdapter(this) }
    private val dataMapper by lazy { createDataMapper() }
    private var clickAction: ((ClickData) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(viewBinding.recyclerView) {
            adapter = dataAdapter
            layoutManager = dataManager
            setupDefaults()
        }
    }

    /**
     * This works before attachment too: items go into the lazily built adapter, which the
     * RecyclerView picks up on attach.
     */
    fun setData(data: PromoCardGroupData) {
        dataAdapter.updateItems(
            dataMapper.mapCardsToItems(data.items)
        )
    }

    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        this.clickAction = clickAction
    }

}
