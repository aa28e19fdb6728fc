/*
 * Checks that ResourceManagerImpl's getInt and getColor both resolve a resource by its type, a
 * colour to its colour int and a dimension to its pixel size, matching what the Context returns
 * for the same framework resources.
 */
package ru.belnolor.util.android.domain

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceManagerImplTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val resourceManager = ResourceManagerImpl(context)

    @Test
    fun `getInt and getColor read a colour as a colour int and a dimension in pixels`() {
        // Expected values come straight from the Robolectric application context.
        val white = context.getColor(android.R.color.white)
        val iconSize = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size)

        assertEquals(white, resourceManager.getInt(android.R.color.white))
        assertEquals(white, resourceManager.getColor(android.R.color.white))
        assertEquals(iconSize, resourceManager.getInt(android.R.dimen.app_icon_size))
        assertEquals(iconSize, resourceManager.getColor(android.R.dimen.app_icon_size))
    }
}
