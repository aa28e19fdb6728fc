/*
 * Builds the UiData lists for several dialogs from DialogData blocks and string resources. The
 * info and alert dialogs each return a single titled block. The package dialog and the amount
 * dialog are assembled in order: a spacer, then text, then a primary action and a secondary
 * action. addItem appends one item, while addItems appends the block helpers' results.
 */
package ru.belnolor.packages.presentation.mapper

import java.util.Locale
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.packages.R
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class PackageDialogMapper(private val resourceManager: ResourceManager) {

    /**
     * These fixed dialogs take no input and return the titled block directly, with no leading
     * spacer.
     */
    fun buildInfoDialog(): List<UiData> {
        return DialogData.titledBlock(
            resourceManager.getString(R.string.g),
            resourceManager.getString(R.string.h)
        )
    }

    fun buildAlertDialog(): List<UiData> {
        return DialogData.titledBlock(
            resourceManager.getString(R.string.z),
            resourceManager.getString(R.string.y)
        )
    }

    fun buildPackageDialog(packageEntity: PackageEntity): List<UiData> {
        return buildList {
            createDialogSpacer()
            createTitleItem(packageEntity)
            createDescriptionItem(packageEntity)
            createPrimaryButton()
            createSecondaryButton()
        }
    }

    fun buildAmountDialog(amount: String): List<UiData> {
        return buildList {
            createAmountSpacer()
            createAmountLabel()
            createAmountValue(amount)
            createAmountPrimaryButton()
            createAmountSecondaryButton()
        }
    }

    private fun MutableList<UiData>.createDialogSpacer() {
        addItem { DialogData.defaultSpace() }
    }

    private fun MutableList<UiData>.createTitleItem(packageEntity: PackageEntity) {
        addItems { DialogData.sequenceBlock(packageEntity.name) }
    }

    /**
     * The entity's totalCost is formatted into R.string.c before it goes into the uppercase text
     * block.
     */
    private fun MutableList<UiData>.createDescriptionItem(packageEntity: PackageEntity) {
        addItems {
            DialogData.uppercaseTextBlock(
                resourceManager.getFormattedString(R.string.c, packageEntity.totalCost)
            )
        }
    }

    private fun MutableList<UiData>.createPrimaryButton() {
        addItems { DialogData.mintActionBlock(resourceManager.getString(R.string.a)) }
    }

    private fun MutableList<UiData>.createSecondaryButton() {
        addItems { DialogData.actionBlock(resourceManager.getString(R.string.b)) }
    }

    private fun MutableList<UiData>.createAmountSpacer() {
        addItem { DialogData.defaultSpace() }
    }

    private fun MutableList<UiData>.createAmountLabel() {
        // Locale.ROOT makes the lowercasing independent of the device locale, so locale-specific
        // case rules cannot change the label.
        addItems { DialogData.textBlock(resourceManager.getString(R.string.f).lowercase(Locale.ROOT)) }
    }

    private fun MutableList<UiData>.createAmountValue(amount: String) {
        // The amount arrives as an already formatted String and is only inserted into R.string.e.
        addItems { DialogData.uppercaseTextBlock(resourceManager.getFormattedString(R.string.e, amount)) }
    }

    private fun MutableList<UiData>.createAmountPrimaryButton() {
        addItems { DialogData.mintActionBlock(resourceManager.getString(R.string.d)) }
    }

    /**
     * This uses the same R.string.b label as the package dialog's secondary button.
     */
    private fun MutableList<UiData>.createAmountSecondaryButton() {
        addItems { DialogData.actionBlock(resourceManager.getString(R.string.b)) }
    }
}
