/*
 * Data holder pairing an optional target package with the current package list.
 */
package ru.belnolor.packages.presentation.payload

import ru.belnolor.packages.domain.entity.PackageEntity

data class PackagesViewPayload(
    val targetPackage: PackageEntity?,
    val currentPackages: List<PackageEntity>
)
