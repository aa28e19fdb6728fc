/*
 * Converts the invoice screen's network DTOs into domain entities. mapData builds one
 * RentInvoiceData from the whole response: the header goes through HeaderDtoMapper, and the route
 * module goes through ModuleDtoMapper. The same route DTO also yields the route labels and the
 * map-loading flag. mapInvoiceItem converts a single invoice or promo item DTO on its own, using
 * ActionDtoMapper for hint and button actions. Nullable DTO strings and lists become empty values
 * throughout, so the domain side receives non-null text and lists.
 */
package ru.belnolor.rent.invoice.data.mapper

import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.rent.invoice.data.dto.RentInvoiceDataResponse
import ru.belnolor.rent.invoice.data.dto.RentInvoiceItemDto
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem
import ru.belnolor.util.extensions.isIn

class RentInvoiceDtoMapper(
    private val headerDtoMapper: HeaderDtoMapper,
    private val actionDtoMapper: ActionDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
) {

    /**
     * A null label list yields an empty list, and each label keeps only its title, with a null
     * title becoming empty.
     */
    private fun mapRouteLabels(labels: List<RentsHistoryRouteDto.MapRouteLabelDto>?) =
        labels?.map {
            RentInvoiceData.MapRouteLabel(
                title = it.title.orEmpty(),
            )
        }.orEmpty()

    /**
     * Only invoice items have hints. A null hint list gives an empty list, and each hint's icon
     * string goes through toIconUrl while its action goes through actionDtoMapper.
     */
    private fun mapHints(dtoItem: RentInvoiceItemDto.Invoice) =
        dtoItem.hints?.map {
            RentInvoiceItem.Invoice.Hint(
                title = it.title.orEmpty(),
                iconUrl = it.iconUrl.toIconUrl(),
                action = actionDtoMapper.toUiBlockAction(it.action),
            )
        }.orEmpty()

    fun mapInvoiceItem(dto: RentInvoiceItemDto) =
        when (dto) {
            is RentInvoiceItemDto.Invoice -> {
                RentInvoiceItem.Invoice(
                    items = dto.items?.map { item ->
                        val type = if (item.type == "total") {
                            RentInvoiceItem.Invoice.Item.Type.Total
                        } else {
                            RentInvoiceItem.Invoice.Item.Type.Default
                        }
                        // Start, middle and end each become empty when either the texts object or
                        // that field is null.
                        RentInvoiceItem.Invoice.Item(
                            type = type,
                            texts = RentInvoiceItem.Invoice.Item.Texts(
                                start = item.texts?.start.orEmpty(),
                                middle = item.texts?.middle.orEmpty(),
                                end = item.texts?.end.orEmpty(),
                            )
                        )
                    }.orEmpty(),
                    hints = mapHints(dto),
                )
            }

            is RentInvoiceItemDto.Promo -> {
                // Promo items carry no hints, and a null item list maps to a promo with an empty
                // list.
                RentInvoiceItem.Promo(
                    items = dto.items?.map { item ->
                        when (item) {
                            is RentInvoiceItemDto.Promo.Item.Default -> {
                                RentInvoiceItem.Promo.Item.Default(
                                    title = item.title.orEmpty(),
                                    subtitle = RentInvoiceItem.Promo.Item.Subtitle(
                                        primary = item.subtitle?.primary.orEmpty(),
                                        secondary = item.subtitle?.secondary.orEmpty(),
                                    ),
                                    button = item.button?.let {
                                        RentInvoiceItem.Promo.Item.Default.Button(
                                            title = it.title.orEmpty(),
                                            action = actionDtoMapper.toUiBlockAction(it.action),
                                        )
                                    },
                                )
                            }

                            is RentInvoiceItemDto.Promo.Item.Voucher -> {
                                // Vouchers map title and subtitle the same way as Default items,
                                // but they add the code string and have no button.
                                RentInvoiceItem.Promo.Item.Voucher(
                                    title = item.title.orEmpty(),
                                    subtitle = RentInvoiceItem.Promo.Item.Subtitle(
                                        primary = item.subtitle?.primary.orEmpty(),
                                        secondary = item.subtitle?.secondary.orEmpty(),
                                    ),
                                    code = item.code.orEmpty(),
                                )
                            }
                        }
                    }.orEmpty(),
                )
            }
        }

    fun mapData(response: RentInvoiceDataResponse): RentInvoiceData {
        // A null header stays null instead of being mapped.
        val header = response.header?.let(headerDtoMapper::map)
        // Blocks arrive as UI blocks already (the response deserializer maps each item through
        // the invoice and promo deserializers). A missing list becomes empty.
        val blocks = response.items.orEmpty()
        // The route's map value is parsed into a MapRouteType and checked with isIn against ALL
        // and PAGINATION. When there is no route, parse receives null.
        val shouldLoadMap = MapRouteType
            .parse(response.route?.map)
            .isIn(
                MapRouteType.ALL,
                MapRouteType.PAGINATION
            )
        // The safe cast yields null both when there is no route and when the module mapper returns
        // a block of another type.
        val route = response.route?.let(moduleDtoMapper::mapModule) as? RentsHistoryRouteUiBlock
        val labels = mapRouteLabels(response.route?.labels)

        return RentInvoiceData(
            header = header,
            blocks = blocks,
            shouldLoadMap = shouldLoadMap,
            labels = labels,
            route = route,
        )
    }
}
