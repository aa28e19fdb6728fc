/*
 * Starts QrScannerActivity with the caller's scanner parameters passed directly to the activity's
 * intent factory, from the given context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.qr_scanner.ui.QrScannerActivity

class QrScannerStarterImpl : QrScannerStarter {

    override fun start(context: Context, params: QrScannerStartParams) {
        context.startActivity(QrScannerActivity.createIntent(context, params))
    }
}
