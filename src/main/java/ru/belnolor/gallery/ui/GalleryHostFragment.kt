/*
 * Hosts the gallery flow: it locks the activity drawer while its view exists, wires navigation and
 * sheet-style dialog plugins, and shows a GalleryFragment built from its start arguments. The
 * router plugin resolves the router and path dispatcher from Koin only when it is first used. The
 * feature module receives this fragment as its FragmentHost.
 */
package ru.belnolor.gallery.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.get
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.gallery.di.GalleryFeatureModule
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.GalleryRouter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.util.android.extensions.getArguments
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

class GalleryHostFragment : HostFragment() {

    private val dialogPlugin by lazy(::createDialogPlugin)

    private fun createDialogPlugin(): DialogScreenPlugin {
        return DialogScreenPlugin(
            contextProvider = ::provideContext,
            dialogStyle = DialogStyle.Sheet
        )
    }

    /**
     * Fragment.context is null while the fragment is detached, so the dialog plugin can receive
     * null.
     */
    private fun provideContext(): Context? {
        return context
    }

    private val routerPlugin: RouterScreenPlugin<*> by lazy(::createRouterPlugin)

    private val plugins: List<ScreenPlugin> = listOf(GalleryFeatureModule.createModule(::provideHost))

    private fun createRouterPlugin(): RouterScreenPlugin<*> {
        return RouterScreenPlugin(::providePathDispatcher, ::provideRouter)
    }

    private fun providePathDispatcher(): PathDispatcher<GalleryPath> {
        // Looked up by a TypeQualifier for GalleryPath, so the dispatcher must be registered in
        // Koin under that qualifier.
        return get(TypeQualifier(GalleryPath::class))
    }

    private fun provideRouter(): Router {
        return get<GalleryRouter>()
    }

    private fun provideHost(): FragmentHost {
        return this
    }

    override fun showContent() {
        super.showContent()

        // When no GalleryStartParams arguments exist, close() runs instead of leaving an empty
        // host.
        getArguments<GalleryStartParams>()?.let { args ->
            childFragmentManager.showFragment(
                hostContainerId = getContainerId(),
                fragment = GalleryFragment.newInstance(args)
            )
        } ?: close()
    }

    /**
     * Locks the drawer only when the hosting activity is a DrawerOwner; other activities are left
     * unchanged.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? DrawerOwner)?.setDrawerLocked(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getPlugins(): List<ScreenPlugin> {
        return plugins
    }

    /**
     * This list is separate from getPlugins: it holds the router and dialog plugins, while
     * getPlugins returns the feature module.
     */
    override fun getScreenPlugins(): List<ScreenPlugin> {
        return listOf(
            routerPlugin,
            dialogPlugin
        )
    }

    /**
     * Unlocks the drawer before the base teardown, undoing the lock taken in onCreateView.
     */
    override fun onDestroyView() {
        (activity as? DrawerOwner)?.setDrawerLocked(false)
        super.onDestroyView()
    }
}
