/*
 * Hosts a stack of child fragments in its own layout and finishes when that stack empties. A stack
 * listener on childFragmentManager lives from onCreateView to onDestroyView and calls onEmptyStack
 * whenever it reports an empty list. The navigation calls go straight to the FragmentHost
 * implementations.
 */
package ru.belnolor.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.core.databinding.FragmentBaseHostBinding
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.core.ui.FragmentStackListener

abstract class HostFragment : BaseFragment(R.layout.fragment_base_host), FragmentHost {

    private val stackListener by lazy { createStackListener() }

    protected val viewBinding by viewBinding(FragmentBaseHostBinding::bind)

    open fun onContentReady() = Unit

    private fun createStackListener() = FragmentStackListener {
        if (it.isEmpty()) {
            onEmptyStack()
        }
    }

    override fun addFragment(fragment: Fragment) = super.addFragment(fragment)

    open fun onEmptyStack() {
        // By default an empty stack calls finish; subclasses may override this.
        finish()
    }

    override fun finish() = super.finish()

    override val containerId: Int
        get() = R.id.a

    override val fragment: Fragment
        get() = this

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener is registered each time the view is created and unregistered in
        // onDestroyView. Because the lazy listener is a single object, a fragment that recreates
        // its view never holds two registrations.
        stackListener.register(childFragmentManager)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        stackListener.unregister(childFragmentManager)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onContentReady runs only when no saved state is passed in, so content is not set up
        // again over restored state.
        if (savedInstanceState == null) {
            onContentReady()
        }
    }

    override fun pop() = super.pop()

    override fun replaceFragment(fragment: Fragment) = super.replaceFragment(fragment)
}
