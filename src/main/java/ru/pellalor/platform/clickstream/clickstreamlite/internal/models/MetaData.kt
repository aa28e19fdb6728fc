/*
 * Device and app description written once per batch into the meta JSON object, each field under
 * its own name.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.models

internal data class MetaData(
    val apiKey: String,
    val platformType: String,
    val platform: String,
    val osName: String,
    val osVersion: String,
    val language: String,
    val brand: String,
    val model: String,
    val screenSize: String,
    val totalSpace: String,
    val abi: String,
    val appName: String,
)
