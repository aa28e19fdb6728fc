package app.device.probe;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Generic audio footer reporter
 */
abstract class AudioModeMonitor implements AudioStateSource {
    private final Set<AudioStateCallback> listeners = new CopyOnWriteArraySet<>();
    private final AudioManager audioManager;
    private Footer currentFooter = Footer.Invalid;
    private HandlerThread handlerThread;

    /**
     * Initializes base object and audio manager reference
     *
     * @param audioManager Audio manager reference
     */
    AudioModeMonitor(AudioManager audioManager) {
        this.audioManager = audioManager;
        updateMode(audioManager.getMode());
    }

    private static Footer footerFromMode(int mode) {
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                return Footer.Normal;
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_CALL_REDIRECT:
                return Footer.InCall;
            case AudioManager.MODE_RINGTONE:
                return Footer.Ringtone;
            case AudioManager.MODE_CALL_SCREENING:
                return Footer.CallScreen;
            case AudioManager.MODE_IN_COMMUNICATION:
            case AudioManager.MODE_COMMUNICATION_REDIRECT:
                return Footer.InVoipCall;
            default:
                return Footer.Invalid;
        }
    }

    private void notifyFooterChanged() {
        for (AudioStateCallback listener : listeners) {
            listener.onFooterChanged(currentFooter);
        }
    }

    private void stopHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    private void notifyModeChanged(int audioMode) {
        for (AudioStateCallback listener : listeners) {
            listener.onModeChanged(audioMode);
        }
    }

    @Override
    public Footer getFooter() {
        updateFooter(getAudioManager().getMode(), false);
        return currentFooter;
    }

    @Override
    public void addListener(AudioStateCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AudioStateCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Creates actual {@link Handler} instance to be worker thread on
     *
     * @return new {@link Handler} instance
     */
    protected Handler createHandler() {
        stopHandlerThread();
        // Create thread for executing listeners callbacks
        handlerThread = new HandlerThread("AudioStateBaseListener");
        handlerThread.start();
        // Create handler with new thread Looper
        //noinspection HandlerLeak
        return new Handler(handlerThread.getLooper());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * @return Audio manager reference
     */
    protected AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Updated audio mode information
     *
     * @param audioMode Actual audio mode
     * @return True if audio mode was actually updated
     */
    protected boolean updateMode(int audioMode) {
        return updateFooter(audioMode, true);
    }

    /**
     * Callbacks all register listener sources about actual mode
     *
     * @param audioMode Actual audio mode
     */
    protected void dispatchMode(int audioMode) {
        notifyModeChanged(audioMode);
    }

    /**
     * @return True if no listeners are active
     */
    protected boolean hasNoListeners() {
        return listeners.isEmpty();
    }

    /**
     * Updates audio footer internal state
     *
     * @param audioMode     Current audio mode
     * @param notifyChanged If true, notifies subscriber about footer changes
     * @return Returns true if already cached footer was changed by passed mode (audioMode)
     */
    protected boolean updateFooter(int audioMode, boolean notifyChanged) {
        Footer footer = footerFromMode(audioMode);
        boolean updated = currentFooter != footer;
        if (updated) {
            currentFooter = footer;
            if (notifyChanged) {
                notifyFooterChanged();
            }
        }
        return updated;
    }

    /**
     * Removes all listeners and stops the worker thread
     */
    protected void release() {
        listeners.clear();
        stopHandlerThread();
    }
}
