/*
 * Hosts the language chooser fragment. createIntent packs start params into the intent, and on
 * first creation the activity unpacks them and shows the chooser in its container. A host view
 * model drives a loader overlay through view state and closes the screen through an Exit command.
 * While the activity is started, a fragment stack listener hands back handling to the view model
 * once no BaseFragment remains in the stack.
 */
package ru.belnolor.language.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.core.ui.FragmentStackListener
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.language.R
import ru.belnolor.language.databinding.ActivityHostLanguageChooserBinding
import ru.belnolor.language.di.LanguageChooserFeatureModule
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.presentation.root.LanguageChooserHostCommand
import ru.belnolor.language.presentation.root.LanguageChooserHostViewModel
import ru.belnolor.language.presentation.root.LanguageChooserHostViewState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.belnolor_core.R as coreR

class LanguageChooserHostActivity : DeliBaseActivity(R.layout.activity_host_language_chooser) {

    companion object {

        fun createIntent(context: Context, params: LanguageChooserStartParams): Intent =
            Intent(context, LanguageChooserHostActivity::class.java)
                .putStartParams(params)
    }

    private val viewModel: LanguageChooserHostViewModel by viewModel()

    override val modules: List<Module> = listOf(
        LanguageChooserFeatureModule.createModule()
    )

    private val viewBinding by viewBinding(ActivityHostLanguageChooserBinding::bind)

    // Leaves the screen once no feature fragments remain in the stack
    private val fragmentStackListener = FragmentStackListener { fragmentStack ->
        val baseFragmentStack = fragmentStack.filterIsInstance<BaseFragment>()
        // Fragments that are not BaseFragment are ignored, so a stack holding only such fragments
        // still counts as empty.
        if (baseFragmentStack.isEmpty()) {
            viewModel.onBackPressed()
        }
    }

    override fun onFirstCreate() {
        super.onFirstCreate()

        // Unpacks the params that createIntent put into the intent and shows the chooser with
        // them.
        withStartParams<LanguageChooserStartParams> { params -> showChooser(params) }
    }

    override fun finish() {
        super.finish()

        // Uses no enter animation and the shared exit animation in place of the default close
        // transition, including when Exit triggers the finish.
        overridePendingTransition(0, coreR.anim.activity_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a retained non-configuration instance this is a fresh start, so onInit is
        // skipped when the activity is rebuilt after a configuration change.
        if (lastNonConfigurationInstance == null) {
            viewModel.onInit()
        }

        viewModel.viewState.observeNotNull(this, ::renderState)

        viewModel.commandEvent.observeNotNull(this, ::handleCommand)
    }

    override fun onStart() {
        // The listener is registered before super.onStart and removed in onStop, so it reacts to
        // stack changes only while the activity is started.
        fragmentStackListener.register(supportFragmentManager)

        super.onStart()
    }

    override fun onStop() {
        super.onStop()

        fragmentStackListener.unregister(supportFragmentManager)
    }

    private fun renderState(viewState: LanguageChooserHostViewState) {
        viewBinding.progressView.setVisible(viewState.isLockLoaderEnabled)
    }

    private fun handleCommand(command: LanguageChooserHostCommand) {
        // Commands other than Exit are ignored here.
        if (command is LanguageChooserHostCommand.Exit) {
            finish()
        }
    }

    private fun showChooser(params: LanguageChooserStartParams) {
        supportFragmentManager.showFragment(
            containerId = R.id.fragment_container,
            fragment = LanguageChooserFragment.newInstance(params)
        )
    }

}
