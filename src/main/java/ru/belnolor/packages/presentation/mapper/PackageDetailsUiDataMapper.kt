/*
 * Builds the recycler item list for a package detail screen from a PackageEntity. A title sits at
 * the top, followed by three sections, each opened by a divider and a section title. Spacer items
 * sit between the rows, and their pixel sizes are read once from dimension resources. Detail rows
 * pair a string-resource title with a value formatted from entity fields. Two rows have only a
 * title, and the final row shows the entity description.
 */
package ru.belnolor.packages.presentation.mapper

import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.packages.R
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.presentation.data.PackageDetailValueUiData
import ru.belnolor.packages.presentation.data.PackageSectionTitleUiData
import ru.belnolor.packages.presentation.data.PackageTitleUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class PackageDetailsUiDataMapper(private val resourceManager: ResourceManager) {

    /**
     * The three space sizes are lazy, so the lookup runs only when the first list is built.
     */
    private val smallSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.c) }
    private val mediumSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.d) }
    private val largeSpace by lazy { resourceManager.getDimensionPixelSize(R.dimen.e) }

    /**
     * The call order here is the display order, so moving a call moves its item on screen. Small
     * spaces separate consecutive value rows inside a section, and medium spaces separate
     * everything else.
     */
    fun buildDetails(packageEntity: PackageEntity): List<UiData> {
        return buildList {
            createLargeSpaceTop()
            createPackageTitle(packageEntity)
            createMediumSpaceAfterTitle()
            createFirstDivider()
            createMediumSpaceBeforeSectionL()
            createSectionTitleL()
            createMediumSpaceAfterSectionL()
            createLongDetailK(packageEntity)
            createSmallSpaceAfterK()
            createDetailM(packageEntity)
            createMediumSpaceAfterM()
            createEmptyDetailJ()
            createMediumSpaceAfterJ()
            createSecondDivider()
            createMediumSpaceAfterSecondDivider()
            createSectionTitleT()
            createMediumSpaceAfterSectionT()
            createPluralDetailQ(packageEntity)
            createSmallSpaceAfterPluralQ()
            createDetailR(packageEntity)
            createSmallSpaceAfterDetailR()
            createDetailS(packageEntity)
            createMediumSpaceAfterS()
            createEmptyDetailP()
            createMediumSpaceAfterP()
            createThirdDivider()
            createMediumSpaceAfterThirdDivider()
            createSectionTitleI()
            createMediumSpaceAfterSectionI()
            createEntityDetail(packageEntity)
            createLargeSpaceBottom()
        }
    }

    /**
     * The same large space is used at the bottom of the list, so the content is framed evenly.
     */
    private fun MutableList<UiData>.createLargeSpaceTop() {
        addItem { SpaceUiData(largeSpace) }
    }

    private fun MutableList<UiData>.createPackageTitle(packageEntity: PackageEntity) {
        addItem { PackageTitleUiData(packageEntity.name) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterTitle() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * DividerUiData is used without a constructor call, so the same instance is added at each of
     * the three section breaks.
     */
    private fun MutableList<UiData>.createFirstDivider() {
        addItem { DividerUiData }
    }

    private fun MutableList<UiData>.createLargeSpaceBottom() {
        addItem { SpaceUiData(largeSpace) }
    }

    private fun MutableList<UiData>.createMediumSpaceBeforeSectionL() {
        addItem { SpaceUiData(mediumSpace) }
    }

    private fun MutableList<UiData>.createSectionTitleL() {
        addItem { PackageSectionTitleUiData(resourceManager.getString(R.string.l)) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterSectionL() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * Trip minutes and waiting minutes both go through format string R.string.n, so the two rows
     * share one unit format.
     */
    private fun MutableList<UiData>.createLongDetailK(packageEntity: PackageEntity) {
        addItem {
            PackageDetailValueUiData(
                resourceManager.getString(R.string.k),
                resourceManager.getFormattedString(R.string.n, packageEntity.tripMinutes)
            )
        }
    }

    private fun MutableList<UiData>.createSmallSpaceAfterK() {
        addItem { SpaceUiData(smallSpace) }
    }

    private fun MutableList<UiData>.createDetailM(packageEntity: PackageEntity) {
        addItem {
            PackageDetailValueUiData(
                resourceManager.getString(R.string.m),
                resourceManager.getFormattedString(R.string.n, packageEntity.waitingMinutes)
            )
        }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterM() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * Only the title is passed, so the value keeps its empty default and the row shows no value
     * text.
     */
    private fun MutableList<UiData>.createEmptyDetailJ() {
        addItem { PackageDetailValueUiData(resourceManager.getString(R.string.j)) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterJ() {
        addItem { SpaceUiData(mediumSpace) }
    }

    private fun MutableList<UiData>.createSecondDivider() {
        addItem { DividerUiData }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterSecondDivider() {
        addItem { SpaceUiData(mediumSpace) }
    }

    private fun MutableList<UiData>.createSectionTitleT() {
        addItem { PackageSectionTitleUiData(resourceManager.getString(R.string.t)) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterSectionT() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * daysDuration is passed as the quantity to getQuantityString on R.plurals.a, unlike the other
     * rows, which format through plain strings.
     */
    private fun MutableList<UiData>.createPluralDetailQ(packageEntity: PackageEntity) {
        addItem {
            PackageDetailValueUiData(
                resourceManager.getString(R.string.q),
                resourceManager.getQuantityString(R.plurals.a, packageEntity.daysDuration)
            )
        }
    }

    private fun MutableList<UiData>.createSmallSpaceAfterPluralQ() {
        addItem { SpaceUiData(smallSpace) }
    }

    /**
     * The trip minute cost and the waiting minute cost share format string R.string.o, in the same
     * way the minute counts share R.string.n.
     */
    private fun MutableList<UiData>.createDetailR(packageEntity: PackageEntity) {
        addItem {
            PackageDetailValueUiData(
                resourceManager.getString(R.string.r),
                resourceManager.getFormattedString(R.string.o, packageEntity.tripMinuteCost)
            )
        }
    }

    private fun MutableList<UiData>.createSmallSpaceAfterDetailR() {
        addItem { SpaceUiData(smallSpace) }
    }

    private fun MutableList<UiData>.createDetailS(packageEntity: PackageEntity) {
        addItem {
            PackageDetailValueUiData(
                resourceManager.getString(R.string.s),
                resourceManager.getFormattedString(R.string.o, packageEntity.waitingMinutesCost)
            )
        }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterS() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * This is a second title-only row, built the same way as the one after the waiting-minutes
     * row.
     */
    private fun MutableList<UiData>.createEmptyDetailP() {
        addItem { PackageDetailValueUiData(resourceManager.getString(R.string.p)) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterP() {
        addItem { SpaceUiData(mediumSpace) }
    }

    private fun MutableList<UiData>.createThirdDivider() {
        addItem { DividerUiData }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterThirdDivider() {
        addItem { SpaceUiData(mediumSpace) }
    }

    private fun MutableList<UiData>.createSectionTitleI() {
        addItem { PackageSectionTitleUiData(resourceManager.getString(R.string.i)) }
    }

    private fun MutableList<UiData>.createMediumSpaceAfterSectionI() {
        addItem { SpaceUiData(mediumSpace) }
    }

    /**
     * The description is placed in the title field, so it also becomes the row's item key. Keys
     * stay unique only while the description differs from every other detail title in the list.
     */
    private fun MutableList<UiData>.createEntityDetail(packageEntity: PackageEntity) {
        addItem { PackageDetailValueUiData(packageEntity.description) }
    }
}
