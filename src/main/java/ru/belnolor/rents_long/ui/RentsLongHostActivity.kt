/*
 * Hosts the long-rent feature in one activity whose content is a Compose tree set on a view
 * binding's compose view. The launch intent carries a RentsLongStartType, written by createIntent
 * and read back through getParams, which is mapped to the RentsLongNavPath the nav graph starts
 * on. During composition the remembered navigation handler is stored on the activity, so
 * onNewIntent can navigate to the path of a later intent. Finishing the activity is handed to that
 * handler as its exit callback.
 */
package ru.belnolor.rents_long.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastHandler
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.databinding.ActivityRentsLongHostBinding
import ru.belnolor.rents_long.di.RentsLongFeatureModule
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.domain.entity.SearchScreenData
import ru.belnolor.rents_long.navigation.RentsLongNavGraph
import ru.belnolor.rents_long.navigation.RentsLongNavPath
import ru.belnolor.rents_long.navigation.RentsLongNavigationHandler
import ru.belnolor.rents_long.navigation.RentsLongNavigationHelper
import ru.belnolor.rents_long.navigation.rememberRentLongNavigationHandler
import ru.belnolor.rents_long.ui.common.error.manager.ErrorHandler
import ru.belnolor.rents_long_api.navigation.RentsLongStartType

class RentsLongHostActivity : DeliComposeBaseActivity() {

    /**
     * Resolved lazily through the Koin delegate on first access, which happens inside composition.
     */
    private val navigationHelper: RentsLongNavigationHelper by inject()

    /**
     * Stays null until navigationContent first composes; it points to the handler that composition
     * remembered.
     */
    private var navigationHandler: RentsLongNavigationHandler? = null

    /**
     * A new feature module is built for each activity instance and exposed to the base class
     * through this override.
     */
    override val modules: List<Module> = listOf(RentsLongFeatureModule.createModule())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = ActivityRentsLongHostBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initMainContent(viewBinding)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The safe call makes an intent that arrives before the first composition a no-op, since
        // no handler is stored yet.
        navigationHandler?.navigateTo(intentToNavPath(intent))
    }

    private fun initMainContent(viewBinding: ActivityRentsLongHostBinding) {
        // Read once at creation, so the start path is fixed for the composition. Later intents go
        // through onNewIntent instead.
        val navPath = intentToNavPath(intent)
        viewBinding.composeView.setContent {
            mainContent(activity = this, navPath)
        }
    }

    companion object {

        /**
         * Counterpart of intentToNavPath: the start type stored here is what getParams reads back.
         */
        fun createIntent(context: Context, startType: RentsLongStartType): Intent =
            Intent(context, RentsLongHostActivity::class.java).putParams(startType)

        @Composable
        private fun mainContent(activity: RentsLongHostActivity, navPath: RentsLongNavPath) {
            AppTheme {
                navigationContent(activity, navPath)
            }
        }

        @Composable
        private fun navigationContent(activity: RentsLongHostActivity, navPath: RentsLongNavPath) {
            // The remembered handler survives recomposition. Its exit lambda finishes the hosting
            // activity.
            val navigationHandler = rememberRentLongNavigationHandler(activity.navigationHelper) { finishActivity(activity) }
            // Reassigned on every recomposition, which keeps the activity field pointing at the
            // current remembered handler.
            activity.navigationHandler = navigationHandler
            RentsLongNavGraph(navPath, navigationHandler)
            ErrorHandler()
            ToastHandler()
        }

        private fun finishActivity(activity: RentsLongHostActivity) = activity.finish()

    }

}

/**
 * Main and BookingHistory carry no data. Search keeps both region and period, while Car passes a
 * null dateTimePeriod, so car details opened from a start type never get a period.
 */
private fun toNavPath(startType: RentsLongStartType) = when (startType) {
    is RentsLongStartType.Main -> RentsLongNavPath.Main
    is RentsLongStartType.Search -> RentsLongNavPath.Search(
        SearchScreenData(
            regionCode = startType.regionCode,
            dateTimePeriod = startType.dateTimePeriod,
        )
    )
    is RentsLongStartType.Car -> RentsLongNavPath.Car(
        CarDetailsScreenData(
            carId = startType.id,
            regionCode = startType.regionCode,
            dateTimePeriod = null,
        )
    )
    is RentsLongStartType.Booking -> RentsLongNavPath.BookingDetailsScreen(startType.id)
    is RentsLongStartType.BookingHistory -> RentsLongNavPath.BookingHistory
}

/**
 * Reads the start type from the intent's params and maps it to the navigation path.
 */
private fun RentsLongHostActivity.intentToNavPath(intent: Intent): RentsLongNavPath {
    val startType = intent.getParams<RentsLongStartType>()
    return toNavPath(startType)
}
