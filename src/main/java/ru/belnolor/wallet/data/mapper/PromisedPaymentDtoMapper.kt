/*
 * Turns a promised-payment response DTO into PromisedPaymentDetailsData. Missing title and
 * subtitle become empty strings, and the modules and the optional button are handed to the
 * injected module and button mappers.
 */
package ru.belnolor.wallet.data.mapper

import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.wallet.data.dto.WalletPromisedPaymentResponseDto
import ru.belnolor.wallet.domain.entity.PromisedPaymentDetailsData

class PromisedPaymentDtoMapper(
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
) {

    fun mapPaymentDetails(dto: WalletPromisedPaymentResponseDto): PromisedPaymentDetailsData =
        PromisedPaymentDetailsData(
            imageUrl = dto.imageUrl.toIconUrl(),
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            modules = dto.modules.orEmpty().mapNotNull {
                // The feature flag is read again for each module. Modules the mapper returns as
                // null are dropped, and a null module list gives an empty list.
                moduleMapper.mapModule(
                    dto = it,
                    isSduiComponentsEnabled = Feature.PromisedPayment.isEnabled()
                )
            },
            button = dto.button?.let {
                buttonMapper.toUiBlock(
                    dto = it,
                )
            },
        )

}
