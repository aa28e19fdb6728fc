package ru.belnolor.web_viewer.di

import org.koin.dsl.module
import ru.belnolor.web_viewer.presentation.WebviewSheetViewModel
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

object WebviewSheetFeatureModule {
    /**
     * The sheet passes its start params (or null) as the only parameter.
     */
    fun module() = module(createdAtStart = false) {
        factory { params ->
            WebviewSheetViewModel(
                startParams = params.getOrNull<DeliWebViewStartParams>(),
                targetPagePublisher = get(),
            )
        }
    }
}
