/*
 * Turns closing events and a visibility flag into a one-off notification: setVisible and
 * setClosing feed two flows, and observe combines them so that a notification shows when closing
 * happens while hidden. Nothing shows until observe is collected and setClosing is called at least
 * once after that, because combine waits for both flows and closing events are not replayed.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import ru.belnolor.car.R
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.deli_notifications.domain.entity.NotificationData
import ru.belnolor.deli_notifications.domain.entity.NotificationMode
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.util.domain.ResourceManager

class CarCloseNotificatorImpl(
    private val resourceManager: ResourceManager,
    private val notificationShower: NotificationShower,
) : CarCloseNotificator {

    private val visibleState = MutableStateFlow(false)

    private val closingEvents = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun setVisible(visible: Boolean) {
        visibleState.value = visible
    }

    override fun setClosing(closing: Boolean) {
        closingEvents.tryEmit(closing)
    }

    // Shows a notification when the car is closing while it is not visible
    override fun observe(): Flow<Boolean> {
        return combine(closingEvents, visibleState) { closing, visible ->
            closing && !visible
        }
            .distinctUntilChanged()
            .filter { it }
            .onEach {
                val data = NotificationData(message = resourceManager.getString(R.string.p))
                notificationShower.show(data, NotificationMode.Single)
            }
            .catch {
                closingEvents.tryEmit(false)
                visibleState.value = false
            }
    }

}
