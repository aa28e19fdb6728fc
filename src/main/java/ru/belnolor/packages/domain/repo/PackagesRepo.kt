/*
 * Data source contract with suspend calls that list the packages and buy one by id, where a
 * purchase may yield null.
 */
package ru.belnolor.packages.domain.repo

import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity

/**
 * Mirrors PackagesInteractor.
 */
interface PackagesRepo {

    suspend fun getPackages(): List<PackageEntity>

    suspend fun buyPackage(packageId: String): ClientPackage?

}
