package ru.belnolor.packages.domain.interactor

/**
 * Both loads return Any?, so callers must check the result type themselves.
 */
interface PackagesInteractor {

    suspend fun loadPackages(): Any?

    suspend fun loadPackage(packageId: String): Any?
}
