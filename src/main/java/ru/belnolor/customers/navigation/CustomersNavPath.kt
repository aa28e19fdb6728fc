/*
 * Type-safe routes of the customers flow; SignInMosRu is serializable, so its screenData travels
 * inside the route.
 */
package ru.belnolor.customers.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData
import ru.belnolor.deli_compose.navigation.NavigationPath

sealed interface CustomersNavPath : NavigationPath {

    @Serializable
    data class SignInMosRu(
        val screenData: MosRuSignInScreenData,
    ) : CustomersNavPath
}
