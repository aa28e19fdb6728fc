/*
 * Runs every database operation of the analytics gateway on one named worker thread, so interactor
 * calls never overlap and run in the order they were queued. Writes are queued with execute and
 * return at once: marking, unmarking, deleting, saving profile or meta, and preparing the
 * database. Reads and insertEvent are submitted, and the caller blocks on Future.get, so they see
 * every write queued before them. A blocking call that fails prints the stack trace and returns
 * null or 0. Deleting or unmarking events ends with a report to the sender.
 */
package ru.melrano.mobile.clickstream.db;

import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.melrano.mobile.clickstream.AppMetricaDataSender;
import ru.melrano.mobile.clickstream.db.processor.SberbankAnalyticsDBInteractor;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsDBGatewayImpl implements SberbankAnalyticsDBGateway {
    private final SberbankAnalyticsDBInteractor interactor;
    /**
     * Single worker thread: tasks run one at a time in FIFO order, which keeps DAO calls from ever
     * running concurrently.
     */
    private final ExecutorService executor;
    /**
     * Notified after each delete and unmark with the affected id count and the number of events
     * left in the database.
     */
    private final AppMetricaDataSender sender;

    public SberbankAnalyticsDBGatewayImpl(SberbankAnalyticsDBInteractor interactor,
                                          AppMetricaDataSender sender) {
        this.interactor = Preconditions.requireNonNull(interactor);
        this.sender = Preconditions.requireNonNull(sender);
        //однопоточный Executor с именованным рабочим потоком
        executor = Executors.newSingleThreadExecutor(SberbankAnalyticsDBGatewayImpl::createWorkerThread);
    }

    @Override
    public void markEventsSent(List<Long> ids) {
        // Only a non-empty list queues a task; otherwise the call does nothing. The list is
        // captured by reference, so the caller must not change it until the worker has run the
        // task.
        if (CollectionUtils.isNotEmpty(ids)) {
            executor.execute(() -> markAsSending(ids));
        }
    }

    @Override
    public void unmarkEventsSent(List<Long> ids) {
        if (CollectionUtils.isNotEmpty(ids)) {
            executor.execute(() -> unmarkAsSending(ids));
        }
    }

    @Override
    public void deleteEventsBefore(Date date) {
        // Queued like the other writes, so it runs only after every task submitted before it.
        executor.execute(() -> prepareDatabase(date));
    }

    @Override
    public List<AnalyticsData> getEventsBatch(List<Long> ids, int maxCount) {
        Future<List<AnalyticsData>> eventsJob = executor.submit(() -> loadEvents(ids, maxCount));
        List<AnalyticsData> result;
        try {
            // Blocks the calling thread until the worker has finished this task and all earlier
            // ones. It must not be called from the worker thread itself, which would then wait on
            // itself forever.
            result = eventsJob.get();
        } catch (ExecutionException | InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so the flag is set
            // again for code further up the stack.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            // Null covers both a failure here and the interactor finding no meta, profile or
            // events.
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void saveProfile(Map<String, String> profile) {
        executor.execute(() -> replaceProfile(profile));
    }

    @Override
    public long insertEvent(AnalyticsData data) {
        Future<Long> eventJob = executor.submit(() -> insertEventToDb(data));
        long result;
        try {
            result = eventJob.get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            // 0 matches the interactor's result when no meta or profile row exists yet.
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public AnalyticsRequestBean buildRequest(int eventsToSend) {
        Future<AnalyticsRequestBean> requestBeanJob = executor.submit(() -> getRequestBean(eventsToSend));
        AnalyticsRequestBean result;
        try {
            result = requestBeanJob.get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void deleteByIds(List<Long> ids) {
        if (CollectionUtils.isNotEmpty(ids)) {
            executor.execute(() -> removeEvents(ids));
        }
    }

    @Override
    public void saveMeta(Map<String, String> meta) {
        executor.execute(() -> replaceMeta(meta));
    }

    @Override
    public Map<String, String> readProfile(List<String> fields) {
        // Returns null for an empty field list or a failure; a successful call gives a map,
        // possibly empty.
        if (CollectionUtils.isNotEmpty(fields)) {
            Future<Map<String, String>> profileJob = executor.submit(() -> getProfileFields(fields));
            try {
                return profileJob.get();
            } catch (ExecutionException | InterruptedException e) {
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }
        return null;
    }

    //-------------------------------------------МЕТОДЫ РАБОТЫ В ОТДЕЛЬНОМ ПОТОКЕ-------------------------------------

    //отмечаем события как отправляемые
    private void markAsSending(List<Long> ids) {
        // Logs the current thread to show the work runs on the worker.
        Log.d("ClickstreamDBGateway", "Текущий поток: " + Thread.currentThread());
        interactor.markAsSending(ids);
        Log.d("ClickstreamDBGateway", "Событиям " + ids + " установлен статус текущей отправки");
    }

    //создаем рабочий поток
    private static Thread createWorkerThread(Runnable r) {
        return new Thread(r, "Analytics DB Worker");
    }

    //подготавливаем БД
    private void prepareDatabase(Date date) {
        interactor.prepareDatabase(date);
        Log.d("ClickstreamDBGateway", "БД подготовлена к работе");
    }

    private Long insertEventToDb(AnalyticsData data) {
        return interactor.insertEvent(data);
    }

    private void replaceMeta(Map<String, String> meta) {
        interactor.replaceMeta(meta);
    }

    private void replaceProfile(Map<String, String> profile) {
        interactor.replaceProfile(profile);
    }

    private void removeEvents(List<Long> ids) {
        Log.d("ClickstreamDBGateway", "Текущий поток: " + Thread.currentThread());
        interactor.deleteEvents(ids);
        Log.d("ClickstreamDBGateway", "События " + ids + " успешно удалены из БД");
        // Reports the number of ids requested, not the rows actually removed, plus the total left.
        // Deleting ids [5, 6, 7] with ten events remaining reports (true, 3, 10).
        sender.reportSending(true, ids.size(), interactor.countEvents());
    }

    private List<AnalyticsData> loadEvents(List<Long> ids, int maxCount) {
        return interactor.loadEvents(ids, maxCount);
    }

    private AnalyticsRequestBean getRequestBean(int eventsToSend) {
        return interactor.getRequestBean(eventsToSend);
    }

    private Map<String, String> getProfileFields(List<String> fields) {
        return interactor.getProfileFields(fields);
    }

    //снимаем отметку об отправке у событий
    private void unmarkAsSending(List<Long> ids) {
        Log.d("ClickstreamDBGateway", "Текущий поток: " + Thread.currentThread());
        interactor.unmarkAsSending(ids);
        Log.d("ClickstreamDBGateway", "У событий " + ids + " снят статус текущей отправки");
        // Same report with false, counting events after the sending mark was cleared.
        sender.reportSending(false, ids.size(), interactor.countEvents());
    }
}
