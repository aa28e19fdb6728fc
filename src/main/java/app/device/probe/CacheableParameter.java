/*
 * Reads and writes a parameter's value in the store, keyed by the implementer's parameter type,
 * with reads bounded by a maximum age in milliseconds.
 */
package app.device.probe;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Cache access for a parameter backed by the store.
 */
public interface CacheableParameter<T extends Serializable> {
   /**
    * A 999-day age limit, used by getCached.
    */
   long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(999L);

   default Serializable getCached() {
      return getCachedWithin(EXPIRY_MILLIS);
   }

   default void putCached(Serializable value) {
      getStore().put(getParameterType(), value);
   }

   default Serializable getCachedWithin(long cachedWithin) {
      return getStore().get(getParameterType(), cachedWithin);
   }

   AppSource getStore();

   ParameterType getParameterType();
}
