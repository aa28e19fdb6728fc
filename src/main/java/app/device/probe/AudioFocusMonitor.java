/*
 * Follows the audio mode by holding audio focus, while subclasses supply the platform request and
 * abandon calls. Focus is requested when a listener is added or refresh runs. A failed request is
 * retried on a handler every ten seconds, and the sixth failure gives up by dispatching mode -1.
 * Each focus change rereads the mode and restarts a scheduler recheck. A recheck that finds a new
 * mode abandons focus and requests it again. Removing the last listener, or calling release, drops
 * focus.
 */
package app.device.probe;

import android.media.AudioManager;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

abstract class AudioFocusMonitor
      extends AudioModeMonitor implements AudioManager.OnAudioFocusChangeListener {
   private final Scheduler scheduler;

   /**
    * Counts failed requests since the last refresh.
    */
   private int retryCount;
   /**
    * Guards against requesting focus twice or abandoning focus that was never held.
    */
   private boolean focusHeld;
   /**
    * Created on the first retry and reused for later ones.
    */
   private Handler handler;

   abstract int doRequest(AudioManager.OnAudioFocusChangeListener listener);
   abstract void doAbandon(AudioManager.OnAudioFocusChangeListener listener);

   AudioFocusMonitor(AudioManager am, Scheduler scheduler) {
      super(am);
      this.scheduler = scheduler;
   }

   /**
    * Both granted and delayed results count as held; only AUDIOFOCUS_REQUEST_FAILED leads to a
    * retry.
    */
   private synchronized void requestFocus() {
      if (!focusHeld) {
         int result = doRequest(this);
         if (result != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            focusHeld = true;
         } else { // Try again later
            scheduleRetry();
         }
      }
   }

   private void abandonFocus() {
      if (focusHeld) {
         doAbandon(this);
         focusHeld = false;
      }
   }

   @Override
   public void onAudioFocusChange(int focusChange) {
      updateMode(getAudioManager().getMode());

      // Cancelling before scheduling keeps a single recheck cycle pending.
      cancelScheduled();
      scheduleRecheck();
   }

   private synchronized void reevaluate() {
      // Acts only when updateMode returns true; otherwise the recheck cycle keeps running.
      if (updateMode(getAudioManager().getMode())) {
         cancelScheduled();
         restart();
      }
   }

   private void scheduleRetry() {
      // The pre-increment counts the current failure: failures one to five each post a retry after
      // 10,000 ms, and the sixth calls giveUp.
      if (++retryCount < 6) {
         if (handler == null) {
            handler = createHandler();
         }

         handler.postDelayed(
            this::requestFocus, TimeUnit.SECONDS.toMillis(10L));
      } else {
         giveUp();
      }
   }

   private void giveUp() {
      dispatchMode(-1);
   }

   private void cancelScheduled() {
      scheduler.cancel();
   }

   private void scheduleRecheck() {
      // The first recheck runs after 1,000 ms and later ones are 60,000 ms apart, since the days
      // term adds zero; restart is the scheduler's callback.
      scheduler.scheduleFixedDelayWithCallback(
         this::reevaluate, TimeUnit.SECONDS.toMillis(1L),
         TimeUnit.DAYS.toMillis(0L) + TimeUnit.MINUTES.toMillis(1L), this::restart);
   }

   @Override
   public void addListener(AudioStateSource.AudioStateCallback listener) {
      super.addListener(listener);
      // Refreshing right away makes a new listener trigger a focus request.
      refresh();
   }

   @Override
   public void removeListener(AudioStateSource.AudioStateCallback listener) {
      super.removeListener(listener);
      if (hasNoListeners()) {
         abandonFocus();
      }
   }

   @Override
   public void refresh() {
      if (!hasNoListeners()) {
         // Resetting the counter gives each refresh a full six attempts.
         retryCount = 0;
         requestFocus();
      }
   }

   @Override
   protected void release() {
      super.release();
      cancelScheduled();
      abandonFocus();
   }

   void restart() {
      // Abandoning first is required, because requestFocus does nothing while focusHeld is true.
      abandonFocus();
      requestFocus();
   }
}
