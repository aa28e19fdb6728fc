package ru.belnolor.packages.domain.interactor

import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity

/**
 * Loads the minute packages on sale; loadPackage buys one and returns it, or null when nothing was bought.
 */
interface PackagesInteractor {

    suspend fun loadPackages(): List<PackageEntity>

    suspend fun loadPackage(packageId: String): ClientPackage?
}
