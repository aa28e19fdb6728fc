package ru.belnolor.design_system.components.dots_indicator

/**
 * Абстрактный класс для привязки DotsIndicator к какому-либо Attachable,
 * имеющему возможность переключать страницы.
 */
abstract class DotsIndicatorAttacher<Attachable, Adapter> {

    /**
     * Метод для привязки к объекту Attachable (имплементации в наследниках)
     */
    fun attach(
        baseDotsIndicator: DotsIndicator,
        attachable: Attachable,
    ) {
        // Throws IllegalStateException when the attachable has no adapter yet.
        val adapter = checkNotNull(getAdapter(attachable)) {
            "Необходимо установить адаптер прежде чем инициализировать индикаторы"
        }
        // Posts to the indicator's queue, so a refresh triggered by an adapter change runs later
        // on the UI thread, not inside the change callback.
        val postRefresh: () -> Unit = {
            baseDotsIndicator.post { baseDotsIndicator.refresh() }
        }

        observeChanges(attachable, adapter, postRefresh)
        baseDotsIndicator.setPagerMediator(createMediator(attachable, adapter))
        // Applies the initial state right away; later changes go through postRefresh.
        baseDotsIndicator.refresh()
    }

    /**
     * Надо переопределить функцию для отслеживания изменений адаптера
     */
    abstract fun observeChanges(attachable: Attachable, adapter: Adapter, postRefresh: () -> Unit)

    /**
     * Надо переопределить функцию для получения адаптера из Attachable
     */
    abstract fun getAdapter(attachable: Attachable): Adapter?

    /**
     * Надо переопределить функцию для создания медиатора у Adapter
     */
    abstract fun createMediator(attachable: Attachable, adapter: Adapter): PageMediator
}
