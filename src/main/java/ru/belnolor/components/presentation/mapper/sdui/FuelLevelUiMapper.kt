/*
 * Converts a fuel-level block into its UI data, turning nullable texts into empty strings. It
 * chooses a background drawable from the power type and from whether progress is full. The block's
 * string form serves as the id.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.common.domain.entity.sdui.refuel.FuelLevelUiBlock
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.design_system.data.ComponentIcon

class FuelLevelUiMapper {

    fun mapFuelLevel(block: FuelLevelUiBlock): FuelLevelUiData {
        return FuelLevelUiData(
            id = block.toString(),
            initialLevel = block.initialLevel.orEmpty(),
            description = block.description.orEmpty(),
            progress = mapProgress(block.progressBar),
        )
    }

    private fun mapProgress(progressBlock: FuelLevelUiBlock.Progressbar): FuelLevelUiData.Progress {
        val icon = progressBlock.icon
        val powerType = progressBlock.powerType
        val progressTitle = progressBlock.title.orEmpty()
        val progressAdditionalTitle = progressBlock.additionalTitle.orEmpty()
        val progressAdditionalSubtitle = progressBlock.additionalSubtitle.orEmpty()
        val progressValue = progressBlock.progress
        // Exact float comparison: 100f counts as full, while 99.9f picks the half image.
        val isFull = progressValue == 100f
        // A null or any other power type falls back to the full gasoline image, whatever the
        // progress.
        val backgroundImage = when {
            isFull && powerType == FuelLevelUiBlock.PowerType.GASOLINE ->
                FuelLevelUiData.BackgroundImage.GasolineFull
            isFull && powerType == FuelLevelUiBlock.PowerType.ELECTRIC ->
                FuelLevelUiData.BackgroundImage.ElectricFull
            !isFull && powerType == FuelLevelUiBlock.PowerType.GASOLINE ->
                FuelLevelUiData.BackgroundImage.GasolineHalf
            !isFull && powerType == FuelLevelUiBlock.PowerType.ELECTRIC ->
                FuelLevelUiData.BackgroundImage.ElectricHalf
            else -> FuelLevelUiData.BackgroundImage.GasolineFull
        }
        return FuelLevelUiData.Progress(
            backgroundImage = ComponentIcon.Image.Drawable(backgroundImage.resId),
            icon = icon?.url?.let { ComponentIcon.Image.Url(it) },
            title = progressTitle,
            additionalTitle = progressAdditionalTitle,
            additionalSubtitle = progressAdditionalSubtitle
        )
    }
}
