/*
 * Records events in storage and sends them over the network in packages. track only writes to
 * storage. Sending runs in a background coroutine that starts in init: each list the storage flow
 * emits is built into one package and then sent.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventsStorage
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventsPackageBuilder
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event
import ru.pellalor.platform.clickstream.clickstreamlite.internal.network.NetworkDelegate

/**
 * Подписывается на хранилище событий, собирает полученные события в пакет и отправляет его по сети.
 */
internal class AnalyticsRepositoryImpl(
    private val storage: EventsStorage,
    private val networkDelegate: NetworkDelegate,
    private val packageBuilder: EventsPackageBuilder
) : AnalyticsRepository {

    /**
     * The collection and the network send run on Default, while flowOn moves only the upstream
     * steps, subscribing and building packages, to IO.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        subscribeToStorage()
    }

    private fun subscribeToStorage() {
        // Packages are sent one at a time in the order the storage emits them, because collect
        // handles each element before taking the next.
        scope.launch {
            storage.subscribeToEvents()
                .map { events ->
                    packageBuilder.buildPackage(events)
                }
                .flowOn(Dispatchers.IO)
                .onEach { eventsPackage ->
                    networkDelegate.send(eventsPackage)
                }
                .collect()
        }
    }

    /**
     * Returns once storage holds the event, and sending happens later when the storage flow emits
     * it.
     */
    override fun track(event: Event) {
        storage.addEvent(event)
    }

}
