/*
 * Builds with org.json the body that NetworkDelegateImpl posts for a batch. Meta and profile are
 * nested objects, and each event is one object in the events array.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * One batch as it is sent: meta and profile once, then the events.
 */
internal data class EventsPackage(
    val meta: MetaData,
    val profile: ProfileData,
    val events: List<Event>,
) {

    /**
     * put always writes its key, while putOpt leaves the key out when the value is null. So an
     * event with a null label and value "5" carries "value":"5" and no label key at all. timestamp
     * is written as a number.
     */
    fun toJson(): String = JSONObject()
        .put("meta", JSONObject()
            .put("apiKey", meta.apiKey)
            .put("platformType", meta.platformType)
            .put("platform", meta.platform)
            .put("osName", meta.osName)
            .put("osVersion", meta.osVersion)
            .put("language", meta.language)
            .put("brand", meta.brand)
            .put("model", meta.model)
            .put("screenSize", meta.screenSize)
            .put("totalSpace", meta.totalSpace)
            .put("abi", meta.abi)
            .put("appName", meta.appName))
        .put("profile", JSONObject()
            .put("deviceId", profile.deviceId)
            .put("appLang", profile.appLang)
            .put("session", profile.session)
            .put("userHash", profile.userHash))
        .put("events", JSONArray(events.map { event ->
            JSONObject()
                .put("category", event.category)
                .put("action", event.action)
                .putOpt("label", event.label)
                .putOpt("value", event.value)
                .put("timestamp", event.timestamp)
                .putOpt("batteryLevel", event.batteryLevel)
                .putOpt("geoLatitude", event.geoLatitude)
                .putOpt("geoLongitude", event.geoLongitude)
                .putOpt("connectionType", event.connectionType)
                .putOpt("internalIP", event.internalIP)
                .putOpt("cellularProvider", event.cellularProvider)
                .put("properties", JSONArray(event.properties.map {
                    // Properties keep their list order as an array of name/value objects, such as
                    // [{"name":"screen","value":"home"}]. An empty list gives an empty array.
                    JSONObject().put("name", it.name).put("value", it.value)
                }))
        }))
        .toString()
}
