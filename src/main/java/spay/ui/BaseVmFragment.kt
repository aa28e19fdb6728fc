package spay.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Base of the SDK's result screens: makes the view model and the binding, then lets the screen
 * fill its texts, hook its clicks and follow its state, in that order.
 */
internal abstract class BaseVmFragment<VM : ViewModel, B : ViewBinding> : Fragment() {

    lateinit var viewModel: VM
    lateinit var binding: B

    /**
     * The payment session the screen belongs to, restored before the view model is made.
     */
    var sessionId: String? = null

    abstract fun getViewModelClass(): Class<VM>
    abstract fun inflateViewBinding(): B

    open fun restoreState() = Unit
    open fun populateTexts() = Unit
    open fun setupClickListeners() = Unit
    open fun observeState() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState()
        viewModel = ViewModelProvider(this)[getViewModelClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateTexts()
        setupClickListeners()
        observeState()
    }
}
