/*
 * Background service that plays a raw audio resource named in its start intent, replacing any
 * sound still playing. startPlayback builds the intent. onStartCommand reads the resource id and
 * hands it to playResource, which releases the previous player, then creates and starts a new one.
 * onCompletion frees that player once the sound ends.
 */
package ru.belnolor.deli_media_player

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import androidx.annotation.RawRes

class DeliMediaPlayerService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    companion object {
        private const val KEY_LOCAL_RES_ID = "localResId"

        /**
         * With a null context, nothing is started.
         */
        fun startPlayback(context: Context?, @RawRes mediaResId: Int) {
            context?.let {
                val intent = Intent(context, DeliMediaPlayerService::class.java)
                intent.putExtra(KEY_LOCAL_RES_ID, mediaResId)
                context.startService(intent)
            }
        }
    }

    private var player: MediaPlayer? = null

    private fun playResource(mediaResId: Int) {
        // Stops and frees a sound still playing so that only one player is held.
        if (player != null) {
            player?.stop()
            player?.release()
        }
        val media = MediaPlayer.create(applicationContext, mediaResId)
        // create returns a prepared player, so playback starts here; the player is released once
        // the sound has played.
        media.setOnCompletionListener(this)
        media.start()
        player = media
    }

    override fun onBind(intent: Intent?): IBinder? {
        return Binder()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        mp?.release()
        player = null
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Without the extra, the id read is 0.
            playResource(it.getIntExtra(KEY_LOCAL_RES_ID, 0))
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
