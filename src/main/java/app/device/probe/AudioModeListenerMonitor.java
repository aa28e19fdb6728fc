/*
 * Follows the audio mode through the platform's mode-changed listener. The listener is registered,
 * with callbacks posted through a handler, while any audio-state callback is attached. It is
 * unregistered when the last callback leaves or on release.
 */
package app.device.probe;

import android.media.AudioManager;

import androidx.annotation.RequiresApi;

@RequiresApi
final class AudioModeListenerMonitor extends AudioModeMonitor {

   /**
    * A single stored instance lets removeOnModeChangedListener remove the same listener that was
    * added.
    */
   private final AudioManager.OnModeChangedListener modeListener = this::updateMode;

   private boolean registered;

   AudioModeListenerMonitor(AudioManager am) {
      super(am);
   }

   /**
    * The flag makes repeated refresh calls harmless, and synchronization keeps it consistent with
    * unregister.
    */
   private synchronized void register() {
      if (!registered) {
         getAudioManager()
            .addOnModeChangedListener(createHandler()::post, modeListener);

         registered = true;
      }
   }

   private synchronized void unregister() {
      if (registered) {
         getAudioManager()
            .removeOnModeChangedListener(modeListener);
         registered = false;
      }
   }

   @Override
   public void addListener(AudioStateSource.AudioStateCallback listener) {
      super.addListener(listener);
      refresh();
   }

   @Override
   public void removeListener(AudioStateSource.AudioStateCallback listener) {
      super.removeListener(listener);
      if (hasNoListeners()) {
         unregister();
      }
   }

   @Override
   public void refresh() {
      if (!hasNoListeners()) {
         register();
      }
   }

   @Override
   protected void release() {
      super.release();
      unregister();
   }
}
