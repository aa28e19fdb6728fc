package ru.belnolor.core.legacy.presentation.presenter

import lm.CompositeDisposable
import lm.Disposable
import moxy.MvpPresenter
import moxy.MvpView
import u60.SubscriptionHolder

/**
 * Базовый класс мвп презентера, использующий реактивные подписки
 */
@Suppress("Detekt:TooManyFunctions")
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>(), SubscriptionHolder {

    /**
     * Подписки, которые удаляются при уходе экрана в паузу
     */
    override val pauseDisposables = CompositeDisposable()

    /**
     * Подписки, которые переживают паузу. Почистятся только когда презентер будет уничтожен
     */
    override val destroyDisposables = CompositeDisposable()

    /**
     * Подписки, которые управляются вручную
     */
    override val subscriptions: MutableMap<String, Disposable> =
        mutableMapOf()

    /**
     * Clearing after attach starts each attachment with no pause subscriptions left from an
     * earlier view.
     */
    override fun attachView(view: V) {
        super.attachView(view)
        pauseDisposables.clear()
    }

    /**
     * Pause subscriptions end when the view detaches; destroy subscriptions and keyed ones
     * survive.
     */
    override fun detachView(view: V) {
        super.detachView(view)
        pauseDisposables.clear()
    }

    /**
     * Everything is cleared after the base destroy, so no subscription outlives the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyDisposables.clear()
        pauseDisposables.clear()
        subscriptions.values.forEach { it.dispose() }
        subscriptions.clear()
    }
}
