/*
 * Turns feature data into rows for the toggle bottom sheet: a header, one white row per feature
 * with dividers between them, and, for a tapped feature, a dialog of variants. buildFeatureItems
 * lays the variants out as a grouped card: an API row for API features, then a true row and a
 * false row, with thin dividers between rows and a space at the end. The variant that matches the
 * current FeatureState gets the check icon and no click data, so only the other variants can be
 * chosen. Each chosen variant sends a FeatureVariant payload back to the view model.
 */
package ru.belnolor.feature_toggle.presentation.mapper

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderDivider
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feature_toggle.R
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.entity.FeatureState
import ru.belnolor.feature_toggle.domain.entity.FeatureVariant
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class FeatureToggleUiDataMapper(private val resourceManager: ResourceManager) {

    /**
     * Uses the feature description as the dialog title and turns the dialog divider off.
     */
    fun buildDialog(
        feature: Feature,
        featureApiValue: Boolean?,
        featureState: FeatureState,
    ) = TitledDialogUiData(
        toolbar = ToolbarUiData(
            title = feature.description.toCharSequenceString(),
        ),
        divider = false,
        items = buildList {
            // Fills the dialog list in place. The mapper is passed along so the row builders can
            // reach its resourceManager.
            buildFeatureItems(
                feature = feature,
                state = featureState,
                mapper = this@FeatureToggleUiDataMapper,
                apiValue = featureApiValue,
                list = this
            )
        }
    )

    /**
     * Row order follows the map's iteration order.
     */
    fun buildItems(features: Map<Feature, Boolean>): List<UiData> = buildList {
        fillFeatureItems(features, this)
    }

    /**
     * The title text comes from a string resource, and the header divider is visible.
     */
    fun buildHeader() = BottomSheetHeaderData(
        title = BottomSheetHeaderText.Value(resourceManager.getString(R.string.d).toComponentText()),
        divider = BottomSheetHeaderDivider.Visible
    )

    private fun buildFeatureItems(
        feature: Feature,
        state: FeatureState,
        mapper: FeatureToggleUiDataMapper,
        apiValue: Boolean?,
        list: MutableList<UiData>,
    ) {
        // Every variant divider takes the divider colour of the default grey style, which matches
        // the grey rows.
        val dividerData = ListItemBigStyle.Grey().divider
        val checkIcon = ComponentIcon.Image.Drawable(resId = R.drawable.a)
        // Only API features get the API row, which is also why the true row switches between the
        // Top and Middle sections.
        if (feature.isApiFeature) {
            // The API row counts as selected only when the state came from the API. A local value
            // that happens to equal the API value does not select it.
            val isApiSame = state is FeatureState.FromApi
            list.addItem { buildApiItem(mapper, apiValue, isApiSame, checkIcon, feature) }
            list.addItem { buildApiDivider(dividerData) }
        }
        list.addItem { buildTrueItem(state, apiValue, mapper, checkIcon, feature) }
        list.addItem { buildTrueDivider(dividerData) }
        list.addItem { buildFalseItem(state, mapper, checkIcon, feature) }
        list.addItem { buildSpace() }
    }

    /**
     * The subtitle shows the API value as text, which reads "null" when no value arrived. Its
     * click payload has a null localValue, unlike the true and false rows.
     */
    private fun buildApiItem(
        mapper: FeatureToggleUiDataMapper,
        apiValue: Boolean?,
        isApiSame: Boolean,
        checkIcon: ComponentIcon.Image.Drawable,
        feature: Feature
    ) = ListItemBigUiData(
        id = "id_from_api",
        listItemBigData = ListItemBigData(
            style = ListItemBigStyle.Grey(section = ListItemSection.Top),
            titlePrimary = mapper.resourceManager.getString(R.string.b).toComponentText(),
            subtitlePrimary = apiValue.toString().toComponentText(),
            iconEnd = checkIcon.takeIf { isApiSame }
        ),
        clickData = ClickData(payload = FeatureVariant(feature = feature, localValue = null), shouldDismiss = true)
            .takeUnless { isApiSame }
    )

    private fun buildApiDivider(dividerData: Int) = DividerUiData(
        id = "divider_id_from_api",
        dividerData = DividerData.Thin(margin = Dimens.dimen20, color = dividerData)
    )

    private fun buildTrueItem(
        state: FeatureState,
        apiValue: Boolean?,
        mapper: FeatureToggleUiDataMapper,
        checkIcon: ComponentIcon.Image.Drawable,
        feature: Feature
    ): ListItemBigUiData {
        // Selected for a local true, or when nothing is set and the default is true. For example,
        // NotSet(default = true) checks this row, while FromApi(true) does not.
        val isLocalSame = (state is FeatureState.True) ||
                (state as? FeatureState.NotSet)?.default == true
        return ListItemBigUiData(
            id = "id_true",
            listItemBigData = ListItemBigData(
                style = ListItemBigStyle.Grey(
                    section = if (!feature.isApiFeature) ListItemSection.Top else ListItemSection.Middle
                ),
                titlePrimary = mapper.resourceManager.getString(R.string.c).toComponentText(),
                iconEnd = checkIcon.takeIf { isLocalSame }
            ),
            clickData = ClickData(payload = FeatureVariant(feature = feature, localValue = true), shouldDismiss = true)
                .takeUnless { isLocalSame }
        )
    }

    /**
     * Separates the true and false rows; its id differs from the API divider's id.
     */
    private fun buildTrueDivider(dividerData: Int) = DividerUiData(
        id = "divider_id_true",
        dividerData = DividerData.Thin(margin = Dimens.dimen20, color = dividerData)
    )

    private fun buildFalseItem(
        state: FeatureState,
        mapper: FeatureToggleUiDataMapper,
        checkIcon: ComponentIcon.Image.Drawable,
        feature: Feature
    ): ListItemBigUiData {
        // Mirrors the true row: checked for a local false, or for an unset feature whose default
        // is false. FromApi(false) leaves both local rows unchecked.
        val isLocalSame =
            (state is FeatureState.False) ||
                    (state as? FeatureState.NotSet)?.default == false
        return ListItemBigUiData(
            id = "id_false",
            listItemBigData = ListItemBigData(
                style = ListItemBigStyle.Grey(section = ListItemSection.Bottom),
                titlePrimary = mapper.resourceManager.getString(R.string.a).toComponentText(),
                iconEnd = checkIcon.takeIf { isLocalSame }
            ),
            clickData = ClickData(payload = FeatureVariant(feature = feature, localValue = false), shouldDismiss = true)
                .takeUnless { isLocalSame }
        )
    }

    /**
     * Closes the variant group with a gap the same size as the divider margins.
     */
    private fun buildSpace() = SpaceUiData(size = Dimens.dimen20)

    private fun fillFeatureItems(features: Map<Feature, Boolean>, list: MutableList<UiData>) {
        features.entries.forEach { (feature, featureValue) ->
            if (list.isNotEmpty()) {
                // A divider goes before every feature except the first, as long as the list starts
                // empty, so dividers sit only between rows.
                list.addItem { buildFeatureDivider(feature) }
            }
            list.addItem { buildFeatureItem(feature, featureValue) }
        }
    }

    private fun buildFeatureDivider(feature: Feature): DividerUiData {
        return DividerUiData(
            id = "divider_${feature.id}",
            dividerData = DividerData.Thin(margin = Dimens.dimen20)
        )
    }

    /**
     * Shows the description, the feature id for API features only, and the current value as text.
     * The click payload is the Feature itself, which is what the view model's onItemClick checks
     * for.
     */
    private fun buildFeatureItem(feature: Feature, featureValue: Boolean): ListItemBigUiData {
        return ListItemBigUiData(
            id = "item_${feature.id}",
            listItemBigData = ListItemBigData(
                style = ListItemBigStyle.White(),
                titlePrimary = feature.description.toComponentText(),
                subtitlePrimary = feature.id.toComponentText().takeIf { feature.isApiFeature },
                titleSecondary = featureValue.toString().toComponentText(),
                iconSecondary = ComponentIcon.Image.Drawable(resId = R.drawable.b)
            ),
            clickData = ClickData(payload = feature)
        )
    }
}
