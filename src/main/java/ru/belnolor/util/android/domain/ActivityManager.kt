/*
 * Tracks the app's activities through application lifecycle callbacks, which must be installed by
 * calling register. Creation and destruction update the set of created activities, and start and
 * stop update the set of started ones. Both sets are kept in InMemoryCache instances. Every change
 * stores a new set and then notifies the matching listener, and destruction also calls the
 * destroyed listener. Sets built with plus keep insertion order, so lastOrNull returns the most
 * recently added activity.
 */
package ru.belnolor.util.android.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.util.domain.InMemoryCache

class ActivityManager(private val application: Application) {

    private val systemActivityManager by lazy {
        application.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
    }

    private val createdActivities = InMemoryCache<Set<Activity>>()

    /**
     * This is the most recently started activity that has not stopped yet, or null if there is
     * none.
     */
    val topStartedActivity: Activity?
        get() = startedActivities.value?.lastOrNull()

    val createdActivitySet: Set<Activity>
        get() = createdActivities.value ?: emptySet()

    /**
     * This is null when the latest created activity is finishing or already destroyed, even if
     * older created activities are still alive.
     */
    val currentActivity: Activity?
        get() = createdActivitySet.lastOrNull()
            .takeIf { it?.isFinishing == false && !it.isDestroyed }

    private val startedActivities = InMemoryCache<Set<Activity>>()

    /**
     * The host is invoked only when the latest created RoutableActivity is also an
     * AppCompatActivity; otherwise nothing happens.
     */
    fun withHostActivity(host: (AppCompatActivity) -> Unit) {
        createdActivitySet.lastOrNull { it is RoutableActivity }
            ?.let { it as? AppCompatActivity }
            ?.let { host(it) }
    }

    /**
     * The callback is created lazily once, so register always passes the same object.
     */
    private val lifecycleCallback by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                setCreatedActivities(createdActivities.value.orEmpty() + activity)
            }

            override fun onActivityStarted(activity: Activity) {
                setStartedActivities(startedActivities.value.orEmpty() + activity)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                setStartedActivities(startedActivities.value.orEmpty() - activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                setCreatedActivities(createdActivities.value.orEmpty() - activity)
                // The activity is dropped from the created set before the listener sees it.
                destroyedListener?.invoke(activity)
            }
        }
    }

    private var destroyedListener: ((Activity) -> Unit)? = null

    private var startedListener: ((Set<Activity>) -> Unit)? = null

    private var createdListener: ((Set<Activity>) -> Unit)? = null

    fun register() {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    fun setDestroyedListener(observer: (Activity) -> Unit) {
        destroyedListener = observer
    }

    fun setStartedListener(observer: (Set<Activity>) -> Unit) {
        startedListener = observer
    }

    private fun setStartedActivities(activities: Set<Activity>) {
        startedActivities.value = activities
        startedListener?.invoke(activities)
    }

    private fun setCreatedActivities(activities: Set<Activity>) {
        createdActivities.value = activities
        createdListener?.invoke(activities)
    }
}
