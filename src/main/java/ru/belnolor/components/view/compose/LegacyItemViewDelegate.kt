/*
 * Shows a single UI item inside one frame view, choosing a view delegate by the item's runtime
 * type. Each submitData call hands a one-element list to a ViewGroupAdapter that is built on first
 * use. The adapter's factory calls createViewHolder, which builds the holder, binds the item and
 * stores the holder in the view's tag. A later bind finds that holder through the tag. Click
 * callbacks reach the delegates when their holders are built, so the listener should be set before
 * the first item is submitted.
 */
package ru.belnolor.components.view.compose

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.internal.requireViewByIdCompat
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.data.ui.BlockDividerUiData
import ru.belnolor.components.data.ui.CarouselGalleryBlockUiData
import ru.belnolor.components.data.ui.ImageBlockUiData
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.data.ui.InsuranceCollapsedUiData
import ru.belnolor.components.data.ui.InsuranceExpandedUiData
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.data.ui.details_list_item.DetailsListItemBlockUiData
import ru.belnolor.components.data.ui.details_list_item.DetailsListItemComposeViewDelegate
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.components.databinding.ViewUiBlockFrameBinding
import ru.belnolor.components.view.actions_group.GridActionButtonsViewDelegate
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.components.view.delegate.BadgesBlockViewDelegate
import ru.belnolor.components.view.delegate.BlockDividerViewDelegate
import ru.belnolor.components.view.delegate.CarouselGalleryWidgetViewDelegate
import ru.belnolor.components.view.delegate.FuelLevelViewDelegate
import ru.belnolor.components.view.delegate.ImageBlockViewDelegate
import ru.belnolor.components.view.delegate.InfoTopicViewDelegate
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.ListItemWidgetDelegate
import ru.belnolor.components.view.delegate.SwitchItemViewDelegate
import ru.belnolor.components.view.delegate.SwitchItemWidgetDelegate
import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.delegate.TileGalleryWidgetViewDelegate
import ru.belnolor.components.view.delegate.action_button.ActionButtonViewDelegate
import ru.belnolor.components.view.widget.insurance.collapsed.InsuranceCollapsedWidgetDelegate
import ru.belnolor.components.view.widget.insurance.expanded.InsuranceExpandedWidgetDelegate
import ru.belnolor.core.BaseWidget
import ru.belnolor.design_system.components.card.delegate.CardUiData
import ru.belnolor.design_system.components.card.delegate.CardViewDelegate
import ru.belnolor.design_system.components.card_button.delegate.CardButtonUiData
import ru.belnolor.design_system.components.card_button.delegate.CardButtonViewDelegate
import ru.belnolor.design_system.components.chips_group.delegate.ChipsGroupUiData
import ru.belnolor.design_system.components.chips_group.delegate.ChipsGroupViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLUiData
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.m.delegate.DetailsListItemDoubleMUiData
import ru.belnolor.design_system.components.details_list_item_double.m.delegate.DetailsListItemDoubleMViewDelegate
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSUiData
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSViewDelegate
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleUiData
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleViewDelegate
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.divider.delegate.DividerViewDelegate
import ru.belnolor.design_system.components.expandable_list.delegate.ExpandableListListViewDelegate
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigViewDelegate
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupUiData
import ru.belnolor.design_system.components.photo_preview_group.delegate.PhotoPreviewGroupViewDelegate
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonViewDelegate
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoUiData
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoViewDelegate
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.design_system.components.table.delegate.TableUiData
import ru.belnolor.design_system.components.table.delegate.TableViewDelegate
import ru.belnolor.design_system.components.tabs.delegate.TabsUiData
import ru.belnolor.design_system.components.tabs.delegate.TabsViewDelegate
import ru.belnolor.design_system.components.text_area.delegate.TextAreaUiData
import ru.belnolor.design_system.components.text_area.delegate.TextAreaViewDelegate
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.components.title.delegate.TitleViewDelegate
import ru.belnolor.design_system.compose.space.SpaceComposeDelegate
import ru.belnolor.util.android.extensions.disableParentClipping
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class LegacyItemViewDelegate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(context, attrs) {

    /**
     * The choice between eager and lazy binding follows isInEditMode, so layout previews get a
     * binding built on the spot while running code builds it only when the binding is first read.
     */
    private val viewBindingDelegate: ViewBindingProperty<ViewGroup, ViewUiBlockFrameBinding> = if (isInEditMode) {
        EagerViewBindingProperty(ViewUiBlockFrameBinding.bind(requireViewByIdCompat(R.id.frame)))
    } else {
        // The lambda gets this widget as viewGroup and looks up R.id.frame inside it. It runs on
        // the first read of viewBinding, which is in the init block after inflateLayout, so the
        // frame already exists by then.
        LazyViewBindingProperty { viewGroup: ViewGroup ->
            ViewUiBlockFrameBinding.bind(viewGroup.requireViewByIdCompat(R.id.frame))
        }
    }

    /**
     * Every use of the frame goes through this property, so the first access decides when the lazy
     * binding lambda above runs.
     */
    private val viewBinding by viewBindingDelegate

    /**
     * The adapter is built only on the first submitData call, not during construction.
     */
    private val adapterLazy = lazy { createAdapter() }

    /**
     * Starts as a no-op. Delegates built by createViewHolder are given the value held here at that
     * moment, so a listener set later does not reach them, with one exception. The ChipsGroup
     * lambda reads this field at click time and does see later changes.
     */
    private var clickAction: (ClickData) -> Unit = {}

    init {
        // This must come before any read of viewBinding, because the lazy binding looks up
        // R.id.frame and would fail if the layout were not inflated yet.
        inflateLayout(R.layout.view_ui_block_frame)
        // Turning off clipChildren and clipToPadding lets the hosted item's views draw past the
        // frame's bounds and padding.
        with(viewBinding.frame) {
            clipChildren = false
            clipToPadding = false
        }
        // Runs after the frame's own flags are set and uses the frame from the same binding as the
        // lines above.
        viewBinding.frame.disableParentClipping()
    }

    // Creates the holder of the matching delegate, binds the item to it and keeps the holder in
    // its view's tag, so a later change of the item rebinds that view.
    private fun createViewHolder(uiData: UiData) =
        when (uiData) {
            is SpaceUiData -> SpaceViewDelegate()
            is ru.belnolor.components.data.ui.list_item.OldListItemUiData -> ListItemViewDelegate(clickAction)
            is ThinDividerUiData -> ThinDividerViewDelegate()
            is BlockDividerUiData -> BlockDividerViewDelegate()
            is ActionButtonUiData -> ActionButtonViewDelegate(clickAction)
            is BadgesBlockUiData -> BadgesBlockViewDelegate()
            is ListItemBlockUiData -> ListItemWidgetDelegate(clickAction)
            is TileGalleryBlockUiData -> TileGalleryWidgetViewDelegate()
            is CarouselGalleryBlockUiData -> CarouselGalleryWidgetViewDelegate()
            is TextUiData -> TextViewDelegate()
            is ActionButtonWidgetUiData -> ActionButtonWidgetDelegate(clickAction)
            is ImageBlockUiData -> ImageBlockViewDelegate()
            is InsuranceCollapsedUiData -> InsuranceCollapsedWidgetDelegate(clickAction)
            is InsuranceExpandedUiData -> InsuranceExpandedWidgetDelegate()
            is ru.belnolor.components.data.ui.list_item.SwitchItemUiData -> SwitchItemViewDelegate(clickAction)
            is SwitchItemWidgetUiData -> SwitchItemWidgetDelegate(clickAction)
            is InfoTopicUiData -> InfoTopicViewDelegate()
            is GridActionButtonsUiData -> GridActionButtonsViewDelegate(clickAction)
            is FuelLevelUiData -> FuelLevelViewDelegate()
            is ListItemBigUiData -> ListItemBigViewDelegate(clickAction)
            is DividerUiData -> DividerViewDelegate()
            is CardButtonUiData -> CardButtonViewDelegate(clickAction)
            is PrimaryButtonUiData -> PrimaryButtonViewDelegate(clickAction)
            is SecondaryButtonMainUiData -> SecondaryButtonMainViewDelegate(clickAction)
            is DetailsListItemDoubleSUiData -> DetailsListItemDoubleSViewDelegate()
            is DetailsListItemDoubleMUiData -> DetailsListItemDoubleMViewDelegate()
            is DetailsListItemDoubleLUiData -> DetailsListItemDoubleLViewDelegate()
            is DetailsListItemTripleUiData -> DetailsListItemTripleViewDelegate()
            is DetailsListItemBlockUiData -> DetailsListItemComposeViewDelegate()
            is CardUiData -> CardViewDelegate(clickAction)
            is TabsUiData -> TabsViewDelegate(clickAction)
            is TitleUiData -> TitleViewDelegate()
            is TextAreaUiData -> TextAreaViewDelegate(clickAction)
            is ChipsGroupUiData -> ChipsGroupViewDelegate { view -> clickAction(ClickData(payload = view)) }
            is PhotoPreviewGroupUiData -> PhotoPreviewGroupViewDelegate(clickAction)
            is TableUiData -> TableViewDelegate()
            is RentInfoUiData -> RentInfoViewDelegate(clickAction)
            is ExpandableListUIData -> ExpandableListListViewDelegate(clickAction)
            is ru.belnolor.design_system.compose.space.SpaceUiData -> SpaceComposeDelegate()
            else -> null
        }?.createViewHolder(viewBinding.frame)?.also { it.bind(uiData); it.itemView.tag = it }

    /**
     * This only replaces the stored callback. For example, if submitData built a
     * ListItemViewDelegate while the field still held the no-op, that delegate keeps the no-op. A
     * ChipsGroupViewDelegate built at the same time would call the new callback, because its
     * lambda reads the field on each click.
     */
    fun setOnClickActionListener(clickAction: (ClickData) -> Unit) {
        this.clickAction = clickAction
    }

    /**
     * The first lambda gives the frame as the container. The second builds a view for an item and
     * falls back to an empty View with no tag when createViewHolder returns null, so an unknown
     * type takes a slot but shows nothing. The third lambda rebinds an existing view to new data
     * through the holder kept in its tag. Because the type argument is erased, the cast checks
     * only that the tag is a TypedViewHolder, and a missing tag turns the call into a no-op.
     */
    private fun createAdapter() = ViewGroupAdapter<View, UiData>(
        { viewBinding.frame },
        { parent, data ->
            createViewHolder(data)?.itemView ?: View(parent.context)
        },
        { view, data ->
            @Suppress("UNCHECKED_CAST")
            (view.tag as? TypedViewHolder<UiData>)?.bind(data)
        }
    )

    /**
     * Each call wraps the item in a one-element list, so the frame is always driven by a single
     * item. The first call also builds the adapter through adapterLazy.
     */
    fun submitData(data: UiData) {
        adapterLazy.value.submitItems(listOf(data))
    }
}
