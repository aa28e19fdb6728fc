/*
 * Builds the app's Gson by joining a fixed set of shared type adapter factories with any factories
 * the caller supplies, then passing them to the project's GsonBuilder along with the API URL
 * provider and the null serialization flag. Each call assembles the list again and asks
 * GsonBuilder.create for a Gson, so callers that need different extra factories get separate
 * instances.
 */
package ru.belnolor.app.providers

import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonControlActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedButtonBubbleAdapterProvider
import ru.belnolor.components.di.CommonTypedErrorsAdapterProvider
import ru.belnolor.components.di.CommonTypedIconAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.di.ToastNotificationAdapterProvider
import ru.belnolor.components.di.UiBlocksAdapterProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.geo_zones.di.GeoZonesAdapterProvider
import ru.belnolor.network.gson.GsonBuilder
import ru.belnolor.network.gson.GsonProvider

internal class GsonProviderImpl(
    private val apiUrlProvider: ApiUrlProvider
) : GsonProvider {

    override fun createGson(
        additionalFactories: List<TypeAdapterFactory>,
        isSerializeNullsEnabled: Boolean
    ): Gson {
        // The shared factories come first and the caller's additionalFactories follow, so the
        // combined list keeps that order; an empty additionalFactories list gives just the shared
        // set.
        val commonAdapterFactoriesProvider = listOf<TypeAdapterFactory>(
            UiBlocksAdapterProvider.createAdapterFactory(),
            GeoZonesAdapterProvider.createGeoJsonGeometryAdapterFactory(),
            ToastNotificationAdapterProvider.createAdapterFactory(),
            CommonTypedItemsAdapterProvider.typedItemsAdapterFactory,
            CommonActionsAdapterProvider.getActionsAdapterFactory(),
            CommonControlActionsAdapterProvider.getControlActionsAdapterFactory(),
            CommonTypedErrorsAdapterProvider.getTypedErrorsAdapterFactory(),
            CommonTypedIconAdapterProvider.getTypedIconAdapterFactory(),
            CommonTypedButtonBubbleAdapterProvider.getTypedButtonBubbleAdapterFactory()
        )

        return GsonBuilder.create(
            commonAdapterFactoriesProvider + additionalFactories,
            apiUrlProvider,
            isSerializeNullsEnabled
        )
    }
}
