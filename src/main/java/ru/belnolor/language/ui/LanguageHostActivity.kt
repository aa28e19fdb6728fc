/*
 * Hosts the language screen: it gives the base host activity the language DI module and an
 * error-screen plugin, and when asked to show the language screen it puts LanguageFragment into
 * the container.
 */
package ru.belnolor.language.ui

import activityplugin.ActivityPlugin
import android.content.Context
import android.content.Intent
import fragments.replaceFragment
import hostactivity.BaseHostActivity
import languagedi.LanguageModule
import languageres.R
import languagescreen.LanguageFragment
import org.koin.core.module.Module
import ru.belnolor.components.plugins.ErrorScreenPlugin

class LanguageHostActivity : BaseHostActivity(R.layout.activity_language_host) {

    override val modules: List<Module> = listOf(LanguageModule.create())

    private val errorScreenPlugin by lazy {
        // The lambda hands this activity over on demand rather than at construction.
        ErrorScreenPlugin(
            activity = { this },
        )
    }

    /**
     * A new list is built on each read, but it always holds the same lazily created plugin.
     */
    override val plugins: List<ActivityPlugin>
        get() = listOf(errorScreenPlugin)

    override fun showLanguageScreen() {
        super.showLanguageScreen()

        supportFragmentManager.replaceFragment(R.id.container, LanguageFragment::class)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LanguageHostActivity::class.java)
    }
}
