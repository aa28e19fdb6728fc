/*
 * Backs the bonus screen and the bonus-usage toggle in one class implementing both
 * WalletBonusRepository and BonusStateRepository. Both read methods issue the same getBonus
 * request and differ only in which WalletDtoMapper method shapes the result. The write path sends
 * the new flag to the server and then passes it to ProfileBonusUsageStatePublisher. None of these
 * methods catch errors, so failures reach the caller.
 */
package ru.belnolor.wallet.data.repo

import ru.belnolor.wallet.data.api.WalletBonusApi
import ru.belnolor.wallet.data.dto.BonusUsingStateRequestDto
import ru.belnolor.wallet.data.mapper.WalletDtoMapper
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher
import ru.belnolor.wallet.domain.repo.BonusStateRepository
import ru.belnolor.wallet.domain.repo.WalletBonusRepository

/**
 * Репозиторий, поставляющий данные для экрана "Бонусы".
 */
public class WalletBonusRepositoryImpl(
    private val bonusApi: WalletBonusApi,
    private val walletMapper: WalletDtoMapper,
    private val bonusStatePublisher: ProfileBonusUsageStatePublisher,
) : WalletBonusRepository, BonusStateRepository {

    /**
     * Same request as fetchBonusStatus, but mapped with mapScreen instead of mapDetails.
     */
    override suspend fun fetchWalletBonus() =
        bonusApi.getBonus().let { walletMapper.mapScreen(it) }

    override suspend fun updateBonusUsageEnabled(isBonusUsageEnabled: Boolean) {
        val dto = BonusUsingStateRequestDto(isBonusUsageEnabled)
        bonusApi.updateBonusUsing(dto)
        // The publish runs only after updateBonusUsing returns. If that request throws, the
        // exception propagates and subscribers are not told about the new flag.
        bonusStatePublisher.publishBonusUsageEnabled(isBonusUsageEnabled)
    }

    override suspend fun fetchBonusStatus() =
        bonusApi.getBonus().let { walletMapper.mapDetails(it) }
}
