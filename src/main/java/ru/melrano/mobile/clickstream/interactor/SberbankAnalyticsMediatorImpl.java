/*
 * Coordinates analytics events between the database, the in-memory entity, the network and a
 * restartable timer. Construction registers callbacks on the gateways, restores the saved profile,
 * deletes expired events and starts the timer. Events from process are stored first to get an id
 * and then handed to the entity. When the entity reports a request ready, its events are marked
 * sent and the request goes to the network, whose result either deletes them or unmarks them for a
 * later attempt.
 */
package ru.melrano.mobile.clickstream.interactor;

import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsInputHandlerGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsMetaAndProfileGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsNetworkGateway;
import ru.melrano.mobile.clickstream.handler.ITimerHandler;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEntity;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;
import ru.melrano.mobile.clickstream.models.data.callbacks.ReadyToSendToNetworkCallback;
import ru.melrano.mobile.clickstream.network.callbacks.OnEventsSendedCallback;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsMediatorImpl implements SberbankAnalyticsMediator {

    private final SberbankAnalyticsNetworkGateway networkGateway;
    private final SberbankAnalyticsDBGateway dbGateway;
    private final SberbankAnalyticsMetaAndProfileGateway metaAndProfileGateway;
    private final SberbankAnalyticsEntity entity;
    private final SberbankAnalyticsConfigurator configurator;
    private final ITimerHandler timerHandler;
    private final SberbankAnalyticsInputHandlerGateway inputHandlerGateway;

    public SberbankAnalyticsMediatorImpl(SberbankAnalyticsNetworkGateway networkGateway,
                                         SberbankAnalyticsDBGateway dbGateway,
                                         SberbankAnalyticsMetaAndProfileGateway metaAndProfileGateway,
                                         SberbankAnalyticsInputHandlerGateway inputHandlerGateway,
                                         SberbankAnalyticsEntity entity,
                                         SberbankAnalyticsConfigurator configurator,
                                         ITimerHandler timerHandler) {
        this.networkGateway = Preconditions.requireNonNull(networkGateway);
        this.dbGateway = Preconditions.requireNonNull(dbGateway);
        this.metaAndProfileGateway = Preconditions.requireNonNull(metaAndProfileGateway);
        this.inputHandlerGateway = Preconditions.requireNonNull(inputHandlerGateway);
        this.entity = Preconditions.requireNonNull(entity);
        this.configurator = Preconditions.requireNonNull(configurator);
        this.timerHandler = Preconditions.requireNonNull(timerHandler);

        subscribe();
        restoreProfileAndTrimOldEvents();
        scheduleNext();
    }

    /**
     * Merges meta into the entity and saves what addMeta returns; persistProfile below does the
     * same for the profile.
     */
    private void persistMeta(Map meta) {
        dbGateway.saveMeta(entity.addMeta(meta));
    }

    private void persistProfile(Map profile) {
        dbGateway.saveProfile(entity.addProfile(profile));
    }

    private void restoreProfileAndTrimOldEvents() {
        // A previously saved profile is merged back into the entity only when the read returns a
        // non-empty map.
        Map saved = dbGateway.readProfile(configurator.getInterceptors());
        if (CollectionUtils.isMapNotEmpty(saved)) {
            entity.addProfile(saved);
        }
        // Drop stored events older than the configured number of months
        Calendar minDate = Calendar.getInstance();
        // Example: a value of 3 sets minDate three calendar months before now.
        minDate.add(Calendar.MONTH, -configurator.getProtocolVersion());
        dbGateway.deleteEventsBefore(minDate.getTime());
    }

    private void resendPending() {
        // Pulls up to one batch of stored events; a null result just restarts the timer for
        // another try.
        AnalyticsRequestBean pending = dbGateway.buildRequest(configurator.getBatchSize());
        if (pending != null) {
            Log.d("ClickstreamMediator", "События подготовленны для повторной отправки: " + CollectionUtils.transform(pending.getData(), AnalyticsData::getOwnId));
            entity.sendRequest(pending);
        } else {
            scheduleNext();
        }
    }

    private void onReadyToSend(AnalyticsRequestBean request) {
        if (request != null) {
            // Events are marked sent before the network call; the send callbacks later either
            // delete them or unmark them.
            List<Long> toMark = CollectionUtils.transform(request.getData(), AnalyticsData::getOwnId);
            dbGateway.markEventsSent(toMark);
            networkGateway.sendRequest(request);
        }
        // The timer is restarted even for a null request, so the cycle keeps running.
        scheduleNext();
    }

    private void subscribe() {
        metaAndProfileGateway.setMetaCallback(m -> persistMeta(m));
        metaAndProfileGateway.setProfileCallback(m -> persistProfile(m));
        entity.setCallback(new ReadyToSendToNetworkCallbackImpl());
        // Registered after entity.setCallback, because registration replays buffered text input
        // straight into entity.addData; these events skip the database insert that process
        // performs.
        inputHandlerGateway.registerTextInputCallback(data -> entity.addData(data));
        networkGateway.setEventsSentCallback(new OnEventsSendedCallbackImpl());
    }

    private void scheduleNext() {
        timerHandler.restart();
    }

    @Override
    public void process(SberbankAnalyticsEvent event) {
        AnalyticsData data = event.build();
        // The database id becomes the event's own id, which marking, unmarking and deletion later
        // use.
        long id = dbGateway.insertEvent(data);
        data.setOwnId(id);
        entity.addData(data);
    }

    private class OnEventsSendedCallbackImpl implements OnEventsSendedCallback {
        @Override
        public void onSendFailure(AnalyticsRequestBean analyticsRequestBean) {
            // Unmarking makes failed events count as unsent again.
            List<Long> ids = CollectionUtils.transform(analyticsRequestBean.getData(), AnalyticsData::getOwnId);
            Log.d("ClickstreamMediator", "Сбой отправки событий: " + ids);
            dbGateway.unmarkEventsSent(ids);
        }

        @Override
        public void onSendSuccess(AnalyticsRequestBean analyticsRequestBean) {
            List<Long> ids = CollectionUtils.transform(analyticsRequestBean.getData(), AnalyticsData::getOwnId);
            Log.d("ClickstreamMediator", "Успешная отправка событий: " + ids);
            // Sent events are deleted from the database by their own ids.
            dbGateway.deleteByIds(ids);
        }
    }

    /**
     * Both methods lock this one callback instance, so a request and a batch from the entity are
     * handled one at a time; process and the send callbacks don't take this lock.
     */
    private class ReadyToSendToNetworkCallbackImpl implements ReadyToSendToNetworkCallback {

        @Override
        public synchronized void sendRequest(AnalyticsRequestBean request) {
            onReadyToSend(request);
        }

        @Override
        public synchronized void sendBatch(AnalyticsRequestBean request) {
            if (request != null) {
                List<Long> ids = CollectionUtils.transform(request.getData(), AnalyticsData::getOwnId);
                // Top up an incomplete batch with further stored events
                if (ids.size() < configurator.getBatchSize()) {
                    // Example: batch size 10 and 3 ids asks the database for up to 7 more events,
                    // passing the ids already in the request.
                    List<AnalyticsData> data = dbGateway.getEventsBatch(ids, configurator.getBatchSize() - ids.size());
                    if (CollectionUtils.isNotEmpty(data)) {
                        request.getData().addAll(data);
                    }
                }
                onReadyToSend(request);
            } else {
                // A null batch falls back to sending stored events from the database.
                resendPending();
            }
        }
    }

}
