/*
 * Wraps static Galvenor SDK calls for setup, sending a customer, device-id subscription, push
 * token updates and push received or clicked events. Subclasses choose the push provider through
 * getPushService, which initGalvenor and updatePushToken each call again. Push events are sent on
 * IO coroutines that are tracked in the shared jobs map, so a repeated event for the same push
 * cancels the earlier send.
 */
package ru.belnolor.deli_galvenor.data.interactor

import android.app.Application
import android.content.Context
import cloud.galvenor.mobile_sdk.Galvenor
import cloud.galvenor.mobile_sdk.GalvenorConfiguration
import cloud.galvenor.mobile_sdk.logger.Level
import cloud.galvenor.mobile_sdk.pushes.GalvenorPushService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.belnolor.deli_galvenor.data.dto.GalvenorCustomer
import ru.belnolor.deli_galvenor.data.dto.GalvenorCustomerRequestDto
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams

abstract class GalvenorInteractor constructor(
    private val application: Application,
    private val params: GalvenorParams
) {

    private val context: Context = application
    private var subscriptionId: String? = null
    /**
     * Holds push-event jobs that are still running, by key. Every access is inside
     * synchronized(jobs) because completion handlers may run on IO threads.
     */
    private val jobs = mutableMapOf<String, Job>()

    /**
     * Отправка пользователя на сервер Galvenor
     */
    fun sendCustomer(operationName: String, customer: GalvenorCustomer) {
        Galvenor.executeAsyncOperation(context, operationName, GalvenorCustomerRequestDto(customer))
    }

    /**
     * The callback receives the device UUID from Galvenor; the returned id is kept in
     * subscriptionId.
     */
    fun subscribe(result: (String) -> Unit) {
        subscriptionId = Galvenor.subscribeDeviceUuid { result.invoke(it) }
    }

    /**
     * Инициализация Galvenor
     */
    fun initGalvenor() {
        // listOfNotNull turns a null push service into an empty list, so init still runs without a
        // push provider.
        Galvenor.init(
            application,
            GalvenorConfiguration.Builder(context, params.domain, params.endpointId)
                .n(false)
                .m(true)
                .a(),
            listOfNotNull(getPushService()))
        Galvenor.setLogLevel(Level.VERBOSE)
    }

    /**
     * Отправка события что нажали на пуш
     */
    fun sendClickPush(
        pushId: String,
        buttonId: String?
    ) {
        // The key ignores buttonId. For pushId "42", a click on any button maps to
        // "job_click_push_42" and cancels a pending send.
        val jobName = "job_click_push_$pushId"
        // Cancellation is cooperative, so a send that is already inside the SDK call may still
        // finish.
        synchronized(jobs) { jobs[jobName]?.cancel() }
        // Each send gets its own scope on the IO dispatcher, so the caller never waits for the
        // Galvenor call.
        val job = CoroutineScope(Dispatchers.IO).launch {
            Galvenor.onPushClicked(context, pushId, buttonId)
        }
        synchronized(jobs) { jobs[jobName] = job }
        // The identity check stops a superseded job's handler from removing its replacement. If
        // the job has already finished, the handler runs at once.
        job.invokeOnCompletion { synchronized(jobs) { if (jobs[jobName] === job) jobs.remove(jobName) } }
    }

    /**
     * Отправка события что получено уведомление
     */
    fun sendReceivePush(pushId: String) {
        // Receive events use a separate prefix, so receive and click events for one push never
        // cancel each other.
        val jobName = "job_receive_push_$pushId"
        synchronized(jobs) { jobs[jobName]?.cancel() }
        val job = CoroutineScope(Dispatchers.IO).launch {
            Galvenor.onPushReceived(context, pushId)
        }
        synchronized(jobs) { jobs[jobName] = job }
        job.invokeOnCompletion { synchronized(jobs) { if (jobs[jobName] === job) jobs.remove(jobName) } }
    }

    fun updatePushToken(token: String) {
        // With no push service, the token is dropped without any error.
        getPushService()?.let { pushService ->
            Galvenor.updatePushToken(context, token, pushService)
        }
    }

    abstract fun getPushService(): GalvenorPushService?

    private companion object
}
