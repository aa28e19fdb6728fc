/*
 * Backs a bottom sheet that lists every feature with its current value and lets the user pick an
 * override. The list values come from FeatureToggleReader, while a tapped feature opens a dialog
 * built from the separate local and API readers. Picking a variant writes it through
 * FeatureToggleWriter, then calls updateState() and asks the view to restart the app.
 */
package ru.belnolor.feature_toggle.presentation

import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.entity.FeatureState
import ru.belnolor.feature_toggle.domain.entity.FeatureVariant
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleApiReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleLocalReader
import ru.belnolor.feature_toggle.presentation.mapper.FeatureToggleUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class FeatureToggleViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val uiDataMapper: FeatureToggleUiDataMapper,
    private val featureReader: FeatureToggleReader,
    private val localReader: FeatureToggleLocalReader,
    private val apiReader: FeatureToggleApiReader,
    private val writer: FeatureToggleWriter,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Commands for the view, set only by showVariantDialog and onVariantClicked.
     */
    val commands = createEventLiveData<FeatureToggleViewCommand>()

    /**
     * Computed on first use and then kept, so the feature set stays fixed for the view model's
     * lifetime.
     */
    private val features by lazy { allFeatures() }

    override fun getHeaderData(): BottomSheetHeaderData = uiDataMapper.buildHeader()

    override fun getContentUiData(): List<UiData> {
        val featureValues = collectToggleValues()
        return uiDataMapper.buildItems(featureValues)
    }

    override fun getButtonsUiData(): List<UiData> = emptyList()

    override fun onItemClick(data: ClickData) {
        super.onItemClick(data)
        val payload = data.payload
        // Only rows whose click payload is a Feature open the dialog; any other click stops after
        // the base handling.
        if (payload is Feature) showVariantDialog(payload)
    }

    private fun allFeatures(): List<Feature> {
        return Feature.allFeatures
    }

    private fun collectToggleValues(): Map<Feature, Boolean> {
        // Keeps the order of Feature.allFeatures, because associateWith builds an
        // insertion-ordered map, and that order becomes the row order.
        return features.associateWith(featureReader::read)
    }

    // A locally stored value takes precedence over the one received from the API
    private fun stateOf(feature: Feature): FeatureState {
        val localValue = localReader.read(feature)
        val apiValue = apiReader.read(feature)
        // Example: local false with API true gives False; local null with API true gives
        // FromApi(true); both null gives NotSet carrying the feature default.
        return when {
            apiValue == null && localValue == null -> FeatureState.NotSet(default = feature.default)
            localValue != null -> if (localValue) FeatureState.True else FeatureState.False
            apiValue != null -> FeatureState.FromApi(value = apiValue)
            else -> FeatureState.NotSet(default = feature.default)
        }
    }

    private fun showVariantDialog(feature: Feature) {
        val dialogData = uiDataMapper.buildDialog(
            feature = feature,
            featureApiValue = apiReader.read(feature),
            featureState = stateOf(feature),
        )
        // The dialog's rows report clicks through clickAction, which routes them to
        // onVariantClicked.
        commands.value = FeatureToggleViewCommand.ShowDialog(
            data = dialogData,
            clickAction = { onVariantClicked(it) },
        )
    }

    private fun onVariantClicked(clickData: ClickData) {
        val payload = clickData.payload
        if (payload is FeatureVariant) {
            // The API row's variant carries a null localValue, while the true and false rows carry
            // true and false.
            writer.writeNullable(payload.feature, payload.localValue)
            updateState()
            commands.value = FeatureToggleViewCommand.AppRestart
        }
    }
}
