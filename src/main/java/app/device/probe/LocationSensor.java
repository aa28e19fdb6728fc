/*
 * Builds a one-element list holding a map of the requested location-related values, keyed by
 * parameter name. The constructor keeps the collectors whose types appear in the requested set, in
 * a fixed order. getValue gathers each value. On a FingerprintException it stores the parameter's
 * default, or drops the key when there is none. When there is no last known location and no recent
 * cached value, a LocationParameter value of "0" becomes "2", and with GPS enabled, location
 * updates are started on the main looper. Those updates stop at the first fix.
 */
package app.device.probe;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableListOfSerializableHashMaps;

/**
 * Groups the location parameters into a single map.
 */
class LocationSensor
      extends ParameterCollector<SerializableListOfSerializableHashMaps>
      implements AsyncCollector<String>, LocationListener {
   /**
    * Holds the collectors in constructor order, which sets the order in which values are gathered
    * and checked.
    */
   private final List<ParameterCollector> parameters;

   private final Context context;
   private final AppSource storage;
   private final GpsCachingPeriod cachingPeriod;
   private final LocationManager locationManager;

   LocationSensor(Set<ParameterType> parameters, Context context,
                  AppSource storage, GpsCachingPeriod cachingPeriod,
                  LocationManager locationManager,
                  GpsLocationParameter gpsLocation,
                  LocationCoordinatesProvider coordinates,
                  SensorParameter sensor, CacheBackedParameter cacheBacked,
                  Footer footer, LocationExtraParameter extraParameter,
                  SignalParameter signal,
                  NeighborCellParameter neighborCell,
                  LocationParameter location, TimestampParameter timestamp) {
      super(ParameterType.S);

      this.parameters = new ArrayList<>();
      this.context = context;
      this.storage = storage;
      this.cachingPeriod = cachingPeriod;
      this.locationManager = locationManager;

      // Every requested type adds its matching collector; any collector whose type is absent never
      // reaches the map.
      if (parameters.contains(ParameterType.T)) {
         this.parameters.add(gpsLocation);
      }

      if (parameters.contains(ParameterType.U)) {
         this.parameters.add(coordinates);
      }

      if (parameters.contains(ParameterType.V)) {
         this.parameters.add(sensor);
      }

      if (parameters.contains(ParameterType.X)) {
         this.parameters.add(cacheBacked);
      }

      if (parameters.contains(ParameterType.W)) {
         this.parameters.add(footer);
      }

      if (parameters.contains(ParameterType.Y)) {
         this.parameters.add(extraParameter);
      }

      if (parameters.contains(ParameterType.Z)) {
         this.parameters.add(signal);
      }

      if (parameters.contains(ParameterType.a0)) {
         this.parameters.add(neighborCell);
      }

      if (parameters.contains(ParameterType.b0)) {
         this.parameters.add(location);
      }

      if (parameters.contains(ParameterType.Timestamp)) {
         this.parameters.add(timestamp);
      }
   }

   @Override
   public SerializableListOfSerializableHashMaps getValue() {
      SerializableListOfSerializableHashMaps result = super.getValue();

      // Fails fast with NullPointerException if the base getValue yields null.
      Objects.requireNonNull(result);

      SerializableHashMap map = new SerializableHashMap();

      // Becomes true when a CacheBackedParameter has a store entry younger than cachingPeriod; it
      // suppresses the no-location handling below.
      boolean hasCached = false;

      for (ParameterCollector collector : parameters) {
         if (collector instanceof CacheBackedParameter &&
            ((CacheableParameter)collector).getCachedWithin(
               cachingPeriod.getMillis()) != null) {
            hasCached = true;
            break;
         }
      }

      for (ParameterCollector collector : parameters) {
         ParameterType parameter = collector.getParameterType();
         String parameterName = parameter.name();
         try {
            // getValue() throws this exception without declaring it
            if (false) {
               throw (FingerprintException) null;
            }
            Serializable value = collector.getValue();

            // Null values are left out of the map rather than stored.
            if (value != null) {
               map.put(parameterName, value);
            }
         } catch (FingerprintException ex) {
            // A parameter with a default value receives it from the exception, and any other
            // parameter loses its key.
            if (parameter.hasDefaultValue()) {
               map.put(parameterName, ex.getDefaultValue(parameter));
            } else {
               map.remove(parameterName);
            }
         }
      }

      // Runs only when there is no manager or no last known location, and nothing was cached. For
      // example, a stored "0" for a LocationParameter is rewritten to "2".
      if ((locationManager == null || LocationUtils.getLastLocation(locationManager) == null) &&
         !hasCached) {
         for (ParameterCollector collector : parameters) {
            if (collector instanceof LocationParameter) {
               String val = (String)map
                  .get(collector.getParameterType().name());

               if (val != null && val.equals("0")) {
                  map.put(collector.getParameterType().name(),
                     "2");

                  // The task has no callback and only posts work to the main looper, so this call
                  // returns with "2" already in the map.
                  if (locationManager != null &&
                     locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                     // Start GPS to ask it starts looking for the
                     // location.
                     createTask(null).run();
                  }
               }
            }
         }
      }

      // Exactly one map is appended to the list that the base value produced.
      result.add(map);
      return result;
   }

   @Override
   protected SerializableListOfSerializableHashMaps fetchValue() {
      // The capacity is one because getValue adds a single map.
      return new SerializableListOfSerializableHashMaps(1);
   }

   @Override
   public AppSource getStore() {
      return storage;
   }

   @Override
   public AsyncCollector.CollectTask createTask(
      final LazyInitializeParameterCallback callback) {
      return new AsyncCollector.CollectTask() {
         private void runTask(LazyInitializeParameterCallback callback) {
            try {
               LocationManager locationManager =
                  (LocationManager)context
                     .getSystemService(Context.LOCATION_SERVICE);

               // Early returns still pass through finally, so the callback fires even when nothing
               // is requested.
               if (locationManager == null) {
                  return;
               }

               // Both fine and coarse location must be granted; if either is missing, no updates
               // are requested.
               if (!PermissionUtils.isGranted(context, Permission.ACCESS_FINE_LOCATION.getPermissionName()) ||
                  !PermissionUtils.isGranted(context, Permission.ACCESS_COARSE_LOCATION.getPermissionName())) {
                  return;
               }

               final boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
               final boolean passive = locationManager
                  .isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
               final boolean network = locationManager
                  .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

               // We don't have a provider.
               if (!gps && !network && !passive) {
                  return;
               }

               // We have a provider.
               if (gps) {
                  // Each enabled provider is asked for updates with a minimum of 10,000 ms and
                  // 10,000 metres (10 * 1000), all delivered to this sensor.
                  locationManager
                     .requestLocationUpdates(LocationManager.GPS_PROVIDER, (long)(10 * 1000),
                        10 * 1000.0f, LocationSensor.this);
               }

               if (passive) {
                  locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                     (long)(10 * 1000), (float)(10 * 1000),
                     LocationSensor.this);
               }

               if (network) {
                  locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                     (long)(10 * 1000), (float)(10 * 1000), LocationSensor.this);
               }
            } catch (Exception ignored) {
               // The callback is still notified below.
            } finally {
               // The callback learns that the parameter is initialized whether the requests
               // succeeded, were skipped or threw.
               if (callback != null) {
                  callback.onParameterInitialized(getParameterType());
               }
            }
         }

         @Override
         public void run() {
            // Posting to the main looper means run() returns before any request is made, and the
            // requests are made on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> runTask(callback));
         }
      };
   }

   @Override
   public void onLocationChanged(Location location) {
      // Gets the manager from the context again rather than using the field, which the constructor
      // allows to be null.
      LocationManager manager =
         (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

      // One fix is enough to warm the providers.
      if (manager != null) {
         // All three provider requests share this listener, so one removeUpdates call stops all of
         // them.
         manager.removeUpdates(this);
      }
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public void onProviderEnabled(String provider) {
   }

   @Override
   public void onProviderDisabled(String provider) {
   }
}
