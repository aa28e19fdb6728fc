package ru.belnolor.core.legacy.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import lm.CompositeDisposable
import lm.Disposable
import u60.SubscriptionHolder

abstract class BaseRxViewModel(savedStateHandle: SavedStateHandle? = null) : ViewModel(), SubscriptionHolder, LifecycleObserver {

    /**
     * Подписки по ключу. Почистятся только когда вьюмодель будет уничтожена
     */
    override val subscriptions: MutableMap<String, Disposable> = mutableMapOf()

    /**
     * Подписки, которые переживают паузу. Почистятся только когда вьюмодель будет уничтожена
     */
    override val destroyDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Подписки, которые удаляются при уходе экрана в паузу
     */
    override val pauseDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * All three holders are cleared here, so keyed and pause subscriptions also end with the view
     * model.
     */
    override fun onCleared() {
        destroyDisposables.clear()
        subscriptions.values.forEach { it.dispose() }
        subscriptions.clear()
        pauseDisposables.clear()
        super.onCleared()
    }

    open fun onStart() {}

    /**
     * Вызывается в onViewPaused перед очисткой pauseDisposables.
     */
    open fun onPaused() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onViewDestroyed() {
    }

    /**
     * onPaused runs first, while pause subscriptions are still live, then they are cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onViewPaused() {
        onPaused()
        pauseDisposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onViewResumed() {
        // Clearing on resume drops anything added to pauseDisposables while paused before new ones
        // start.
        pauseDisposables.clear()
    }
}
