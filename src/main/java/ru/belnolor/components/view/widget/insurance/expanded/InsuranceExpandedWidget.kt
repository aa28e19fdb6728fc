/*
 * Widget that shows an expanded insurance block as a vertical recycler list and turns taps into
 * insurance selection changes. showBlock stores the block and gives its mapped UI items to the
 * adapter. A click whose payload is an InsuranceItem is turned into selection changes for each
 * InsuranceGroupUiBlock in the stored block, and these are published as one ModeSwitch; any other
 * click goes to the common action processor. The stored block is the state shared by showBlock and
 * the click handler, so a tap before the first showBlock publishes an empty change list.
 */
package ru.belnolor.components.view.widget.insurance.expanded

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager

import dev.androidbroadcast.vbpd.viewBinding

import org.koin.core.component.inject

import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceGroupUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceItem
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewInsuranceExpandedDelegateBinding
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.components.view.widget.insurance.expanded.adapter.InsuranceExpandedAdapter
import ru.belnolor.components.view.widget.insurance.expanded.mapper.InsuranceExpandedUiDataMapper
import ru.belnolor.core.BaseWidget
import ru.belnolor.insurance.domain.entity.InsuranceSelectionChange
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionPublisher
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData

@StabilityInferred(parameters = 0)
class InsuranceExpandedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(context, attrs) {

    private val commonActionProcessor by inject<CommonActionProcessor>()

    /**
     * The binding is looked up through the insuranceExpandedContainer view, which exists only
     * after the layout has been inflated in init.
     */
    private val viewBinding: ViewInsuranceExpandedDelegateBinding by viewBinding(
        ViewInsuranceExpandedDelegateBinding::bind,
        R.id.insuranceExpandedContainer,
    )
    private val worker by inject<InsuranceWorker>()
    private val selectionPublisher by inject<InsuranceSelectionPublisher>()
    private val uiDataMapper by inject<InsuranceExpandedUiDataMapper>()

    private var uiBlock: InsuranceExpandedUiBlock? = null

    /**
     * The adapter is created lazily on its first use in init, and its callback sends every click
     * to onItemClick.
     */
    private val dataAdapter by lazy {
        InsuranceExpandedAdapter { data -> onItemClick(data) }
    }

    init {
        // Inflation has to come before the viewBinding access below, because the binding needs the
        // container from this layout.
        inflateLayout(R.layout.view_insurance_expanded_delegate)

        with(viewBinding.recyclerView) {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            setupDefaults()
        }
    }

    private fun onItemClick(data: ClickData) {
        when (val item = data.payload) {
            !is InsuranceItem -> commonActionProcessor.dispatchAction(data)
            else -> {
                // Собираем изменения выбора страховок по всем группам
                val changes = arrayListOf<InsuranceSelectionChange>()
                uiBlock
                    ?.uiBlocks
                    ?.forEach { block ->
                        if (block is InsuranceGroupUiBlock) {
                            // The tapped item's flag is flipped: an item with selected = true
                            // gives a change with false. Each group returns its own changes, and
                            // they are all added to one list.
                            changes +=
                                worker.buildSelectionChanges(
                                    currentBlock = block,
                                    selectionChange = InsuranceSelectionChange(item.id, !item.selected),
                                )
                        }
                    }

                selectionPublisher.publish(InsuranceSelectionMode.ModeSwitch(changes))
            }
        }
    }

    fun showBlock(block: InsuranceExpandedUiBlock) {
        // The block is saved before the list is updated, so later clicks build their changes from
        // this block and not from the previous one.
        uiBlock = block
        dataAdapter.updateItems(uiDataMapper.mapToUi(block))
    }
}
