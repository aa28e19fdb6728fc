/*
 * Fetches packages and creates client packages through PackagesApi, then maps the responses to
 * domain types with the injected mappers. It is the layer that collapses missing response fields
 * into empty or null results.
 */
package ru.belnolor.packages.data.repo

import ru.belnolor.packages.data.api.PackagesApi
import ru.belnolor.packages.data.dto.ClientPackageRequest
import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.domain.mapper.ClientPackageMapper
import ru.belnolor.packages.domain.mapper.PackageEntityMapper
import ru.belnolor.packages.domain.repo.PackagesRepo

internal class PackagesRepoImpl(
    private val api: PackagesApi,
    private val packageEntityMapper: PackageEntityMapper,
    private val clientPackageMapper: ClientPackageMapper,
) : PackagesRepo {

    override suspend fun getPackages(): List<PackageEntity> {
        // A null items list gives an empty list, so callers cannot tell "no packages" apart from a
        // response without the field.
        return api.getPackages().items?.map { packageDto ->
            packageEntityMapper.toPackageEntity(packageDto)
        }.orEmpty()
    }

    override suspend fun buyPackage(packageId: String): ClientPackage? {
        // The request carries only the package id. The result is null either when the response has
        // no clientPackage or when the mapper drops it because its nested package DTO is null.
        return api.createClientPackage(ClientPackageRequest(packageId)).clientPackage?.let { clientPackageDto ->
            clientPackageMapper.toClientPackage(clientPackageDto)
        }
    }
}
