/*
 * Navigation destinations of the info module; only Details carries data, the web view parameters.
 */
package ru.belnolor.info.presentation.base.router

import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

sealed class InfoPath {

    object FinishAffinity : InfoPath()

    object Up : InfoPath()

    object Terms : InfoPath()

    data class Details(
        val params: DeliWebViewStartParams,
    ) : InfoPath()

}
