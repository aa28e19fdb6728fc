package ru.belnolor.image.classifier

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.withContext
import ru.belnolor.image.classifier.resizer.ImageResizer
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Классификатор образов для выполнения инференса tflite моделей
 * @property interpreterProvider провайдер с настройками интерпретатора tflite.
 * @property inputSize размер изображения - входных данных
 * @property dispatchersProvider провайдер корутин диспетчеров выполнения
 */
internal class ImageClassifier(
    private val interpreterProvider: InterpreterProvider,
    private val inputSize: Int,
    private val dispatchersProvider: DispatchersProvider
) {

    private val imageResizer: ImageResizer = ImageResizer()

    /**
     *  Подготовка битмапа для передачи в гетерогенный буфер
     *  @property bitmap - исходное изображение
     *  @property bytesPerValue  - количество байт, используемых для отображения одного измерения
     *  числа с плавающей точкой в буфере
     *  @property numOfColorChannels - количество цветовых каналов в исходном изображении
     *  @throws IllegalArgumentException в случае несоответствия изображения заданному размеру
     */
    private fun bitmapToBuffer(
        bitmap: Bitmap,
        bytesPerValue: Int = 4,
        numOfColorChannels: Int = 3
    ): ByteBuffer {
        // prepareInput already resizes to inputSize, so this check only stops callers that pass a
        // bitmap of another size.
        if (bitmap.width != inputSize || bitmap.height != inputSize) {
            throw IllegalArgumentException("Bitmap должен иметь размеры ${inputSize}x${inputSize}")
        }

        // Four bytes per float and three channels. For example, inputSize 224 gives 4 * 224 * 224
        // * 3 = 602112 bytes.
        val byteBufferSize = bytesPerValue * inputSize * inputSize * numOfColorChannels
        val buffer = ByteBuffer
            .allocateDirect(byteBufferSize)
            .order(ByteOrder.nativeOrder())
        val floatBuffer = buffer.asFloatBuffer()
        val intValuesSize = inputSize * inputSize
        val intValues = IntArray(intValuesSize)
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in 0 until intValuesSize) {
            // Each ARGB pixel becomes three floats in R, G, B order, and alpha is dropped.
            // Multiplying by 1/255 maps 0..255 to 0.0..1.0, so 255 becomes 1.0.
            floatBuffer.put((intValues[i] shr 16 and 0xFF) * NORMALIZING_CONST) // R
            floatBuffer.put((intValues[i] shr 8 and 0xFF) * NORMALIZING_CONST) // G
            floatBuffer.put((intValues[i] and 0xFF) * NORMALIZING_CONST) // B
        }

        // Leaves the buffer at position 0 so the interpreter reads it from the start.
        buffer.rewind()
        return buffer
    }

    /**
     *  Функция изменения размера изображения и подготовки его для передачи модели
     */
    private fun prepareInput(bitmap: Bitmap): ByteBuffer =
        imageResizer
            .resizeBitmap(bitmap, inputSize, inputSize)
            .let { bitmapToBuffer(it) }


    /**
     * Функция для выполнения инференса на переданном изображении
     *
     * @property bitmap - исходное изображение
     *
     * @return результат работы сетки - вероятность принадлежности к каждому из
     * классов по их меткам
     */
    suspend fun classify(bitmap: Bitmap): Map<String, Float> {
        val interpreter = interpreterProvider.interpreter
        val labels = interpreterProvider.labels

        // Throws IllegalArgumentException if initialize has not run yet or release has since been
        // called.
        require(interpreter != null && labels != null)

        val classificationResults = withContext(dispatchersProvider.io) {
            val inputBuffer: ByteBuffer = prepareInput(bitmap)
            // One batch row with one score per label. The model's output size must equal the
            // number of labels.
            val outputData = Array(1) { FloatArray(labels.size) }
            interpreter.run(inputBuffer, outputData)
            outputData
        }

        // Duplicate labels collapse into one map key, and the score with the highest index wins.
        return classificationResults[0].mapIndexed { index, value -> labels[index] to value }.toMap()
    }

    suspend fun initialize() {
        // Closes any previous interpreter first so calling initialize again does not leave the old
        // one open.
        if (interpreterProvider.interpreter != null) {
            interpreterProvider.close()
        }

        withContext(dispatchersProvider.default) {
            interpreterProvider.load()
        }
    }

    fun release() = interpreterProvider.close()

    private companion object {

        const val NORMALIZING_CONST = 1 / 255f
    }

}
