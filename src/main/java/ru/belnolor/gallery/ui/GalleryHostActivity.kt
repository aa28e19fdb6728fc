/*
 * Hosts GalleryFragment as a standalone activity. createIntent puts GalleryStartParams into the
 * intent, and on first creation those params are read back and the fragment is placed in the host
 * container.
 */
package ru.belnolor.gallery.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class GalleryHostActivity : DeliHostActivity() {

    override fun onFirstCreate() {
        super.onFirstCreate()

        // This runs only on first creation, so after recreation the FragmentManager keeps its
        // restored fragment instead of getting a second one.
        onStartParams<GalleryStartParams> { params ->
            supportFragmentManager.replaceFragment(
                containerId = R.id.h,
                fragment = GalleryFragment.newInstance(params)
            )
        }
    }

    companion object {
        fun createIntent(context: Context, params: GalleryStartParams): Intent {
            val intent = Intent(context, GalleryHostActivity::class.java)
            return intent.putParams(params)
        }
    }
}
