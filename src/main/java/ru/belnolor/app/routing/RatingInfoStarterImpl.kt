/*
 * Starts RatingInfoActivity from the given context, handing the rating-info parameters unchanged
 * to the activity's intent factory.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.ui.details.RatingInfoActivity

class RatingInfoStarterImpl : RatingInfoStarter {

    override fun start(context: Context, params: RatingInfoStartParams) {
        context.startActivity(RatingInfoActivity.createIntent(context, params))
    }
}
