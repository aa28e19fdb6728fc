/*
 * Shows a user agreement in a web view and sends the user's acceptance to an injected
 * AgreementPresenter held through Moxy. When arguments are present, the fragment reads the
 * agreement id, link and title from them and asks the presenter to show that agreement. Otherwise
 * the presenter loads one itself. loadWebPage is the AgreementView callback that puts a page into
 * the web view.
 */
package ru.belnolor.registration.ui.agreement

import agreement.AgreementView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import kotlinx.android.synthetic.main.fragment_agreement.*
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import registration.R
import ru.belnolor.components.view.FullScreenErrorView
import ru.belnolor.registration.presentation.agreement.AgreementPresenter
import webview.WebContent

class AgreementFragment : BaseFragment(), AgreementView {

  private val agreementPresenter: AgreementPresenter by inject()

  private val presenter by moxyPresenter { agreementPresenter }

  private var agreementId: String? = null
  private var agreementLink: String? = null

  override val progressView: View
    get() = progress

  override val errorView: FullScreenErrorView
    get() = fullScreenError

  override val contentView: View
    get() = content

  override fun loadWebPage(
    url: String,
    postData: Map<String, String>
  ) {
    // The post data is passed with the URL inside WebContent.Url, and BaseFragment's show() is
    // called after the load is requested.
    webView.load(WebContent.Url(url, postData))
    show()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_agreement, container, false)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    agreeButton.setOnClickListener {
      presenter.acceptAgreement()
    }

    // Without arguments the presenter has to load the agreement itself
    arguments?.let { args ->
      agreementId = args.getString("KEY_AGREEMENT_ID")
      agreementLink = args.getString("KEY_AGREEMENT_LINK")
      // A missing title becomes an empty string. A missing link falls back to the
      // agreement_default_link string resource, and agreementId may stay null.
      toolbar.setTitle(args.getString("KEY_AGREEMENT_TITLE").orEmpty())
      // This is reported before showAgreement on every view creation that has arguments. No scroll
      // listener here triggers it.
      presenter.onScrolledToBottom()
      presenter.showAgreement(agreementId, agreementLink ?: getString(R.string.agreement_default_link))
    } ?: presenter.loadAgreement()
  }

  companion object

}
