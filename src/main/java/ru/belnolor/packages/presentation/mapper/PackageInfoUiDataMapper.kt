/*
 * Turns package data into the ordered list of recycler items for a package details screen, with
 * one variant for a ClientPackage and one for a bare PackageEntity. Each public build method hands
 * a fresh list to a private MutableList extension, which appends value rows separated by
 * SpaceUiData spacers, an optional note, dividers and a closing ArrowActionUiData. Text sizes come
 * from two lazily resolved dimensions shared by both variants. Both variants tag the arrow item
 * with KNOW_MORE_KEY, the value that knowMoreKey returns.
 */
package ru.belnolor.packages.presentation.mapper

import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.packages.R
import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.presentation.data.PackageDetailValueUiData
import ru.belnolor.packages.presentation.data.PackageSectionTitleUiData
import ru.belnolor.packages.presentation.data.PackageValueUiData
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class PackageInfoUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spanBuilder: SpannableBuilder,
    private val timeMapper: TimeMapper,
) {

    /**
     * Returns the same id that both lists give their ArrowActionUiData, so a click on that item
     * can be matched against it.
     */
    fun knowMoreKey() = KNOW_MORE_KEY

    fun buildClientPackageItems(clientPackage: ClientPackage): List<UiData> =
        buildList { fillClientPackageItems(clientPackage) }

    private fun MutableList<UiData>.fillClientPackageItems(clientPackage: ClientPackage) {
        addItem { SpaceUiData(Spaces.space30) }

        addItem { resourceManager.getString(R.string.F).run(::PackageSectionTitleUiData) }

        addItem { SpaceUiData(Spaces.space30) }

        addItem {
            // The remaining trip time is shown as whole minutes. If tripSeconds is an integer,
            // div(60) truncates: 150 seconds becomes 2 and 59 seconds becomes 0.
            PackageValueUiData(
                title = resourceManager.getString(R.string.D),
                primaryValue = spanBuilder.applySize(
                    resourceManager.getFormattedString(R.string.n, clientPackage.tripSeconds.div(60)),
                    labelSize
                )
            )
        }

        addItem { SpaceUiData(Spaces.space20) }

        addItem {
            // Waiting time is shown the same way, so any seconds left over after whole minutes are
            // dropped.
            PackageValueUiData(
                title = resourceManager.getString(R.string.C),
                primaryValue = spanBuilder.applySize(
                    resourceManager.getFormattedString(R.string.n, clientPackage.waitingSeconds.div(60)),
                    labelSize
                )
            )
        }

        addItem { SpaceUiData(Spaces.space20) }

        // Expiry goes through formatElapsed, not through the minutes string, so it is not rounded
        // down to minutes.
        addItem {
            PackageValueUiData(
                title = resourceManager.getString(R.string.B),
                primaryValue = spanBuilder.applySize(
                    timeMapper.formatElapsed(
                        timeInSeconds = clientPackage.secondsToExpire,
                    ),
                    valueSize
                )
            )
        }

        // The note is copied to a local val so that it is smart-cast to non-null inside the
        // addItem lambdas. Its spacer and the note item are added together or not at all.
        val note = clientPackage.packageEntity.note
        if (note != null) {
            addItem { SpaceUiData(Spaces.space20) }

            addItem { note.run(::PackageDetailValueUiData) }
        }

        addItem { SpaceUiData(Spaces.space30) }

        // DividerUiData is used without a constructor call, so the same value is added wherever a
        // divider appears.
        addItem { DividerUiData }

        addItem { SpaceUiData(Spaces.space30) }

        // The arrow action closes the list, followed only by the final spacer.
        addItem {
            ArrowActionUiData(
                id = KNOW_MORE_KEY,
                title = resourceManager.getString(R.string.x)
            )
        }

        addItem { SpaceUiData(Spaces.space30) }
    }

    fun buildPackageItems(entity: PackageEntity): List<UiData> =
        buildList { fillPackageItems(entity) }

    /**
     * Unlike the client variant, this list shows counts that are already in minutes and a
     * per-minute cost under each. It also adds mileage, duration and a total-cost block that sits
     * between two dividers.
     */
    private fun MutableList<UiData>.fillPackageItems(entity: PackageEntity) {
        addItem { SpaceUiData(Spaces.space20) }

        addItem {
            PackageValueUiData(
                title = resourceManager.getString(R.string.D),
                primaryValue = spanBuilder.applySize(
                    resourceManager.getFormattedString(R.string.n, (entity.tripMinutes)),
                    labelSize
                ),
                secondaryValue = entity.packageTripMinuteCost.withCurrency()
            )
        }

        addItem { SpaceUiData(Spaces.space20) }

        addItem {
            PackageValueUiData(
                title = resourceManager.getString(R.string.C),
                primaryValue = spanBuilder.applySize(
                    resourceManager.getFormattedString(R.string.n, (entity.waitingMinutes)),
                    labelSize
                ),
                secondaryValue = entity.packageWaitingMinuteCost.withCurrency()
            )
        }

        addItem { SpaceUiData(Spaces.space20) }

        addItem {
            PackageValueUiData(
                title = resourceManager.getString(R.string.A),
                primaryValue = spanBuilder.applySize(
                    entity.packageMileage,
                    valueSize
                )
            )
        }

        addItem { SpaceUiData(Spaces.space20) }

        addItem { buildCountItem(entity) }

        val note = entity.note
        if (note != null) {
            addItem { SpaceUiData(Spaces.space20) }

            addItem { note.run(::PackageDetailValueUiData) }
        }

        addItem { SpaceUiData(Spaces.space30) }

        addItem { DividerUiData }

        addItem { SpaceUiData(Spaces.space30) }

        addItem {
            PackageValueUiData(
                title = resourceManager.getString(R.string.w),
                primaryValue = spanBuilder.applySize(
                    entity.totalCost,
                    valueSize
                )
            )
        }

        addItem { SpaceUiData(Spaces.space30) }

        addItem { DividerUiData }

        addItem { SpaceUiData(Spaces.space30) }

        addItem {
            ArrowActionUiData(
                id = KNOW_MORE_KEY,
                title = resourceManager.getString(R.string.x)
            )
        }

        addItem { SpaceUiData(Spaces.space30) }
    }

    /**
     * entity.daysDuration is passed as the quantity for R.plurals.a, so the count decides which
     * plural form is used.
     */
    private fun buildCountItem(entity: PackageEntity): UiData {
        return PackageValueUiData(
            title = resourceManager.getString(R.string.v),
            primaryValue = spanBuilder.applySize(
                resourceManager.getQuantityString2(R.plurals.a, entity.daysDuration),
                valueSize
            )
        )
    }

    /**
     * Text sizes for values and labels, in pixels, passed to applySize.
     */
    private val valueSize by lazy {
        // The size is resolved on first access and then reused for the life of this mapper.
        // valueSize is applied to single-value rows such as expiry, mileage, duration and total
        // cost.
        resourceManager.getDimensionPixelSize(R.dimen.f)
    }

    private val labelSize by lazy {
        // labelSize is applied to the minute counts in both variants.
        resourceManager.getDimensionPixelSize(R.dimen.g)
    }

    // Blank values yield an empty string instead of a formatted cost.
    private fun String?.withCurrency(): String =
        takeIf { it.isNullOrBlank().not() }
            ?.let { resourceManager.getFormattedString(R.string.o, it) }
            .orEmpty()

    private companion object {

        // This is the id of the arrow item in both lists and the value knowMoreKey returns.
        const val KNOW_MORE_KEY = "know_more"
    }
}
