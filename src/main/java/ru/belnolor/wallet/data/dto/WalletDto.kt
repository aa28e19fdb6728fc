/*
 * Wallet models: the base keeps the amount as text, Currency adds nothing, and Bonus adds its
 * settings.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName

open class WalletDto(
    @SerializedName("amount") val amount: String? = null
) {

    class Currency : WalletDto()

    data class Bonus(
        @SerializedName("settings") val settings: Settings? = null
    ) : WalletDto() {

        /**
         * Whether bonus use is on; null when the key is absent.
         */
        data class Settings(
            @SerializedName("enableBonusUsage") val isBonusUsageEnabled: Boolean? = null
        )
    }

    companion object
}
