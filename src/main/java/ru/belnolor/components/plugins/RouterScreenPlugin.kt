/*
 * Ties a path dispatcher's subscription to a router to the screen lifecycle. On resume it cancels
 * any earlier job and launches a coroutine in the owner's lifecycle scope that collects the flow
 * returned by subscribe; on pause it cancels that job. Both providers are called again on every
 * resume, and the other lifecycle callbacks only delegate to super.
 */
package ru.belnolor.components.plugins

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.util.android.plugins.ScreenPlugin

class RouterScreenPlugin<T : Any>(
    private val pathDispatcherProvider: () -> PathDispatcher<T>,
    private val routerProvider: () -> Router<T>
) : ScreenPlugin {
    /**
     * The coroutine for the current subscription; it stays null until the first resume.
     */
    private var job: Job? = null

    fun cancelJob() {
        if (job?.isActive == true) job?.cancel()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        cancelJob()
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Cancelling first keeps a second resume without a pause from leaving two subscriptions
        // running.
        cancelJob()
        // Dispatch to the router only while the screen is resumed
        job = owner.lifecycleScope.launch {
            // launchIn(this) makes the collection a child of job, so cancelling job also stops the
            // collection.
            pathDispatcherProvider().subscribe(routerProvider()).launchIn(this)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
