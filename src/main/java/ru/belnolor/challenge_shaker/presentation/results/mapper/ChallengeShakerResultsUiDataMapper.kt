/*
 * Has three public entry points that each take the same ScreenState and can be called
 * independently. The header and buttons fall back to a stub header and an empty list when no data
 * is present, while only the content distinguishes loading from error. Countdown values come in
 * from outside, keyed by block id, so the mapper keeps no timer state of its own; new timer text
 * needs a new call with new countdowns.
 */
package ru.belnolor.challenge_shaker.presentation.results.mapper

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.blocks.TimerUiBlock
import ru.belnolor.challenge_shaker.domain.isBeforeNextDay
import ru.belnolor.challenge_shaker.presentation.results.data.ChallengeShakerResultsStubUiData
import ru.belnolor.challenge_shaker.presentation.results.data.ChallengeShakerTimerUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Maps the results sheet's state into its header, rows and buttons: a stub while loading or after
 * an error, the server's blocks once loaded. A timer block shows the time left (its countdown)
 * while its deadline is within a day, else the deadline's date.
 */
class ChallengeShakerResultsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val languageProvider: LanguageProvider,
) {

    /**
     * When getDataOrNull or the header gives null, a header built from BottomSheetHeaderText.Stub
     * is returned instead.
     */
    fun mapHeader(dataState: ScreenState<ChallengeShakerResultData>): BottomSheetHeaderData =
        dataState.getDataOrNull()?.header?.let(bottomSheetHeaderUiDataMapper::mapHeaderUiBlock)
            ?: BottomSheetHeaderData(BottomSheetHeaderText.Stub)

    /**
     * Entries in buttons that are not ActionButtonUiBlock are dropped, and with no data the result
     * is an empty list rather than null.
     */
    fun mapButtons(dataState: ScreenState<ChallengeShakerResultData>): List<UiData> =
        dataState.getDataOrNull()?.buttons
            ?.filterIsInstance<ActionButtonUiBlock>()
            ?.map { actionButtonUiBlockMapper.mapWidget(it) }
            .orEmpty()

    /**
     * TimerUiBlock is matched before the general UiBlock case, a block of any other type yields no
     * rows, and one common block may expand into several rows. A timer whose id has no entry in
     * countdowns gets null, which timerText replaces with the time left by the clock.
     */
    fun mapContent(
        dataState: ScreenState<ChallengeShakerResultData>,
        countdowns: Map<String, Long>,
    ): List<UiData> = when (dataState) {
        is ScreenState.Loading -> listOf(ChallengeShakerResultsStubUiData(loader = true))
        is ScreenState.Error -> listOf(ChallengeShakerResultsStubUiData(loader = false))
        is ScreenState.Data -> dataState.data.blocks.flatMap { block ->
            when (block) {
                is TimerUiBlock -> listOf(block.toTimerUiData(countdowns[block.id]))
                is UiBlock -> commonUiBlockMapper.mapBlock(block)
                else -> emptyList()
            }
        }
    }

    /**
     * An empty imageUrl means no image, and an empty code means no copy click, although the code
     * text itself is still mapped.
     */
    private fun TimerUiBlock.toTimerUiData(countdown: Long?): ChallengeShakerTimerUiData =
        ChallengeShakerTimerUiData(
            id = id,
            disclaimer = disclaimer.toCharSequenceString(),
            timer = timerText(this, countdown).toCharSequenceString(),
            deadlineDescription = deadlineDescription.toCharSequenceString(),
            discount = discount.toCharSequenceString(),
            image = imageUrl.takeIf(String::isNotEmpty)?.let { ComponentIcon.Image.Url(it) },
            background = background,
            code = code.toCharSequenceString(),
            codeClickData = code.takeIf(String::isNotEmpty)?.let { ClickData(COPY_ID, it) },
        )

    private fun timerText(block: TimerUiBlock, countdown: Long?): String {
        // When isBeforeNextDay is false, the deadline is shown as a date in the locale from
        // languageProvider, and any countdown is ignored.
        if (!block.deadline.isBeforeNextDay()) {
            return SimpleDateFormat(DATE_PATTERN, languageProvider.getLocale()).format(block.deadline)
        }
        // Without a countdown, the remaining time comes from the system clock and is clamped at
        // zero, so a passed deadline shows zeros. Example: 3,725,000 ms gives hours 1, minutes 62
        // % 60 = 2 and seconds 3725 % 60 = 5. Hours are not reduced modulo 24.
        val left = countdown ?: maxOf(block.deadline.time - System.currentTimeMillis(), 0L)
        return resourceManager.getFormattedString(
            R.string.challenge_shaker_timer,
            TimeUnit.MILLISECONDS.toHours(left),
            TimeUnit.MILLISECONDS.toMinutes(left) % 60,
            TimeUnit.MILLISECONDS.toSeconds(left) % 60,
        )
    }

    private companion object {
        const val COPY_ID = "copy"
        /**
         * Day number followed by the full month name, for example "5 March" in an English locale.
         */
        const val DATE_PATTERN = "d MMMM"
    }
}
