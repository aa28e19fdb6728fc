/*
 * Opens ProfileRatingHostActivity with the given profile rating parameters, building the intent
 * through the activity's factory and starting it from the caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.profile_rating.ui.ProfileRatingHostActivity
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

class RatingStarterImpl : RatingStarter {

    override fun openRating(context: Context, params: ProfileRatingStartParams) {
        context.startActivity(ProfileRatingHostActivity.createIntent(context, params))
    }
}
