/*
 * Base bottom-sheet dialog fragment that ties a view binding, the sheet's BottomSheetBehavior and
 * a SessionViewModel into the fragment lifecycle. onAttach runs initDependencies before the
 * superclass attach. onCreate gets the view model from the host RedirectActivity's factory, or
 * reports an error and finishes the host. onCreateDialog links the view model's callbacks to the
 * behavior and to dismissal. onCreateView builds the binding through createBinding, and
 * onViewCreated captures the behavior and expands the sheet once it is shown. Subclasses plug in
 * through createBinding, onBindingReady and onViewReady, because the lifecycle overrides that call
 * them are final.
 */
package spay.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import spay.sdk.R
import spay.sdk.RedirectActivity
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult

/**
 * Базовый класс для BottomSheetDialogFragment с ViewBinding.
 *
 * Инкапсулирует общую логику:
 * 1. Инициализация ViewBinding
 * 2. Настройка BottomSheetBehavior
 * 3. Управление состоянием ViewModel
 *
 * @param VM Тип ViewModel, расширяет SessionViewModel
 * @param B Тип ViewBinding
 */
abstract class BaseBottomSheetFragment<VM : SessionViewModel, B : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Точка доступа к ViewModel.
     * Инициализируется в onCreate().
     */
    lateinit var viewModel: VM

    /**
     * BottomSheetBehavior для управления состоянием шторки.
     */
    var behavior: BottomSheetBehavior<*>? = null
    /**
     * Null until onCreateView assigns the result of createBinding.
     */
    var binding: B? = null
    /**
     * Only read in onCreate when the host has no factory; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorMapper: ErrorMapper

    /**
     * Состояние шторки при показе.
     */
    val expandedState: Int = BottomSheetBehavior.STATE_EXPANDED

    /**
     * Dependencies are set up before super.onAttach, and so before onCreate reads them.
     */
    final override fun onAttach(context: Context) {
        initDependencies()
        super.onAttach(context)
    }

    /**
     * Инициализация зависимостей.
     */
    abstract fun initDependencies()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied in onCreate so it is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, R.style.SpayBaseBottomSheetDialog)

        // After this, arguments is never null; it is an empty Bundle when none were passed.
        val args = arguments
        if (args == null) {
            arguments = Bundle()
        }

        // The host must be a RedirectActivity, or this cast throws ClassCastException.
        val viewModelFactory = (requireActivity() as RedirectActivity).viewModelFactory
        if (viewModelFactory != null) {
            // The model is scoped to this fragment and is always requested as PayViewModel.
            viewModel = ViewModelProvider(
                this, (requireActivity() as RedirectActivity).viewModelFactory!!
            )[PayViewModel::class.java] as VM
            return
        }
        // With no factory, the error goes to errorCallback if one is set, the host finishes, and
        // viewModel stays uninitialized.
        AppContainer.errorCallback?.invoke(
            PaymentResult.Error(
                errorMapper.getDeviceInfo(),
                "000000000000",
                MerchantError.UnexpectedError("Ошибка внутренних компонентов SPaySdk")
            )
        )
        (requireActivity() as RedirectActivity).finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The view model is absent if onCreate took the no-factory path; the host is finishing then.
        if (!::viewModel.isInitialized) return dialog
        val vm = viewModel

        // behavior is null until onViewCreated, so state changes sent before then are dropped.
        vm.onStateChange = { state ->
            behavior?.state = state
        }

        vm.onDismiss = {
            dismiss()
        }

        return dialog
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding()
        // The default createBinding returns null, so subclasses must override it.
        if (binding == null) {
            throw Errors.notBound
        }
        val root = binding!!.root
        // Runs before the root is returned, and so before onViewCreated.
        onBindingReady()
        return root
    }

    open fun createBinding(): B? = null
    open fun onBindingReady() {
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // behavior stays null when the dialog is not a BottomSheetDialog.
        val dialog = getDialog() as? BottomSheetDialog
        behavior = dialog?.behavior

        getDialog()?.setOnShowListener {
            behavior?.state = expandedState
        }

        // Lets the dialog window draw behind the system bars.
        getDialog()?.window?.let {
            WindowCompat.setDecorFitsSystemWindows(
                it, false
            )
        }

        // Runs last, after behavior and the show listener are in place.
        onViewReady()
    }
    open fun onViewReady() {
    }
}
