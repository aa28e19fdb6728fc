/*
 * Shows a rent-stop bottom sheet and forwards its button actions. A RentStopData is built from the
 * params by the data mapper, and the UI mapper turns its content, buttons and info into what the
 * base sheet displays. When a clicked button's payload is a RentStopAction, it is passed on to the
 * publisher, and for Close the sheet is closed first.
 */
package ru.belnolor.car.presentation.stop

import content.SheetContentItem
import coroutines.CoroutineRunner
import datamapper.RentStopDataMapper
import info.SheetInfo
import params.RentStopParams
import publisher.RentStopActionPublisher
import rentstop.RentStopAction
import rentstop.RentStopData
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import sheet.ButtonClick
import sheet.SheetButton
import uimapper.RentStopUiDataMapper

class OldRentStopViewModel(
    private val coroutineRunner: CoroutineRunner,
    private val params: RentStopParams,
    private val rentStopUiDataMapper: RentStopUiDataMapper,
    private val rentStopDataMapper: RentStopDataMapper,
    private val rentStopActionPublisher: RentStopActionPublisher,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * The mapping is lazy, so it runs on first use, and content, buttons and info all come from
     * this one RentStopData instance.
     */
    private val rentStopData: RentStopData by lazy {
        rentStopDataMapper.map(
            payTariff = params.payTariff,
            paySecondPlan = params.paySecondPlan,
            parking = params.parking,
        )
    }

    override fun provideCoroutineRunner(): CoroutineRunner = coroutineRunner

    override fun provideContent(): List<SheetContentItem> =
        rentStopUiDataMapper.mapContent(rentStopData.content)

    override fun provideButtons(): List<SheetButton> =
        rentStopUiDataMapper.mapButtons(rentStopData.buttons)

    override fun provideInfo(): SheetInfo =
        rentStopUiDataMapper.mapInfo(rentStopData.info)

    /**
     * The base click handling runs first; any payload that is not a RentStopAction is ignored
     * here.
     */
    override fun onButtonClick(data: ButtonClick) {
        super.onButtonClick(data)

        val outsideAction = data.payload
        if (outsideAction is RentStopAction) {
            // This action closes the sheet before it is published
            if (outsideAction is RentStopAction.Close) {
                close()
            }
            rentStopActionPublisher.publish(outsideAction)
        }
    }
}
