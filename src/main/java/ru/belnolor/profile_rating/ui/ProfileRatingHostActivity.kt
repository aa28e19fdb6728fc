/*
 * Hosts the profile rating flow in an activity. On first creation it places a
 * ProfileRatingHostFragment built from the start params. Later intents delivered to the running
 * activity are mapped to a ProfileRatingPath and passed to the injected coordinator. createIntent
 * is the entry point that packs those params into the intent.
 */
package ru.belnolor.profile_rating.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.navigation.params.RatingDetailsStartParams
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class ProfileRatingHostActivity : DeliHostActivity() {

    /**
     * Resolved from Koin under the ProfileRatingPath type qualifier, the same qualifier the host
     * fragment uses for its coordinator.
     */
    private val coordinator by inject<Coordinator<ProfileRatingPath>>(TypeQualifier(ProfileRatingPath::class))

    override fun onFirstCreate() {
        super.onFirstCreate()
        // The host fragment is set up only here, in onFirstCreate. Intents that arrive afterwards
        // go through onNewIntent and navigate instead of replacing the fragment.
        onStartParams(::showHostFragment)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val params = intent.getParams<ProfileRatingStartParams>()
        // An intent without ProfileRatingStartParams is ignored, and the current screen stays as
        // it is.
        if (params != null) navigateTo(params)
    }

    private fun navigateTo(params: ProfileRatingStartParams) {
        // A widget destination also opens the details path, carrying Widget(id, source) instead of
        // Root. This mapping is the same as the one in ProfileRatingHostFragment.navigateTo, so a
        // change to one needs the same change in the other.
        val path = when (val destination = params.destination) {
            is ProfileRatingStartParams.Destination.RatingDetails -> ProfileRatingPath.RatingDetails(
                RatingDetailsStartParams(RatingDetailsStartParams.Destination.Root))
            is ProfileRatingStartParams.Destination.RatingChanges -> ProfileRatingPath.RatingChanges(
                RatingChangesStartParams(destination.params))
            is ProfileRatingStartParams.Destination.RatingWidget -> ProfileRatingPath.RatingDetails(
                RatingDetailsStartParams(RatingDetailsStartParams.Destination.Widget(destination.id, destination.source)),
            )
        }
        coordinator.navigate(path)
    }

    private fun showHostFragment(params: ProfileRatingStartParams) {
        // Replaces whatever fragment is in container R.id.h with a new host fragment that carries
        // these params.
        supportFragmentManager.replaceFragment(
            R.id.h, ProfileRatingHostFragment.newInstance(params),
        )
    }

    companion object {
        fun createIntent(context: Context, params: ProfileRatingStartParams): Intent {
            // Params travel as intent extras via putParams and are read back with getParams.
            return Intent(context, ProfileRatingHostActivity::class.java).putParams(params)
        }
    }
}
