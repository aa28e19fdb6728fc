/*
 * Turns a certificate error or the certificate start parameters into flat lists of UiData rows for
 * a list-based dialog or sheet. Both builders append rows in display order through addItem and
 * addItems, separating content with SpaceUiData gaps in one of two sizes. The action builder gives
 * each row an id made from a public prefix and the action's own id, and the row's ClickData
 * carries that same id. It also sets the enabling state of scan and input rows from the checked
 * state of required switches.
 */
package ru.belnolor.vaccine_cert.presentation.mapper

import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionEnablingState
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionWhiteLegacyUiData
import ru.belnolor.components.data.ui.SettingSwitchFieldUiData
import ru.belnolor.components.data.ui.SheetCenteredTitle16UiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.deli_ui_kit.action.DeliActionState
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.vaccine_cert.R
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertError
import ru.belnolor.vaccine_cert.navigation.VaccineCertStartParams

internal class VaccineCertUiDataMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * Both sizes are read from resources on first use and then reused for every list this instance
     * builds.
     */
    private val spaceLarge by lazy { resourceManager.getDimensionPixelSize(R.dimen.a) }
    private val spaceSmall by lazy { resourceManager.getDimensionPixelSize(R.dimen.b) }

    /**
     * Each prefix is joined to an action's id, so a Switch with id "x" gets the row and click id
     * "id_switch_x".
     */
    val scanIdPrefix = "id_scan_"
    val switchIdPrefix = "id_switch_"
    val cancelId = "id_cancel"
    val inputIdPrefix = "id_input_"

    fun buildErrorItems(error: VaccineCertError): List<UiData> = buildList {
        addItem { DialogData.defaultSpace() }

        addItem {
            TextUiData(
                text = error.title.toCharSequenceString(),
                style = TextStyle.largeCentered()
            )
        }
        addItem { SpaceUiData(spaceLarge) }

        // The description and its small gap after it are added only when the description has
        // non-whitespace text; otherwise the large gap under the title is followed directly by the
        // action block.
        error.description
            .takeIf(String::isNotBlank)
            ?.let {
                addItem {
                    TextUiData(
                        text = it.toCharSequenceString(),
                        style = TextStyle(R.style.a, resourceManager.getColor(R.color.a), extraSidePadding = spaceLarge)
                    )
                }
                addItem { SpaceUiData(spaceSmall) }
            }


        // A blank button text falls back to a string resource, so the action block always gets a
        // label.
        addItems {
            DialogData.actionBlock(
                error.buttonText.takeIf(String::isNotBlank)
                    ?: resourceManager.getString(R.string.b)
            )
        }
    }

    fun buildActionItems(
        params: VaccineCertStartParams,
        switches: Map<out VaccineCertAction, Boolean>
    ): List<UiData> = buildList {
        params.title.takeIf(String::isNotBlank)?.let {
            addItem { SpaceUiData(spaceSmall) }
            addItem { SheetCenteredTitle16UiData(it) }
            addItem { SpaceUiData(spaceSmall) }
            addItem { ThinDividerUiData() }
            addItem { SpaceUiData(spaceSmall) }
        }

        // Scan and input actions stay disabled until at least one required switch is turned on
        val switchActions = params.actions.filter { (it as? VaccineCertAction.Switch)?.isRequired.orFalse() }
        // If no action is a required Switch, scan and input rows are always Enabled. With two
        // required switches, checking either one is enough to enable them.
        val switchesEnabled: DelikitActionEnablingState = if (switchActions.isNotEmpty()) {
            // The switches map is keyed by the action object itself, and an action with no entry
            // counts as unchecked through orFalse.
            val enabledSwitch = switchActions.firstOrNull { switches[it].orFalse() }
            if (enabledSwitch != null) {
                DelikitActionEnablingState.Enabled
            } else {
                DelikitActionEnablingState.Disabled
            }
        } else {
            DelikitActionEnablingState.Enabled
        }

        for (action in params.actions) {
            // The list is empty here only for the first action when no title block was added, so
            // this top gap is added at most once.
            if (isEmpty()) {
                addItem { SpaceUiData(spaceSmall) }
            }

            when (action) {
                is VaccineCertAction.Switch -> {
                    addItem {
                        val id = "$switchIdPrefix${action.id}"
                        SettingSwitchFieldUiData(
                            id = id,
                            title = action.title,
                            checked = switches[action].orFalse(),
                            link = action.link,
                            clickData = ClickData(id)
                        )
                    }
                }
                is VaccineCertAction.Scan -> {
                    addItem {
                        val id = "$scanIdPrefix${action.id}"
                        DelikitActionSmokyLegacyUiData(DeliKitActionUiData(
                            id = id,
                            title = action.title,
                            state = DeliActionState.Sausage,
                            enablingState = switchesEnabled,
                            clickData = ClickData(id)
                        ))
                    }
                    // Scan and input rows are followed by a large gap, while switch rows get no
                    // gap of their own.
                    addItem { SpaceUiData(spaceLarge) }
                }
                is VaccineCertAction.Input -> {
                    addItem {
                        val id = "$inputIdPrefix${action.id}"
                        DelikitActionSmokyLegacyUiData(
                            DeliKitActionUiData(
                                id = id,
                                title = action.title,
                                state = DeliActionState.Sausage,
                                enablingState = switchesEnabled,
                                clickData = ClickData(id)
                            )
                        )
                    }
                    addItem { SpaceUiData(spaceLarge) }
                }
            }
        }

        // The list is still empty only when there is no title and no actions, so the cancel button
        // still gets a small gap above it.
        if (isEmpty()) {
            addItem { SpaceUiData(spaceSmall) }
        }

        // The cancel row is always appended last, with an uppercased label from resources, and its
        // id is the fixed cancelId rather than a prefixed one.
        addItem {
            DelikitActionWhiteLegacyUiData(DeliKitActionUiData(
                id = cancelId,
                title = resourceManager.getString(R.string.a).uppercase(),
                state = DeliActionState.Sausage,
                clickData = ClickData(cancelId)
            ))
        }
        addItem { SpaceUiData(spaceLarge) }
    }
}
