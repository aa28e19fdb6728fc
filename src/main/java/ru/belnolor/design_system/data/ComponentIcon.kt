package ru.belnolor.design_system.data

/**
 * Иконки, которые могут отражаться в View компонентов из дизайн системы
 */
sealed class ComponentIcon {

    /** Изображение из drawable, по ссылке или из файла */
    sealed class Image : ComponentIcon() {

        /** Изображение из drawable */
        data class Drawable(
            val resId: Int,
            /** Цвет, применяемый к изображению */
            val tintColor: ColorParams? = null,
        ) : Image()

        /** Изображение, полученное по [url] */
        data class Url(val url: String) : Image()

        /** Изображение, находящееся в локальном хранилище */
        data class File(val file: java.io.File) : Image()

        /** Есть ли в контенте [ComponentIcon.Image] */
        fun hasContent(): Boolean =
            hasDrawable(this) || hasUrl(this) || hasExistingFile(this)

        /**
         * A Url image counts as content only when the string is not blank. A string of spaces or
         * an empty string yields false.
         */
        private fun hasUrl(image: Image): Boolean {
            val urlImage = (image as? Url)
            return urlImage != null && urlImage.url.isNotBlank()
        }

        /**
         * Resource id 0 is the Android value for no resource, so a Drawable with resId 0 reports
         * no content. The tint is not checked.
         */
        private fun hasDrawable(image: Image): Boolean {
            val drawableImage = (image as? Drawable)
            return drawableImage != null && drawableImage.resId != 0
        }

        /**
         * This checks the file system on every call. A file deleted after the icon was created
         * makes hasContent return false.
         */
        private fun hasExistingFile(image: Image): Boolean {
            val fileImage = (image as? File)
            return fileImage != null && fileImage.file.exists()
        }
    }

    /** Анимация */
    sealed class Animation : ComponentIcon() {

        /** Анимация, полученная по [url] */
        data class Url(val url: String) : Animation()

        /** Анимация из raw-ресурса */
        data class RawRes(val resId: Int) : Animation()

        /** Есть ли в контенте [ComponentIcon.Animation] */
        fun hasContent(): Boolean =
            hasUrl(this) || hasRawRes(this)

        /**
         * As with images, a blank animation url does not count as content.
         */
        private fun hasUrl(animation: Animation): Boolean {
            val urlAnimation = (animation as? Url)
            return urlAnimation != null && urlAnimation.url.isNotBlank()
        }

        private fun hasRawRes(animation: Animation): Boolean {
            val rawAnimation = (animation as? RawRes)
            return rawAnimation != null && rawAnimation.resId != 0
        }
    }
}
