/*
 * Checks which source a feature toggle takes its value from, with all readers and the writer
 * sharing one SharedPreferences file. In the debug reader a local override beats the server value,
 * which beats the feature's default; the release reader ignores overrides. Each test swaps the
 * static provider that Feature.isEnabled reads through, and tearDown puts the default back so
 * other tests don't see it.
 */
package ru.belnolor.feature_toggle

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleReaderDebug
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleReaderRelease
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleWriterImpl
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleApiReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleLocalReader
import ru.belnolor.feature_toggle.test.ToggleTestDependencyProvider

@RunWith(RobolectricTestRunner::class)
class FeatureToggleReaderTest {

    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("feature_toggle", Context.MODE_PRIVATE)
    private val writer = FeatureToggleWriterImpl(prefs)
    /**
     * The debug reader combines a local reader and the api reader on the same prefs; the release
     * reader has only the api reader.
     */
    private val debug = FeatureToggleReaderDebug(FeatureToggleLocalReader(prefs), FeatureToggleApiReader(prefs))
    private val release = FeatureToggleReaderRelease(FeatureToggleApiReader(prefs))

    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `server value beats the default, a local override beats both in debug builds only`() {
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader: FeatureToggleReader = debug
        }
        // Nothing is written yet, so these are the defaults: GzipRequests on, LongRents off.
        assertTrue(Feature.GzipRequests.isEnabled())
        assertFalse(Feature.LongRents.isEnabled())

        // After this, release still reads true even when an override says false, so write sets the
        // value both readers see.
        writer.write(Feature.LongRents, true)
        assertTrue(Feature.LongRents.isEnabled())

        // writeNullable sets the override that only the debug reader applies: debug false, release
        // true.
        writer.writeNullable(Feature.LongRents, false)
        assertFalse(debug.read(Feature.LongRents))
        assertTrue(release.read(Feature.LongRents))

        // A null override is cleared, and debug falls back to the written value, true.
        writer.writeNullable(Feature.LongRents, null)
        assertTrue(debug.read(Feature.LongRents))
    }

    @Test
    fun `the test provider reads the features put in it and any other as off`() {
        // The test provider starts with no entries, and any feature missing from it reads as off,
        // even GzipRequests, whose default is on.
        val provider = ToggleTestDependencyProvider()
        FeatureToggleDependencies.provider = provider
        assertFalse(Feature.LongRents.isEnabled())

        provider.toggles[Feature.LongRents] = true
        assertTrue(Feature.LongRents.isEnabled())
        assertFalse(Feature.GzipRequests.isEnabled())
    }
}
