/*
 * Hosts the account deletion confirmation screen. It hands Koin feature modules and three screen
 * plugins to the base activity, then follows the view model. On create it starts the view model,
 * sends one-off commands to the error or dialog plugin, and maps each state to the lock loader's
 * visibility. The screenPlugins initializer reads the three lazy plugins, so they are built during
 * construction. Their arguments are lambdas, so the Koin lookups and the context are only read
 * when a plugin calls them.
 */
package ru.belnolor.account_delete.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.account_delete.R
import ru.belnolor.account_delete.databinding.ActivityDeleteAccountBinding
import ru.belnolor.account_delete.di.DeleteAccountFeatureModule
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_delete.navigation.DeleteAccountRouter
import ru.belnolor.account_delete.presentation.DeleteAccountViewCommand
import ru.belnolor.account_delete.presentation.DeleteAccountViewModel
import ru.belnolor.account_delete.presentation.DeleteAccountsViewState
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Экран подтверждения удаления аккаунта
 */
class DeleteAccountActivity : DeliBaseActivity(R.layout.activity_delete_account) {

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun createIntent(context: Context) = Intent(context, DeleteAccountActivity::class.java)
    }

    private val viewBinding by viewBinding(ActivityDeleteAccountBinding::bind)
    private val routerPlugin by lazy { createRouterPlugin() }
    private val errorPlugin by lazy { createErrorPlugin() }
    private val dialogPlugin by lazy { createDialogPlugin() }
    /**
     * Reading these lazies here forces plugin creation when the activity object is constructed. It
     * does not wait for first use.
     */
    private val screenPlugins: List<ScreenPlugin> = listOf(errorPlugin, dialogPlugin, routerPlugin)
    /**
     * The feature module gets a lambda that returns this activity rather than the instance itself.
     */
    private val featurePlugins: List<Module> = listOf(DeleteAccountFeatureModule.createModule { this })

    // The view model is resolved on first access and then observes the activity lifecycle
    private val viewModel: DeleteAccountViewModel by lazy {
        viewModel<DeleteAccountViewModel>().value.also { lifecycle.addObserver(it) }
    }

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = {
            get<PathDispatcher<DeleteAccountPath>>(qualifier = TypeQualifier(DeleteAccountPath::class))
        },
        routerProvider = {
            get<DeleteAccountRouter>()
        }
    )

    private fun createErrorPlugin() = ErrorScreenPlugin(contextProvider = { this })

    private fun createDialogPlugin() = DialogScreenPlugin({ this }, DialogStyle.Titled)

    /**
     * The base activity reads this getter; it returns the same list built at construction each
     * time.
     */
    override val modules: List<Module> get() = featurePlugins

    override val plugins: List<ScreenPlugin> get() = screenPlugins

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This first access resolves the view model and registers it as a lifecycle observer.
        // onInit is then called before the command and state subscriptions are made.
        viewModel.onInit()
        viewModel.commands.observeNotNull(this, ::handleCommand)
        // State is collected with this activity as owner, and each emission goes to handleState.
        viewModel.state.observeFlow(this, ::handleState)
    }

    private fun handleCommand(command: DeleteAccountViewCommand) {
        // Each command goes to the plugin that owns it. Errors go to errorPlugin, and showing or
        // hiding the dialog goes to dialogPlugin. The callbacks in each command are passed on
        // unchanged.
        when (command) {
            is DeleteAccountViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                    dismissAction = command.dismissAction
                )
            }

            is DeleteAccountViewCommand.ShowDialog -> {
                // clickAction receives the clicks of the dialog items, which carry the "cancel"
                // and "accept" keys when the dialog comes from DeleteAccountUiDataMapper.
                dialogPlugin.showTitledDialog(
                    data = command.data,
                    clickAction = command.clickAction,
                    dismissAction = command.dismissAction
                )
            }

            // HideDialog is matched as a single object, so it carries no data.
            DeleteAccountViewCommand.HideDialog -> {
                dialogPlugin.dismissDialog()
            }
        }
    }

    private fun handleState(state: DeleteAccountsViewState) {
        // The loader's visibility follows the flag on every state emission: true shows it, false
        // hides it.
        viewBinding.lockLoader.setVisible(state.isEnabledLockLoader)
    }
}
