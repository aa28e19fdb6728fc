/*
 * Lists the fix-tariff map's own action contexts. These values can be kept in the view payload's
 * currentActionContext next to the address-selection contexts this interface extends.
 */
package ru.belnolor.fix.presentation.map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext

internal sealed interface FixTariffMapActionContext : MapSelectAddressActionContext {

    data object CheckNotificationPermissions : MapSelectAddressActionContext
    data object ChangePaymentMethod : FixTariffMapActionContext
    data object CheckRestrictions : FixTariffMapActionContext
    data object BookingCar : FixTariffMapActionContext
}
