/*
 * Rebuilds a PackageEntity from navigation start params. The params carry serialized JSON and a
 * target class. Gson parses the JSON into that class, and the parsed PackageDto then goes through
 * PackageEntityMapper.
 */
package ru.belnolor.packages.presentation.mapper

import com.google.gson.Gson
import ru.belnolor.packages.domain.dto.PackageDto
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.domain.mapper.PackageEntityMapper
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams

class PackageDetailsParamsMapper(
    private val gson: Gson,
    private val packageEntityMapper: PackageEntityMapper,
) {

    fun toPackageEntity(params: PackageDetailsStartParams): PackageEntity {
        val packageEntity = with(params) {
            // The clazz in the params must deserialize to a PackageDto; otherwise this cast throws
            // ClassCastException.
            gson.fromJson(packageData.stringData, packageData.clazz) as PackageDto
        }

        return packageEntityMapper.toPackageEntity(packageEntity)
    }
}
