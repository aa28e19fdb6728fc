/*
 * Shows an agreement preview passed in as raw HTML, and lets the user continue through an injected
 * PreviewAgreementPresenter held by Moxy. Selecting this page asks the presenter to load the
 * agreement. showPreview is the PreviewAgreementView callback that fills in the toolbar title and
 * the web view.
 */
package ru.belnolor.registration.ui.agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import kotlinx.android.synthetic.main.fragment_agreement_preview.*
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import preview.PreviewAgreementView
import registration.R
import ru.belnolor.components.view.FullScreenErrorView
import ru.belnolor.registration.presentation.agreement.preview.PreviewAgreementPresenter
import webview.WebContent

class PreviewAgreementFragment : BaseFragment(), PreviewAgreementView {

  private val previewAgreementPresenter: PreviewAgreementPresenter by inject()

  private val presenter by moxyPresenter { previewAgreementPresenter }

  override val progressView: View
    get() = progress

  override val errorView: FullScreenErrorView
    get() = fullScreenError

  override val contentView: View
    get() = content

  override fun showPreview(
    title: String,
    html: String
  ) {
    previewToolbar.setTitle(title)
    // The HTML is loaded directly as WebContent.Html, with no URL, before BaseFragment's show() is
    // called.
    webView.load(WebContent.Html(html))
    show()
  }

  override fun onPageSelected(position: Int) {
    super.onPageSelected(position)
    // This runs after BaseFragment's own handling each time this page is selected, so coming back
    // to the page loads the agreement again.
    presenter.loadAgreement()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_agreement_preview, container, false)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    agreeButton.setOnClickListener {
      presenter.proceed()
    }
  }

}
