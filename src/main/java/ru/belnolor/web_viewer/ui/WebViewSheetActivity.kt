/*
 * Hosts a hideable web view sheet. createIntent packs the start params into the Intent. On first
 * creation, the params are read back and WebViewSheetHideableFragment is placed into the host
 * container, with the params turned into fragment arguments for the fragment to read.
 */
package ru.belnolor.web_viewer.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.domain.RoutableActivity
import ru.belnolor.util.android.extensions.replaceFragmentByClass
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Use this activity to show the webview on the hideable sheet
 * */
class WebViewSheetActivity : DeliHostActivity(), RoutableActivity {

    companion object {

        fun createIntent(context: Context, params: DeliWebViewStartParams): Intent {
            return Intent(context, WebViewSheetActivity::class.java)
                .putStartParams(params)
        }
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        observeStartParams<DeliWebViewStartParams> {
            // The params travel as a fragment arguments Bundle, where the fragment's
            // requireStartParams reads them.
            supportFragmentManager.replaceFragmentByClass(
                containerId = ru.belnolor.belnolor_core.R.id.h,
                fragmentClass = WebViewSheetHideableFragment::class,
                bundle = it.toArguments()
            )
        }
    }
}
