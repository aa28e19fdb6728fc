/*
 * Tracks registered status-bar and navigation-bar views and applies the appearance of the most
 * recently registered view of each kind. Every add, remove or highlight change re-runs the
 * matching update. Removing the top view therefore reapplies the previous view's appearance.
 */
package ru.belnolor.components.utils.system_bars

import ru.belnolor.components.view.NavBarView
import ru.belnolor.components.view.StatusBarView

class SystemBarsChanger {

    /**
     * mutableSetOf keeps insertion order, so lastOrNull is the latest registration; adding a view
     * that is already present leaves it in its old position.
     */
    private val statusBarViews = mutableSetOf<StatusBarView>()
    private val navBarViews = mutableSetOf<NavBarView>()

    private fun updateNavBarAppearance() {
        val latestView = navBarViews.lastOrNull()
        // If the latest view has no appearance the update stops; earlier views are not consulted.
        val appearance = latestView?.appearance ?: return
        latestView.setLight(appearance.light)
        // Highlight swaps only the colour. After setNavBarHighlight(view, true) on the latest
        // view, that view shows highlightColor. A flag set on an earlier view takes effect only
        // once that view becomes last again.
        latestView.setColor(if (latestView.currentHighlight) appearance.highlightColor else appearance.color)
    }

    private fun updateStatusBarAppearance() {
        val latestView = statusBarViews.lastOrNull()
        val appearance = latestView?.appearance ?: return
        latestView.setLight(appearance.light)
        latestView.setColor(appearance.color)
    }

    fun addNavBar(navBarView: NavBarView) {
        navBarViews.add(navBarView)
        updateNavBarAppearance()
    }

    fun removeNavBar(navBarView: NavBarView) {
        navBarViews.remove(navBarView)
        updateNavBarAppearance()
    }

    fun setNavBarHighlight(navBarView: NavBarView, highlight: Boolean) {
        navBarView.currentHighlight = highlight
        updateNavBarAppearance()
    }

    fun addStatusBar(statusBarView: StatusBarView) {
        statusBarViews.add(statusBarView)
        updateStatusBarAppearance()
    }

    fun removeStatusBar(statusBarView: StatusBarView) {
        statusBarViews.remove(statusBarView)
        updateStatusBarAppearance()
    }
}
