/*
 * Drives a FlashController from an activity lifecycle and remembers whether the torch was
 * requested, so it can be restored. enableTorch and disableTorch switch the torch and set
 * torchRequested. ON_START starts the controller and re-enables a requested torch. ON_STOP turns
 * the torch off and then stops the controller, but keeps the request. ON_DESTROY clears the
 * request and releases pending work.
 */
package ru.belnolor.util.android.domain.torch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FlashManager(private val controller: FlashController) : LifecycleObserver {

    @Volatile
    private var resumed = false

    @Volatile
    private var torchRequested = false

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        torchRequested = false
        controller.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        resumed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        controller.start()
        if (torchRequested) {
            controller.turnOn()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // The request is kept, so the next ON_START turns the torch back on.
        if (torchRequested) {
            controller.turnOff()
        }
        controller.stop()
    }

    fun register(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(this)
    }

    fun unregister(activity: AppCompatActivity) {
        activity.lifecycle.removeObserver(this)
    }

    fun disableTorch() {
        controller.turnOff()
        torchRequested = false
    }

    fun enableTorch() {
        controller.turnOn()
        torchRequested = true
    }
}
