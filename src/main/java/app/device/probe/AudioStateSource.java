/*
 * Declares a source of audio state. Listeners receive raw audio mode codes and the Footer category
 * derived from them, and callers can poll getFooter or request a refresh.
 */
package app.device.probe;

/**
 * Audio footer report interface
 */
public interface AudioStateSource {

    enum Footer {
        Invalid,
        Normal,
        Ringtone,
        InCall,
        InVoipCall,
        CallScreen
    }

    interface AudioStateCallback {
        void onModeChanged(int audioMode);

        void onFooterChanged(Footer footer);
    }

    void addListener(AudioStateCallback listener);

    void removeListener(AudioStateCallback listener);

    Footer getFooter();

    void refresh();
}
