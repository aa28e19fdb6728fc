/*
 * Runs the SMS code entry screen: typed code, back presses and taps on the hint line go to
 * SmsCodeInputViewModel, and the fragment renders what the view model emits. Two streams come
 * back. Commands are one-off actions: keyboard, shake animation, error sheet, permission request
 * and filling in the code. State is redrawn in full on every emission. Listeners are attached in
 * onBeforeViewRestore, observers in onViewRestore, and onInit is called from onFirstViewRestore.
 */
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
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.edittext.SimpleTextWatcher
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_ui_kit.phone_input.masked.EditString
import ru.belnolor.deli_ui_kit.phone_input.masked.Mask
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
     * Built on the first ShowError command and kept out of plugins; the context is read when the
     * provider is called, so it may be null.
     */
    private val errorScreenPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    private val keyboardScreenPlugin: KeyboardScreenPlugin by lazy {
        KeyboardScreenPlugin()
    }

    /**
     * Each permission result is passed on its own to viewModel.onPermissionResult; the
     * PermissionsChecker is taken from Koin when this plugin is first used.
     */
    private val permissionsScreenPlugin: PermissionsScreenPlugin by lazy {
        PermissionsScreenPlugin(
            activity = { requireActivity() },
            resultCaller = this,
            permissionsChecker = get<PermissionsChecker>(),
            onPermissionResult = { results -> results.forEach(viewModel::onPermissionResult) }
        )
    }

    // The view model is resolved through Koin and observes the fragment lifecycle
    private val viewModel: SmsCodeInputViewModel by lazy {
        // Being lazy, the first access both creates the view model and registers it as a lifecycle
        // observer, so addObserver runs once per fragment instance.
        getViewModel<SmsCodeInputViewModel>().also { lifecycle.addObserver(it) }
    }

    /**
     * A new list is built on each read, but it holds the same two lazy plugin instances every
     * time.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(keyboardScreenPlugin, permissionsScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Tied to viewLifecycleOwner, so commands stop reaching the views once the view is
        // destroyed.
        viewModel.commands.observeNotNull(viewLifecycleOwner) {
            when (it) {

                is SmsCodeViewCommand.ShowKeyboard -> {
                    // Move the cursor to the end of the entered code
                    with(viewBinding.codeInput) {
                        // The index equals the text length, so for a code "12" the cursor goes to
                        // index 2, after the last digit.
                        setSelection(length())
                    }
                    keyboardScreenPlugin.attachToView(viewBinding.codeInput)
                }
                is SmsCodeViewCommand.HideKeyboard -> keyboardScreenPlugin.detachFromView()
                is SmsCodeViewCommand.ShowIncorrectCode -> showIncorrectCodeAnimation()
                is SmsCodeViewCommand.ShowError -> with(errorScreenPlugin) { showError(it.uiError, it.onActionClick) }
                is SmsCodeViewCommand.RequestPermission -> {
                    with(permissionsScreenPlugin) {
                        requestPermission(it.permission)
                    }
                }
                is SmsCodeViewCommand.SetSmsCode -> viewBinding.codeInput.setText(it.code)
            }
        }

        // Every state emission rewrites the loading flag, the masked phone, the code description
        // (or the wrong-code error) and the resend line with its countdown.
        viewModel.state.observeNotNull(viewLifecycleOwner) {
            with(viewBinding) {
                progressView.setVisible(it.loading)
                // The raw phone is formatted with the mask from state before it is shown in the
                // subtitle.
                showMaskedPhone(it.phone, it.phoneMask)

                // The colour fields in state are resource ids, resolved here into colour values.
                titleText.setTextColor(getColor(it.colorSmsCode))
                titleText.text = it.smsCodeText
                codeInput.setColors(
                    colorCurrent = getColor(it.colorSelected),
                    colorOther = getColor(it.colorAll)
                )

                // With the countdown over the line offers to send the code again.
                showHintText(it.retryText ?: getString(R.string.sms_screen_resend), R.color.subtitle)
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // The callback takes the back press here, so the system back and the toolbar back icon
        // both go only through onBackClick.
        activity?.addBackPressedCallback(
            owner = this,
            callback = {
                viewModel.onBackClick()
            }
        )
        with(viewBinding) {
            toolbar.setOnLeftIconClickListener {
                viewModel.onBackClick()
            }
            codeInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null CharSequence becomes an empty string, so onCodeChanged always gets a
                    // non-null value.
                    viewModel.onCodeChanged(s?.toString().orEmpty())
                }
            })

            // Taps reach onResendClick whether the line shows the countdown or the resend text;
            // the view model decides what to do with them.
            hintText.setOnClickListener { viewModel.onResendClick() }
        }
    }

    @Suppress("MagicNumber")
    private fun showIncorrectCodeAnimation() {
        viewBinding.codeInput.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.anim_incorrect_code_shake
            )
        )
    }

    private fun showMaskedPhone(phone: String, mask: String) {
        // The mask is applied from position 0 with no extra argument; if any step returns null,
        // the subtitle text is set to null.
        viewBinding.subtitleText.text = Mask(mask).applyMask(EditString(phone, 0, null))?.editString?.value
    }

    /**
     * colorRes must be a colour resource id, not a resolved colour value.
     */
    private fun showHintText(text: String, colorRes: Int) {
        with(viewBinding) {
            hintText.text = text
            hintText.setTextColor(getColor(colorRes))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Takes no arguments, since the screen gets all its data from the view model.
         */
        fun createInstance(): Fragment = SmsCodeInputFragment()
    }
}
