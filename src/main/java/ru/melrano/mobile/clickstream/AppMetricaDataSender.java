/*
 * Reports the outcome of one send attempt as a named event with an attribute map to the reporter
 * supplied at construction, which is checked for null there.
 */
package ru.melrano.mobile.clickstream;

import com.yandex.metrica.IReporter;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.utils.Preconditions;

public class AppMetricaDataSender {
    private final IReporter reporter;
    public AppMetricaDataSender(IReporter reporter){
        this.reporter = Preconditions.checkNotNull(reporter);
    }

    /**
     * remaining is attached in both branches, while eventSent is added only on success. For
     * example, reportSending(false, 5, 12) sends the failure event with just the remaining count
     * of 12, and the 5 is dropped.
     */
    public void reportSending(boolean isSent, int eventSent, int remaining) {
        Map<String, Object> attributes =
                new HashMap<>();
        attributes.put("Осталось в БД", remaining); // количество событий в БД
        if (isSent) {
            attributes.put("Отправлено событий", eventSent); // количество отправленных событий
            reporter.reportEvent("FromSberAnalyticsToAppMetrica: Событие отправлено успешно", attributes);
        } else {
            reporter.reportEvent("FromSberAnalyticsToAppMetrica: Событие не отправлено", attributes);
        }
    }
}
