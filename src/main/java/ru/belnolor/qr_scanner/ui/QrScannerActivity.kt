/*
 * Hosts the QR scanner screen: createIntent packs QrScannerStartParams into the intent, and on
 * first creation the activity reads them back and places a QrScannerFragment in the fragment
 * container, passing it the same params as its arguments.
 */
package ru.belnolor.qr_scanner.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.qr_scanner.R
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class QrScannerActivity : DeliBaseActivity(R.layout.activity_qr_scanner) {

    companion object {
        fun createIntent(context: Context, params: QrScannerStartParams): Intent =
            Intent(context, QrScannerActivity::class.java).putStartParams(params)
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        withStartParams<QrScannerStartParams> { params ->
            showQrScannerFragment(params)
        }
    }

    /**
     * The params travel as a bundle in the fragment arguments, where the fragment reads them with
     * getParams to build its view model.
     */
    private fun showQrScannerFragment(params: QrScannerStartParams) {
        supportFragmentManager.replaceFragment(
            containerId = R.id.fragment_container,
            fragment = QrScannerFragment().apply { arguments = params.toBundle() }
        )
    }
}
