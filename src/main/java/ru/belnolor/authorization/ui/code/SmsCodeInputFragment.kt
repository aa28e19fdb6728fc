package ru.belnolor.authorization.ui.code

import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.authorization.R
import ru.belnolor.authorization.databinding.FragmentSmsCodeBinding
import ru.belnolor.authorization.presentation.code.SmsCodeInputViewModel
import ru.belnolor.authorization.presentation.code.SmsCodeViewCommand
import ru.belnolor.authorization.ui.phone.view.masked.EditString
import ru.belnolor.authorization.ui.phone.view.masked.Mask
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.edittext.SimpleTextWatcher
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeValue
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.getColor
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class SmsCodeInputFragment : BaseFragment(R.layout.fragment_sms_code) {

    private val viewBinding by viewBinding(FragmentSmsCodeBinding::bind)

    private val handler = Handler(Looper.getMainLooper())

    /**
     * The context lambda is read when it is called, so it returns null once the fragment is
     * detached.
     */
    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            dialogStyle = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    private val keyboardScreenPlugin: KeyboardScreenPlugin by lazy {
        KeyboardScreenPlugin()
    }

    private val permissionsScreenPlugin: PermissionsScreenPlugin by lazy {
        PermissionsScreenPlugin(
            activity = { requireActivity() },
            fragment = this,
            permissionsChecker = get<PermissionsChecker>(),
            onPermissionResult = { viewModel.onPermissionResult(it) }
        )
    }

    // The view model is resolved through Koin and observes the fragment lifecycle
    private val viewModel: SmsCodeInputViewModel by lazy {
        // Adding the observer here ties the view model to this fragment's lifecycle, not to the
        // view's lifecycle.
        getViewModel<SmsCodeInputViewModel>().also { lifecycle.addObserver(it) }
    }

    override fun getPlugins(): List<ScreenPlugin> = listOf(keyboardScreenPlugin, permissionsScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Commands are observed with viewLifecycleOwner, so observation stops when the view is
        // destroyed and does not stack up across view re-creations.
        viewModel.commands.observeValue(viewLifecycleOwner) {
            when (it) {

                is SmsCodeViewCommand.ShowKeyboard -> {
                    // Move the cursor to the end of the entered code
                    with(viewBinding.codeView) {
                        setSelection(length())
                    }
                    keyboardScreenPlugin.showKeyboard(viewBinding.codeView)
                }
                is SmsCodeViewCommand.HideKeyboard -> keyboardScreenPlugin.hideKeyboard()
                is SmsCodeViewCommand.ShowIncorrectCode -> showIncorrectCodeAnimation()
                is SmsCodeViewCommand.ShowError -> with(errorScreenPlugin) { showError(it.error, it.onRetry) }
                is SmsCodeViewCommand.RequestPermission -> {
                    with(permissionsScreenPlugin) {
                        requestPermissions(it.permissions)
                    }
                }
                is SmsCodeViewCommand.SetSmsCode -> viewBinding.codeView.setText(it.code)
            }
        }

        // Every state emission rewrites the loading flag, the masked phone, the error message and
        // the code colours; the hint line is repaint-only, so a null hintError or a false
        // isHintVisible leaves whatever text it showed before.
        viewModel.viewState.observeValue(viewLifecycleOwner) {
            with(viewBinding) {
                smsProgress.setVisible(it.isLoading)
                showMaskedPhone(it.phone, it.phoneMask)

                it.hintError?.let { errorText ->
                    showHintText(errorText, R.color.error)
                }

                errorMessage.setTextColor(getColor(it.errorMessageColor))
                errorMessage.text = it.errorMessageText
                codeView.setTextColors(
                    validTextColor = getColor(it.validTextColor),
                    invalidTextColor = getColor(it.invalidTextColor)
                )

                // This runs after the hintError block, so when both are set in one state the
                // subtitle text in subtitle colour replaces the error text.
                if (it.isHintVisible) {
                    showHint()
                }
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onFirstStart()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Returning true from the callback marks the back press as handled here, so the system
        // back and the toolbar back icon both go only through onBackClicked.
        activity?.addBackPressedCallback(
            fragment = this,
            onBackPressed = {
                viewModel.onBackClicked()
                true
            }
        )
        with(viewBinding) {
            toolbar.setOnLeftIconClickListener {
                viewModel.onBackClicked()
            }
            codeView.addTextChangedListener(object : SimpleTextWatcher() {
                // The text watcher fires for programmatic changes too, so the code set by
                // SetSmsCode is reported back to the view model through onCodeChanged.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null CharSequence is passed on as an empty string, so the view model never
                    // receives null.
                    viewModel.onCodeChanged(s?.toString().orEmpty())
                }
            })

            messageHint.setOnClickListener { viewModel.onResendCodeClicked() }
        }
    }

    @Suppress("MagicNumber")
    private fun showIncorrectCodeAnimation() {
        viewBinding.codeView.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.anim_incorrect_code_shake
            )
        )
    }

    private fun showHint() {
        showHintText(getString(R.string.sms_screen_subtitle), R.color.subtitle)
    }

    private fun showMaskedPhone(phone: String, mask: String) {
        // The phone is laid into the mask starting at position 0, and the formatted text becomes
        // the subtitle.
        viewBinding.smsCodeSubtitle.text = Mask(mask).applyTo(EditString(phone, 0)).editString.buildText()
    }

    private fun showHintText(string: String, color: Int) {
        with(viewBinding) {
            messageHint.text = string
            messageHint.setTextColor(getColor(color))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued on it runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun createInstance(): Fragment = SmsCodeInputFragment()
    }
}
