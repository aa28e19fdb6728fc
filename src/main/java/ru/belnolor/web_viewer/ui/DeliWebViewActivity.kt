/*
 * Shows web content full-screen under a toolbar. start() puts the params into the launch Intent,
 * and onCreate passes them through observeStartParams to bindStartParams. That method sets the
 * toolbar title, installs the injected web client and then loads the content.
 */
package ru.belnolor.web_viewer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.web_viewer.R
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer.databinding.ActivityDeliWebviewBinding
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

internal class DeliWebViewActivity : DeliBaseActivity(R.layout.a) {

    /**
     * Resolved by Koin only on first access, inside bindStartParams; the TypeQualifier picks the
     * DeliWebViewClient registered under the InterceptedWebViewClient type rather than any other
     * binding.
     */
    private val webViewClientLazy by inject<DeliWebViewClient>(
        qualifier = TypeQualifier(InterceptedWebViewClient::class),
    )

    private val viewBinding by viewBinding(ActivityDeliWebviewBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeStartParams(::bindStartParams)
    }

    private fun bindStartParams(params: DeliWebViewStartParams) {
        viewBinding.apply {
            toolbar.setTitle(params.title)
            // The client is installed before loadContent so that the first load already goes
            // through it.
            webView.setWebClient(webViewClientLazy)
            webView.loadContent(params.content)
        }
    }

    companion object {

        fun start(context: Context, params: DeliWebViewStartParams) {
            Intent(context, DeliWebViewActivity::class.java)
                .putStartParams(params)
                .let(context::startActivity)
        }
    }
}
