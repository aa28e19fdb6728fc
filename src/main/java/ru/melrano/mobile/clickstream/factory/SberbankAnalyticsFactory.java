/*
 * Assembles the analytics mediator from the configurator and the Android context. It builds the
 * network, database, meta/profile and text-input gateways, plus the batch entity and a timer
 * handler. createMediator makes the entity once and passes that instance both to the mediator and
 * to the timer, whose tick calls the entity's flush. When the database is disabled the database
 * gateway is a stub. Otherwise it uses a Room database and an AppMetrica reporter.
 */
package ru.melrano.mobile.clickstream.factory;

import android.content.Context;
import android.os.HandlerThread;

import androidx.room.Room;

import com.yandex.metrica.IReporter;
import com.yandex.metrica.ReporterConfig;
import com.yandex.metrica.YandexMetrica;

import ru.melrano.mobile.clickstream.AppMetricaDataSender;
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.db.SberbankAnalyticsDBGatewayImpl;
import ru.melrano.mobile.clickstream.db.StubSberbankAnalyticsDBGatewayImpl;
import ru.melrano.mobile.clickstream.db.processor.SberbankAnalyticsDB;
import ru.melrano.mobile.clickstream.db.processor.SberbankAnalyticsDBInteractorImpl;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsInputHandlerGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsMetaAndProfileGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsNetworkGateway;
import ru.melrano.mobile.clickstream.handler.ITimerHandler;
import ru.melrano.mobile.clickstream.handler.TimerHandler;
import ru.melrano.mobile.clickstream.inputhandler.SberbankAnalyticsInputHandlerGatewayImpl;
import ru.melrano.mobile.clickstream.inputhandler.processor.SberbankAnalyticsTextInputEntitiesFactory;
import ru.melrano.mobile.clickstream.interactor.SberbankAnalyticsMediator;
import ru.melrano.mobile.clickstream.interactor.SberbankAnalyticsMediatorImpl;
import ru.melrano.mobile.clickstream.meta.SberbankAnalyticsMetaAndProfileGatewayImpl;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEntity;
import ru.melrano.mobile.clickstream.network.SberbankAnalyticsNetworkGatewayImpl;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsFactory {

    private final SberbankAnalyticsConfigurator configurator;
    private final Context context;

    public SberbankAnalyticsFactory(SberbankAnalyticsConfigurator configurator, Context context) {
        this.configurator = Preconditions.requireNonNull(configurator);
        this.context = Preconditions.requireNonNull(context);
    }

    /**
     * With the database disabled this returns the stub early, so no reporter is activated and no
     * Room database is opened.
     */
    private SberbankAnalyticsDBGateway createDbGateway() {
        if (!configurator.isDatabaseEnabled()) {
            return new StubSberbankAnalyticsDBGatewayImpl();
        }
        IReporter reporter = createReporter();
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration, which loses any stored events.
        SberbankAnalyticsDB db = Room.databaseBuilder(context, SberbankAnalyticsDB.class, "sberbank_analytics.db")
                .fallbackToDestructiveMigration()
                .build();
        return new SberbankAnalyticsDBGatewayImpl(
                new SberbankAnalyticsDBInteractorImpl(db.getDao()),
                new AppMetricaDataSender(reporter));
    }

    private SberbankAnalyticsNetworkGateway createNetworkGateway() {
        return new SberbankAnalyticsNetworkGatewayImpl(configurator);
    }

    private SberbankAnalyticsMetaAndProfileGateway createMetaAndProfileGateway() {
        return new SberbankAnalyticsMetaAndProfileGatewayImpl(configurator.getMetaCollector(), configurator.getProfileCollector());
    }

    private SberbankAnalyticsInputHandlerGateway createInputHandlerGateway() {
        return new SberbankAnalyticsInputHandlerGatewayImpl(SberbankAnalyticsTextInputEntitiesFactory.getInstance());
    }

    /**
     * Each call starts its own HandlerThread, and the timer's callback runs on that thread's
     * looper.
     */
    private ITimerHandler createTimerHandler(SberbankAnalyticsEntity eventQueue) {
        HandlerThread thread = new HandlerThread("Timer thread");
        // start must come before getLooper, because getLooper returns null for a thread that isn't
        // running.
        thread.start();
        return new TimerHandler(thread.getLooper(), eventQueue::flush, configurator.getTimeoutMillis());
    }

    private SberbankAnalyticsEntity createEntity() {
        // The batch size comes from the configurator.
        return new SberbankAnalyticsEntity(configurator.getBatchSize());
    }

    private IReporter createReporter() {
        // The same key string must be passed to activation and to getReporter, so that the
        // reporter returned is the one configured here.
        ReporterConfig config = ReporterConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activateReporter(context, config);
        return YandexMetrica.getReporter(context, "YOUR_APPMETRICA_API_KEY");
    }

    public SberbankAnalyticsMediator createMediator() {
        // The entity is created first so that one instance goes both to the mediator and to the
        // timer handler that flushes it.
        SberbankAnalyticsEntity analyticsEntity = createEntity();
        return new SberbankAnalyticsMediatorImpl(
                createNetworkGateway(),
                createDbGateway(),
                createMetaAndProfileGateway(),
                createInputHandlerGateway(),
                analyticsEntity,
                configurator,
                createTimerHandler(analyticsEntity));
    }

}
