/*
 * Obtains the phone's ServiceState. When both READ_PHONE_STATE and ACCESS_COARSE_LOCATION are
 * granted it asks TelephonyManager directly; otherwise, or on a SecurityException, it waits up to
 * one second for a listener callback. The listener runs on its own HandlerThread:
 * startListeningThread registers it, updateServiceState stores the reported state with its time
 * and wakes the waiting caller, and stopListening removes it and quits the thread. A state updated
 * within the last 1000 ms is reused without listening again.
 */
package app.device.probe;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ServiceStateReader {

    private static final Set REQUIRED_PERMISSIONS = CollectionUtils.setOf(new Permission[]{
            Permission.READ_PHONE_STATE, Permission.ACCESS_COARSE_LOCATION});
    private final Context context;
    private final TelephonyManager telephonyManager;
    private ServiceState serviceState;
    private HandlerThread listenerThread;
    private Handler listenerHandler;
    private PhoneStateListener phoneListener;
    private TelephonyCallbackRegistry serviceCallback;
    private boolean listening;
    private long lastUpdateMillis;
    /**
     * Created anew for each blocking request; the callback counts it down so the waiting caller
     * wakes before the timeout.
     */
    private CountDownLatch stateLatch;

    ServiceStateReader(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @SuppressWarnings("deprecation")
    private void registerLegacyListener() {
        final PhoneStateListener stateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                updateServiceState(serviceState);
            }

        };
        phoneListener = stateListener;
        telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    private ServiceState getServiceStateBlocking() {
        ServiceState state = cachedServiceState();
        // With no SIM and no recent state, no listener is started and null is returned.
        if (state == null && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            stateLatch = new CountDownLatch(1);
            startListeningThread();
            try {
                stateLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException ignore) {
                Thread.currentThread().interrupt();
            }
            stopListening();
            // This can still be null, or older than one second, if no callback arrived before the
            // timeout.
            state = serviceState;
        }
        return state;
    }

    /**
     * Guarded by the listening flag, so when it runs both from the callback and again after the
     * wait, the second call does nothing.
     */
    private synchronized void stopListening() {
        if (listening) {
            listening = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                TelephonyCallbackRegistry.unregister(telephonyManager, serviceCallback);
                serviceCallback = null;
                listenerThread.quitSafely();
            } else {
                // Before S, registration and removal of the PhoneStateListener are both posted to
                // the handler thread, so they run on one looper; the teardown then quits the
                // thread itself.
                listenerHandler.post(this::tearDownListener);
            }
        }
    }

    private void tearDownListener() {
        if (phoneListener != null) {
            //noinspection deprecation
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
        listenerThread.quitSafely();
    }

    private synchronized void startListeningThread() {
        listening = true;
        listenerThread = new HandlerThread("PhoneStateListener");
        listenerThread.start();
        listenerHandler = new Handler(listenerThread.getLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            serviceCallback = TelephonyCallbackRegistry.register(
                    telephonyManager,
                    listenerHandler::post,
                    this::updateServiceState);
        } else {
            // The legacy listener is constructed on the handler thread, whose looper then delivers
            // its callbacks.
            listenerHandler.post(this::registerLegacyListener);
        }
    }

    private ServiceState cachedServiceState() {
        // Example: a state stored at time t is returned until t + 999 ms, and from t + 1000 ms on
        // this returns null.
        return serviceState != null &&
                System.currentTimeMillis() < lastUpdateMillis + 1000 ? serviceState : null;
    }

    private void updateServiceState(ServiceState serviceState) {
        this.serviceState = serviceState;
        lastUpdateMillis = System.currentTimeMillis();
        stopListening();
        if (stateLatch != null) {
            stateLatch.countDown();
        }
    }

    private static boolean hasRequiredPermissions(Context context) {
        for (Permission permission : (Set<Permission>) REQUIRED_PERMISSIONS) {
            if (!PermissionChecker.isGranted(context, permission.getName())) {
                return false;
            }
        }
        return true;
    }

    public ServiceState getServiceState() {
        if (!hasRequiredPermissions(context)) {
            return getServiceStateBlocking();
        }
        try {
            return telephonyManager.getServiceState();
        } catch (SecurityException ignored) {
            return getServiceStateBlocking();
        }
    }
}
