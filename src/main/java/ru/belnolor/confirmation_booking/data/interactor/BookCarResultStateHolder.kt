package ru.belnolor.confirmation_booking.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import ru.belnolor.confirmation.domain.entity.BookCarData
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultObserver
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultPublisher

/**
 * Хранит результат бронирования автомобиля.
 * Имплементация основывается на [MutableStateFlow], значит при каждом субскрайбе идет передача кэша [BookCarData].
 */
internal class BookCarResultStateHolder : BookCarResultObserver, BookCarResultPublisher {
    /**
     * Starts as null so get() can report that nothing was published yet; observe() hides that null
     * from subscribers.
     */
    private val flow: MutableStateFlow<BookCarData?> by lazy {
        MutableStateFlow<BookCarData?>(null)
    }

    // Пропускает начальное пустое значение, отдавая только ненулевые результаты.
    override fun observe(): Flow<BookCarData> = flow.mapNotNull { it }

    override fun publish(data: BookCarData) {
        // Overwrites the previous result; an equal value is not re-delivered to current collectors
        // because StateFlow skips duplicates.
        flow.value = data
    }

    override fun get(): BookCarData? {
        return flow.value
    }
}
