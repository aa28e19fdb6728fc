/*
 * Feeds camera frames to an ImageAnalyzer on its own single-thread executor while analysis is on.
 * setAnalysisEnabled is the one switch: enabling makes the executor, calls init and attaches the
 * analyzer to the use case, and disabling undoes each step. Pausing turns off running analysis and
 * notes it, so resume turns it back on; destroy turns it off.
 */
package ru.belnolor.deli_camera_x.domain.plugins

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ru.belnolor.deli_camera_x.domain.image_analyzers.ImageAnalyzer

class ImageAnalyzerPlugin(private val analyzer: ImageAnalyzer) : CameraAnalyzerPlugin {

    private var analysisEnabled = false
    /**
     * True only when onPause stopped running analysis.
     */
    private var resumeAfterPause = false
    private var analysisExecutor: ExecutorService? = null

    private fun createImageAnalysis(): ImageAnalysis =
        ImageAnalysis.Builder()
            .build()

    /**
     * Built once, so setAnalyzer and clearAnalyzer always act on the instance the host was given.
     */
    private val analysisUseCase: ImageAnalysis by lazy { createImageAnalysis() }

    override val imageAnalysis: ImageAnalysis
        get() = analysisUseCase

    private fun analyzeFrame(image: ImageProxy) {
        analyzer.analyze(image)
    }

    fun setAnalysisEnabled(isEnabled: Boolean) {
        // Repeat calls return here, so no second executor is made and init or close never runs
        // twice.
        if (analysisEnabled == isEnabled) return
        analysisEnabled = isEnabled
        if (isEnabled) {
            val executor = Executors.newSingleThreadExecutor().also { analysisExecutor = it }
            analyzer.init()
            imageAnalysis.setAnalyzer(executor) { this.analyzeFrame(it) }
        } else {
            analyzer.close()
            imageAnalysis.clearAnalyzer()
            // shutdown lets frames already queued finish but takes no new ones.
            analysisExecutor?.shutdown()
            analysisExecutor = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (resumeAfterPause) {
            resumeAfterPause = false
            setAnalysisEnabled(true)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        if (analysisEnabled) {
            resumeAfterPause = true
            setAnalysisEnabled(false)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        setAnalysisEnabled(isEnabled = false)
    }
}
