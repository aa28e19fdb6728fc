// Stand-in for the map SDK's map classes that the tree lacks (ru.alneria.sdk.map: bound to its
// native renderer, not served). A renderer is not rebuilt: these are plain declarations the SDK's
// own files and the app's map glue use.
package ru.alneria.sdk.map

data class GlobalMapOptions(val maxFps: Int? = null)
