package ru.belnolor.wallet.data.repo

import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper

/**
 * Репозиторий для получения баланса кошелька пользователя.
 *
 * @see ru.belnolor.wallet.data.api.WalletBalanceApi
 * @see ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper
 */
public class WalletBalanceRepo(
    private val balanceApi: WalletBalanceApi,
    private val walletDtoMapper: WalletBalanceDtoMapper,
) {
    /**
     * Возвращает баланс кошелька, загруженный по сети.
     * Возвращает null, если не удалось получить или замапить DTO.
     */
    public suspend fun fetchWalletBalance() = runCatching {
        // Any exception from the request or from mapping is swallowed here, so callers see only
        // null and cannot tell a network failure from a mapping failure.
        walletDtoMapper.mapBalances(balanceApi.getWallets())
    }.getOrNull()
}
