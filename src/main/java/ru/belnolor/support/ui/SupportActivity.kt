/*
 * Hosts the support screen and wires it into the base activity through a Koin module built from
 * this activity and its SupportParams, plus a router plugin and a dialog plugin. onCreate
 * subscribes to the view model state before calling init, so a ShowDialog state emitted during
 * init still reaches the dialog plugin. Screens are started through the launcher, which carries
 * the params in the intent.
 */
package ru.belnolor.support.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import animations.Animations
import dialogs.DialogPresets
import extras.getSupportParams
import livedata.observeBy
import navigation.ScreenNavigator
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import plugins.ScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.support.presentation.SupportViewModel
import supportdi.SupportComponent
import supportnavigation.PlaceholderStyle
import supportnavigation.RouterCallbackType
import supportparams.SupportParams
import supportresources.R
import supportstate.SupportState

class SupportActivity : DeliBaseActivity(R.layout.activity_support) {

    /**
     * Both dependencies are handed over as lambdas instead of being resolved here, so the moment
     * of the Koin lookup is left to RouterScreenPlugin.
     */
    private val routerPlugin: RouterScreenPlugin<PlaceholderStyle> by lazy {
        RouterScreenPlugin(
            { get<ScreenNavigator<PlaceholderStyle>>(TypeQualifier(PlaceholderStyle::class)) },
            { get<RouterCallbackType>() }
        )
    }

    private val dialogPlugin: DialogScreenPlugin by lazy {
        // Dialogs shown through this plugin are not cancelable.
        DialogScreenPlugin({ this }, DialogPresets.Default, cancelable = false)
    }

    /**
     * The module receives lambdas for the activity and its params rather than fixed values.
     */
    private val koinModules = listOf(
        SupportComponent.module({ this }, { getSupportParams() })
    )

    private val viewModel: SupportViewModel by viewModel()

    override fun getModules(): List<Module> = koinModules

    override fun getPlugins(): List<ScreenPlugin> = listOf(routerPlugin, dialogPlugin)

    override fun finish() {
        super.finish()
        // No enter animation is used; the exit uses Animations.exit.
        overridePendingTransition(0, Animations.exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.state.observeBy(this) { state ->
            if (state is SupportState.ShowDialog) {
                // States other than ShowDialog are ignored here.
                dialogPlugin.show(state.dialog, state.requestKey)
            }
        }

        viewModel.init()
    }

    //<editor-fold desc="SupportLauncher">
    companion object SupportLauncher {

        fun launch(context: Context, params: SupportParams) {
            // The params travel under the extra key "params".
            context.startActivity(Intent(context, SupportActivity::class.java).putExtra("params", params))
        }
    }
    //</editor-fold>
}
