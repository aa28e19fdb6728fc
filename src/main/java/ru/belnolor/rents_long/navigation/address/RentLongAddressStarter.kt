/*
 * Opens the map address picker for a region. It takes the current activity and builds start
 * parameters with a region-wide initial map position. The inner search screen gets localized title
 * and hint strings and a rent-long payload carrying the same region code. It then launches the
 * picker through the activity's intent factory.
 */
package ru.belnolor.rents_long.navigation.address

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.address.map.MapAddressSelectActivity
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.domain.ResourceManager

class RentLongAddressStarter(
    private val activityManager: ActivityManager,
    private val resourceManager: ResourceManager,
) {

    fun startMapAddressSelect(regionCode: String) {
        // Returns without doing anything when there is no current activity or it is not an
        // AppCompatActivity, so the call can have no visible effect.
        val context = activityManager.currentActivity as? AppCompatActivity ?: return

        val title = resourceManager.getString(R.string.c0)
        val hint = resourceManager.getString(R.string.o0)

        val startParams = MapAddressSelectStartParams(
            regionCode = regionCode,
            initialMapPosition = AddressSelectStartParams.MapPosition.Region,
            innerSearchParams = AddressSearchStartParams(
                title = title,
                inputHint = hint,
                searchPayload = AddressSearchPayload.RentLongAddressSelect(regionCode),
            )
        )
        context.startActivity(MapAddressSelectActivity.createIntent(context, startParams))
    }
}
