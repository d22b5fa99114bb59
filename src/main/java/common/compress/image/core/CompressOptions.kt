/*
 * Each setter returns this for chaining; path starts null, which CompressTask reports through
 * ERROR_NO_IMAGE.
 */
package common.compress.image.core

/**
 * What to compress: the image at path, scaled down to fit within width x height px.
 */
class CompressOptions {
    var path: String? = null
    var width = 0
    var height = 0

    fun path(path: String?) = apply { this.path = path }

    fun width(width: Int) = apply { this.width = width }

    fun height(height: Int) = apply { this.height = height }
}
