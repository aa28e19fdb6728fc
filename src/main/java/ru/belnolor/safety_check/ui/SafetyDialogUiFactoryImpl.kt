/*
 * Turns an unsafe SafetyResult into a titled dialog error. createUiError picks a builder by
 * problem, and each builder passes its own string resources to createDialog. createDialog resolves
 * the texts and asks SafetyDialogActionFactory for the single button. It then wraps everything in
 * a ModularError with a fixed id and maps it through ModularErrorDialogMapper.
 */
package ru.belnolor.safety_check.ui

import androidx.annotation.StringRes
import org.koin.core.annotation.Single
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.safety_check.R
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.util.domain.ResourceManager

@Single
class SafetyDialogUiFactoryImpl(
    private val resourceManager: ResourceManager,
    private val actionFactory: SafetyDialogActionFactory,
    private val modularErrorDialogMapper: ModularErrorDialogMapper
) : SafetyDialogUiFactory {

    private fun createRootError(): UiError {
        return createDialog(
            titleRes = R.string.root_title,
            message = R.string.root_message,
            button = R.string.root_action
        )
    }

    private fun createStoreError(): UiError {
        return createDialog(
            titleRes = R.string.unauthorized_install_store_title,
            message = R.string.unauthorized_install_store_message,
            button = R.string.unauthorized_install_store_action
        )
    }

    @Suppress("SameParameterValue")
    private fun createDialog(
        @StringRes titleRes: Int,
        @StringRes message: Int,
        @StringRes button: Int
    ): UiError {
        // The message goes into the header subTitle and content stays empty, so all text lives in
        // the header.
        val modularError = ModularError(
            id = SAFETY_DIALOG_ID,
            title = HeaderUiBlock(
                title = resourceManager.getString(titleRes),
                subTitle = resourceManager.getString(message)
            ),
            content = emptyList(),
            actions = actionFactory.createActionButtons(button)
        )

        val dialogUiData = modularErrorDialogMapper.toTitledDialogUiData(modularError)

        // Both problems produce the same dialog type with the same flag value; only the texts
        // differ.
        return UiError.TitledDialog(dialogUiData, false)
    }

    override fun createUiError(safetyResult: SafetyResult.Unsafe): UiError {
        // The when expression covers every Problem value with no else branch. Adding a Problem
        // value fails compilation until a builder is added here.
        return when (safetyResult.problem) {
            SafetyResult.Unsafe.Problem.ROOT -> createRootError()
            SafetyResult.Unsafe.Problem.UNAUTHORIZED_STORE -> createStoreError()
        }
    }

    private companion object {
        /**
         * Both dialogs share this id, so root and store errors cannot be told apart by id.
         */
        private const val SAFETY_DIALOG_ID = "safety_dialog"
    }
}
