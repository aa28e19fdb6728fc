/*
 * An audio mode monitor without platform callbacks: the mode is read from the AudioManager only
 * when refresh runs with listeners attached.
 */
package app.device.probe;

import android.media.AudioManager;

final class LegacyAudioModeMonitor
      extends AudioModeMonitor {
   LegacyAudioModeMonitor(AudioManager manager) {
      super(manager);
   }

   @Override
   public void refresh() {
      if (!hasNoListeners()) {
         updateMode(getAudioManager().getMode());
      }
   }
}
