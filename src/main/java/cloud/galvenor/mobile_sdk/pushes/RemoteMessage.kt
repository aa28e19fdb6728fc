/*
 * Holds one push message: unique key, text, actions, and optional link, image and payload.
 */
package cloud.galvenor.mobile_sdk.pushes

internal data class RemoteMessage(
    val uniqueKey: String,
    val title: String,
    val description: String,
    val pushActions: List<*>,
    val pushLink: String?,
    val imageUrl: String?,
    val payload: String?,
)
