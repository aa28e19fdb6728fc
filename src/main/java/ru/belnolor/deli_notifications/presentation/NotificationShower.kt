/*
 * Builds and posts a high-importance notification from NotificationData. show assembles a
 * NotificationCompat builder with a title, text, a tap intent, one button per action and an
 * optional large image, then postNotification creates the channel and hands the result to
 * NotificationManager. Every tap or button opens targetActivityClass through a PendingIntent made
 * by createPendingIntent. NotificationMode picks both the notification id and the tap request
 * code, and in Multiple mode the shared random field supplies both. isChannelEnabled reads the
 * same channelId on its own.
 */
package ru.belnolor.deli_notifications.presentation

import android.app.ActivityOptions
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import kotlin.random.Random
import ru.belnolor.deli_notifications.domain.entity.NotificationData
import ru.belnolor.deli_notifications.domain.entity.NotificationMode
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.extensions.getColorCompat

class NotificationShower(
    private val context: Context,
    @DrawableRes private val icon: Int,
    @ColorRes private val color: Int,
    private val appName: String,
    private val channelId: String,
    private val targetActivityClass: Class<*>,
    private val notificationManager: NotificationManager
) {
    @Suppress("MagicNumber")
    private val random by lazy {
        // Unseeded, so each process yields a different sequence of ids for Multiple mode.
        Random.Default
    }

    /**
     * The request code plus the intent's target class and data decide which PendingIntent is
     * reused; extras do not, and FLAG_UPDATE_CURRENT replaces the stored extras with the new ones.
     */
    private fun createPendingIntent(
        context: Context,
        requestCode: Int,
        withBundle: Bundle?,
        action: NotificationData.Action?
    ): PendingIntent {
        val intent = Intent(context, targetActivityClass)

        // Button intents carry the action's url as data and its id under actionId, so buttons with
        // different urls stay distinct PendingIntents.
        if (action != null) {
            intent.data = Uri.parse(action.url)
            intent.putExtra("actionId", action.id)
        }

        // Added after actionId, so a bundle key named actionId overrides the action's id.
        if (withBundle != null) {
            intent.putExtras(withBundle)
        }

        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            if (OsVersion.isImmutablePendingIntentSupported()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            },
            if (OsVersion.isBackgroundActivityStartModeSupported()) {
                ActivityOptions.makeBasic()
                    .setPendingIntentCreatorBackgroundActivityStartMode(
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    )
                    .toBundle()
            } else {
                null
            }
        )
    }

    private fun postNotification(
        channelId: String,
        appName: String,
        notificationBuilder: NotificationCompat.Builder,
        mode: NotificationMode
    ) {
        // Runs on every post; re-creating a channel with an existing id keeps the user's settings
        // for it.
        if (OsVersion.isNotificationChannelsSupported()) {
            val notificationChannel = NotificationChannel(
                channelId,
                appName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Single reuses id 0, so each notification replaces the last one; Multiple draws a random
        // id, so notifications stack unless two draws collide.
        val notificationId = when (mode) {
            is NotificationMode.Single -> 0
            is NotificationMode.Multiple -> random.nextInt()
        }

        notificationManager.notify(
            notificationId,
            notificationBuilder.build()
        )
    }

    fun isChannelEnabled(): Boolean {
        // Blank ids and OS versions without channels count as enabled, as does a channel not yet
        // created; only importance NONE gives false.
        return if (channelId.isNotBlank() && OsVersion.isNotificationChannelsSupported()) {
            val notificationChannel = notificationManager.getNotificationChannel(channelId)
            (notificationChannel == null || notificationChannel.importance != NotificationManager.IMPORTANCE_NONE)
        } else {
            true
        }
    }

    fun show(data: NotificationData, mode: NotificationMode) {
        // An empty message posts nothing, while an empty title falls back to appName.
        if (data.message.isNotEmpty()) {
            val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setColor(context.getColorCompat(color))
                .setContentTitle(if (data.title.isNotEmpty()) data.title else appName)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentText(data.message)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(data.message)
                )
                .setContentIntent(
                    createPendingIntent(
                        context,
                        when (mode) {
                            is NotificationMode.Single -> 0
                            is NotificationMode.Multiple -> random.nextInt()
                        },
                        data.bundle,
                        null
                    )
                )
            // Each button uses action.hashCode() as its request code and -1 as its icon id.
            for (action in data.actions) {
                notificationBuilder.addAction(
                    -1,
                    action.title,
                    createPendingIntent(
                        context,
                        action.hashCode(),
                        data.bundle,
                        action
                    )
                )
            }
            data.imageUrl?.let {
                val customNotificationBitmap = Glide.with(context)
                    .asBitmap()
                    .load(
                        it
                    )
                    .submit()
                // get() blocks the calling thread until Glide finishes; any failure leaves the
                // large icon null.
                val defaultNotificationBitmap = try {
                    customNotificationBitmap.get()
                } catch (e: Exception) {
                    null
                }
                notificationBuilder.setLargeIcon(
                    defaultNotificationBitmap
                )
            }
            postNotification(channelId, appName, notificationBuilder, mode)
        }
    }
}
