/*
 * Builds a form whose controls only forward events to an injected AnyTimeFormPresenter held by
 * Moxy. The presenter updates the screen through setConfirmEnabled. The confirm button submits,
 * the any-time switch passes its state to the presenter, and two text links show messages.
 */
package ru.belnolor.registration.ui.anytime_form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import anytime.AnyTimeFormView
import base.BaseFragment
import extensions.setClickableText
import extensions.setLinkText
import extensions.setVisible
import kotlinx.android.synthetic.main.fragment_any_time_form.*
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import registration.R
import ru.belnolor.registration.presentation.anytime_form.AnyTimeFormPresenter

class AnyTimeFormFragment : BaseFragment(), AnyTimeFormView {

  private val anyTimeFormPresenter: AnyTimeFormPresenter by inject()

  private val presenter by moxyPresenter { anyTimeFormPresenter }

  override fun setConfirmEnabled(enabled: Boolean) {
    confirmButton.isEnabled = enabled
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_any_time_form, container, false)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    confirmButton.setOnClickListener {
      presenter.submit()
    }

    // The new checked state goes straight to setLoading: switching on sends true and switching off
    // sends false.
    anyTimeSwitch.setOnCheckedChangeListener { _, isAny ->
      presenter.setLoading(isAny)
    }

    // The any_time_form_link text is made clickable in R.color.link, and tapping it passes the
    // any_time_form_info string to showMessage.
    anyTimeLabel.setClickableText(
      getString(R.string.any_time_form_link),
      onClick = {
        presenter.showMessage(getString(R.string.any_time_form_info))
      },
      colorRes = R.color.link
    )

    // Visibility comes from the different_owners_enabled boolean resource. The link text and its
    // handler are set either way, and tapping the link shows the presenter's default message.
    differentOwners.setVisible(resources.getBoolean(R.bool.different_owners_enabled))
    differentOwners.setLinkText(
      getString(R.string.different_owners_text),
      getString(R.string.different_owners_link),
      {
        presenter.showDefaultMessage()
      },
      R.color.link
    )
  }

}
