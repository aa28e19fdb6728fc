/*
 * Builds the radar setup dialogs as flat lists of UiData rows, taking every text from
 * ResourceManager. The simple dialogs hand one text and one or two action labels to
 * DialogData.dialogBlock. The wait, start and hold dialogs are built by private fill functions.
 * Each of these appends rows in a fixed order to the list that buildList passes in. Each call
 * builds a new list, and the class keeps no state besides the resource manager.
 */
package ru.belnolor.radar.presentation.setup.mapper

import java.util.Locale

import org.koin.core.annotation.Single

import ru.belnolor.components.data.ui.ImageUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.radar.R
import ru.belnolor.radar.domain.entity.RadarStartException
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

@Single
class RadarSetupDialogMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * The util buildList passes a new mutable list to fillWaitDialog and returns it once it is
     * filled.
     */
    fun createWaitList(): List<UiData> = buildList(::fillWaitDialog)

    fun createPermissionDialog(): List<UiData> {
        // Only a positive action is offered, and its label R.string.f is the same one the retry,
        // zone, time-zone and hold dialogs use.
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.p),
            positiveAction = resourceManager.getString(R.string.f)
        )
    }

    /**
     * Works like createWaitList, but fillStartDialog supplies the rows.
     */
    fun createStartList(): List<UiData> = buildList(::fillStartDialog)

    fun createRetryDialog(): List<UiData> {
        // Differs from the permission dialog only in its text resource.
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.r),
            positiveAction = resourceManager.getString(R.string.f)
        )
    }

    fun createStartErrorDialog(err: RadarStartException): List<UiData> {
        // The text comes straight from the exception, and a null message becomes an empty string,
        // so the dialog still builds. Only a negative action is offered, labelled with R.string.n.
        return DialogData.dialogBlock(
            text = err.message.orEmpty(),
            negativeAction = resourceManager.getString(R.string.n)
        )
    }

    /**
     * The place on the map is outside the zone where the radar can look for a car.
     */
    fun createInvalidZoneDialog(): List<UiData> {
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.radar_invalid_zone_text),
            positiveAction = resourceManager.getString(R.string.f)
        )
    }

    /**
     * The phone's time zone differs from the user's, so the start time is shown in the user's.
     */
    fun createTimeZoneDialog(): List<UiData> {
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.radar_time_zone_text),
            positiveAction = resourceManager.getString(R.string.f)
        )
    }

    /**
     * Auto booking needs a bank card; accepting opens adding one.
     */
    fun createBankCardDialog(): List<UiData> {
        // The positive label belongs to this dialog alone, while the negative one reuses
        // R.string.g, the same label as the wait dialog's button.
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.radar_bank_card_text),
            positiveAction = resourceManager.getString(R.string.radar_bank_card_button),
            negativeAction = resourceManager.getString(R.string.g)
        )
    }

    /**
     * Auto booking needs the unpaid rides paid; accepting opens the rides history.
     */
    fun createPayInvoiceDialog(): List<UiData> {
        // Built like the bank card dialog; only the text and the positive label differ.
        return DialogData.dialogBlock(
            text = resourceManager.getString(R.string.radar_pay_invoice_text),
            positiveAction = resourceManager.getString(R.string.radar_pay_invoice_button),
            negativeAction = resourceManager.getString(R.string.g)
        )
    }

    /**
     * Unlike the other lists, this fill function needs an argument, so a lambda forwards holdValue
     * along with the receiver list.
     */
    fun createHoldList(holdValue: String): List<UiData> = buildList {
        fillHoldDialog(holdValue, this)
    }

    /**
     * Rows are added in this order: space, message block, a Spaces.space8 gap, image, another
     * Spaces.space8 gap, button block. Reordering these lines reorders the returned list.
     */
    private fun fillHoldDialog(holdValue: String, list: MutableList<UiData>) {
        list.addItem { createHoldTitle() }
        list.addItems { createHoldMessage(holdValue) }
        list.addItem { createHoldFirstSpace() }
        list.addItem { createHoldImage() }
        list.addItem { createHoldSecondSpace() }
        list.addItems { createHoldButton() }
    }

    /**
     * The title slot holds only DialogData's default space, as in the wait and start dialogs.
     */
    private fun createHoldTitle(): UiData = DialogData.defaultSpace()

    private fun createHoldMessage(holdValue: String): List<UiData> {
        // holdValue is put into the R.string.d format as given, since no formatting happens here,
        // so the caller passes the finished text.
        val message = resourceManager.getFormattedString(R.string.d, holdValue)
        return DialogData.sequenceBlock(message)
    }

    private fun createHoldFirstSpace(): UiData = SpaceUiData(Spaces.space8)

    private fun createHoldImage(): UiData = ImageUiData(R.drawable.b)

    private fun createHoldSecondSpace(): UiData = SpaceUiData(Spaces.space8)

    private fun createHoldButton(): List<UiData> {
        val button = resourceManager.getString(R.string.f)
        return DialogData.mintActionBlock(button)
    }

    private fun fillWaitDialog(list: MutableList<UiData>) {
        list.addItem { createWaitTitle() }
        list.addItems { createWaitText() }
        list.addItems { createWaitSubtitle() }
        list.addItems { createWaitButton() }
    }

    private fun createWaitTitle(): UiData = DialogData.defaultSpace()

    private fun createWaitText(): List<UiData> {
        // The wait text is lowercased with the device's default locale, so case rules that depend
        // on the locale follow the phone's setting.
        val waitText = resourceManager
            .getString(R.string.s)
            .lowercase(Locale.getDefault())
        return DialogData.textBlock(waitText)
    }

    private fun createWaitSubtitle(): List<UiData> {
        val waitSubtitle = resourceManager.getString(R.string.t)
        // The subtitle is passed unchanged to uppercaseTextBlock, unlike the lowercased wait text
        // above.
        return DialogData.uppercaseTextBlock(waitSubtitle)
    }

    private fun createWaitButton(): List<UiData> {
        // Reuses R.string.g, the negative label of the bank card and invoice dialogs, as the only
        // button.
        val setupBtnDismiss = resourceManager.getString(R.string.g)
        return DialogData.mintActionBlock(setupBtnDismiss)
    }

    /**
     * Has the same row shape as the wait dialog: space, text, subtitle, button.
     */
    private fun fillStartDialog(list: MutableList<UiData>) {
        list.addItem { createStartTitle() }
        list.addItems { createStartText() }
        list.addItems { createStartSubtitle() }
        list.addItems { createStartButton() }
    }

    private fun createStartTitle(): UiData = DialogData.defaultSpace()

    private fun createStartText(): List<UiData> {
        val startText = resourceManager.getString(R.string.c)
        return DialogData.textBlock(startText)
    }

    private fun createStartSubtitle(): List<UiData> {
        val startSubtitle = resourceManager.getString(R.string.b)
        return DialogData.uppercaseTextBlock(startSubtitle)
    }

    private fun createStartButton(): List<UiData> {
        // The only action button, built with mintActionBlock like the wait and hold buttons.
        val setupBtnStart = resourceManager.getString(R.string.a)
        return DialogData.mintActionBlock(setupBtnStart)
    }
}
