/*
 * Gives the domain layer a way to list packages and buy one, by delegating both calls to the
 * repository. After a purchase it also asks the profile interactor for the current profile.
 */
package ru.belnolor.packages.data.interactor

import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.domain.interactor.PackagesInteractor
import ru.belnolor.packages.domain.repo.PackagesRepo
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

internal class PackagesInteractorImpl(
    private val packagesRepo: PackagesRepo,
    private val profileInteractor: GetProfileInteractor,
) : PackagesInteractor {

    override suspend fun loadPackages(): List<PackageEntity> {
        return packagesRepo.getPackages()
    }

    override suspend fun loadPackage(packageId: String): ClientPackage? {
        // The profile request runs only after buyPackage returns, and its result is discarded. The
        // purchase result, which may be null, is returned unchanged. If buyPackage throws, no
        // profile request is made.
        return packagesRepo.buyPackage(packageId).also {
            profileInteractor.getActualProfile()
        }
    }
}
