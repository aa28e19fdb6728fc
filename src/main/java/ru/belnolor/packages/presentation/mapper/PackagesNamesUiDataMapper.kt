/*
 * Builds the horizontal list of package names, placing a spacer before each name and one extra
 * spacer after the last. The first leading spacer and the trailing spacer both use firstSpaceSize,
 * and every spacer in between uses spaceSize. A name item is flagged as selected when its id
 * equals selectedPackageId.
 */
package ru.belnolor.packages.presentation.mapper

import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.packages.R
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.presentation.data.PackageNameUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class PackagesNamesUiDataMapper(
    private val resourceManager: ResourceManager
) {

    fun buildNameItems(
        selectedPackageId: String,
        packages: List<PackageEntity>
    ): List<UiData> = buildList {
        packages.forEachIndexed { index, entity ->
            addItem { spacerItem(index) }
            addItem { packageNameItem(entity, selectedPackageId) }
            // The trailing spacer is added only alongside the last package. For three packages the
            // list holds 7 items, and for an empty list it is empty.
            if (index == packages.lastIndex) {
                addItem { trailingSpaceItem() }
            }
        }
    }

    private fun spacerItem(index: Int): UiData =
        SpaceUiData(if (index == 0) firstSpaceSize else spaceSize)

    private fun packageNameItem(entity: PackageEntity, selectedPackageId: String): UiData =
        PackageNameUiData(entity.id, entity.name, entity.id == selectedPackageId)

    private fun trailingSpaceItem(): UiData =
        SpaceUiData(firstSpaceSize)

    private val spaceSize by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.b)
    }

    private val firstSpaceSize by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.d)
    }
}
