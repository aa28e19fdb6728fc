/*
 * Opens the insurance host activity from settings, a collapsed widget, deeplinks and car info. The
 * implemented interfaces need two method names, start and startInsurance, and both reach the same
 * launch code.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.car.navigation.info.starter.InsuranceFromCarInfoStarter
import ru.belnolor.components.view.widget.insurance.collapsed.InsuranceFromCollapsedWidgetStarter
import ru.belnolor.deeplink.navigation.starter.InsuranceFromDeeplinkStarter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.ui.InsuranceHostActivity
import ru.belnolor.settings.navigation.starter.InsuranceFromSettingsStarter

class InsuranceStarter : InsuranceFromSettingsStarter,
    InsuranceFromCollapsedWidgetStarter,
    InsuranceFromDeeplinkStarter,
    InsuranceFromCarInfoStarter {
    /**
     * start simply delegates to startInsurance, so a change to the launch must be made there to
     * affect every caller.
     */
    override fun start(context: Context, params: InsuranceStartParams) = startInsurance(context, params)

    override fun startInsurance(context: Context, params: InsuranceStartParams) {
        with(context) {
            startActivity(InsuranceHostActivity.createIntent(context, params))
        }
    }
}
