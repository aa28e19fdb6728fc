/*
 * Hosts the attachments sheet, giving it a lifecycle-bound view model and a dependency module
 * built from start params kept in the fragment's arguments. It must be created through
 * newInstance, since the module reads those arguments back.
 */
package ru.belnolor.forgotten.ui

import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.forgotten.di.ForgottenAttachmentsFeatureModule
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.forgotten.presentation.ForgottenAttachmentsViewModel
import ru.belnolor.core.navigation.getStartParams

internal class ForgottenAttachmentsFragment : DeliSheetFragment() {

    companion object {
        /**
         * The params are stored as arguments so they survive fragment recreation and reach
         * modules.
         */
        fun newInstance(params: ForgottenAttachmentsStartParams): ForgottenAttachmentsFragment =
            ForgottenAttachmentsFragment().apply {
                arguments = params.toBundle()
            }
    }

    override val viewModel by lifecycleViewModel<ForgottenAttachmentsViewModel>()

    /**
     * Lazy, so the start params are read from the arguments on first access, after newInstance has
     * set them.
     */
    override val modules by lazy {
        listOf(ForgottenAttachmentsFeatureModule.attachmentsModule(getStartParams()))
    }
}
