package ru.belnolor.packages.domain.repo

/**
 * Mirrors PackagesInteractor; results are untyped Any? values.
 */
interface PackagesRepo {

    suspend fun loadPackages(): Any?

    suspend fun loadPackage(packageId: String): Any?

}
