/*
 * Declares a holder that takes an integer progress listener and a finish signal.
 */
package zone.bi.mobile.fingerprint.impl.cs;

public interface Footer {

    interface ProgressListener {
        void onProgress(int progress);
    }

    void setListener(ProgressListener listener);

    void onFinished();
}
