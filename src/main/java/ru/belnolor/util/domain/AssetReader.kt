package ru.belnolor.util.domain

import com.google.gson.Gson

/**
 * Holds a ResourceManager and a Gson; it declares no members beyond these.
 */
class AssetReader(
    private val resourceManager: ResourceManager,
    private val gson: Gson
)
