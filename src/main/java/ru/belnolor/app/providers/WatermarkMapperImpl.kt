package ru.belnolor.app.providers

import java.text.SimpleDateFormat
import java.util.Date
import ru.belnolor.app.R
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.deli_time_watchdog.domain.interactor.DeliTimeWatchdog
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.ResourceManager

/**
 * Lines stamped on the photos the cameras take: the trusted time of the shot, the rented car's
 * number and the user's id (a line is blank when unknown; the stamp skips blank lines).
 */
class WatermarkMapperImpl(
    private val resourceManager: ResourceManager,
    private val rentObserver: RentObserver,
    private val profileInteractor: GetProfileInteractor,
    private val timeWatchdog: DeliTimeWatchdog,
    private val languageProvider: LanguageProvider,
) : WatermarkMapper {

    override fun getWatermarks(): List<String> = listOf(
        SimpleDateFormat(resourceManager.getString(R.string.watermark_time_format), languageProvider.getLocale())
            .format(Date(timeWatchdog.currentTime().timestamp)),
        rentObserver.getCurrentRent()?.car?.number.orEmpty(),
        profileInteractor.getUserData()?.userId.orEmpty(),
    )
}
