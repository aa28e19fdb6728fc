package ru.melrano.mobile.clickstream.meta;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;

/**
 * Собирает meta данные и передаёт изменения подписчикам через observable.
 */
public class AnalyticsMetaCollector {

    /**
     * Holds every value collected so far; a key is replaced only when a different value arrives.
     */
    private final Map meta; // накопленные meta данные
    protected SberbankAnalyticsObservable observable = new SberbankAnalyticsObservable();

    public AnalyticsMetaCollector() {
        meta = new HashMap<>();
    }

    /**
     * делает слияние двух Map.
     * Новые ключи добавляются, у существующих ключей с другим значением значение заменяется.
     *
     * @param what - то во что надо вмержить.
     * @param with то что нужно вмержить
     * @return true если что-то изменилось. False - все данные уже были в what с теми же значениями
     */
    private boolean merge(Map what, Map with) {
        // Stays false for an empty incoming map, so nothing is published.
        boolean isMerged = false;
        Iterator it = with.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            if (what.containsKey(pair.getKey())) {
                // Values are cast to String, so a non-String value for an existing key throws
                // ClassCastException.
                if (!((String) pair.getValue()).equals(what.get(pair.getKey()))) {
                    what.put(pair.getKey(), pair.getValue());
                    isMerged = true;
                }
            } else {
                what.put(pair.getKey(), pair.getValue());
                isMerged = true;
            }
        }
        return isMerged;
    }

    /**
     * Вмерживает входящие данные в meta и, если что-то изменилось,
     * передаёт входящие данные в observable.
     */
    public void collect(Map incomingMap) {
        if (merge(meta, incomingMap)) {
            // Publishes the incoming map as given, unchanged entries included, not the accumulated
            // meta.
            observable.setData(incomingMap);
        }
    }

    /**
     * Подписывает переданный observable на изменения meta данных.
     * @param observable - observable для наблюдения
     */
    final void bindObservable(final SberbankAnalyticsObservable observable) {
        // Every map emitted here is forwarded to the given observable, which lets the gateway
        // listen without seeing the collector's internal observable.
        this.observable.subscribe(observable::setData);
    }
}
