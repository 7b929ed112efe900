/*
 * Defines a closable response body that reads its bytes from a BodySource. Its charset comes from
 * the content type, or from TextCharsets.DEFAULT when there is none. The companion builds the one
 * concrete form, which returns the source, type and length it was given. Byte arrays are wrapped
 * in a BodyBuffer first.
 */
package unnamed

import java.io.Closeable
import java.nio.charset.Charset

abstract class ResponseBody : Closeable {
    abstract fun contentType(): ContentType?

    /** Returns the number of bytes in this body. */
    abstract fun contentLength(): Long

    fun charset(): Charset = contentType()?.charset(TextCharsets.DEFAULT) ?: TextCharsets.DEFAULT

    abstract fun source(): BodySource

    /**
     * Closes whatever source() returns; for the stream form, that is the same source that string()
     * reads.
     */
    override fun close() = closeQuietly(source())

    /**
     * Returns the entire response body as a [String].
     *
     * The source is closed after calling this method.
     */
    fun string(): String {
        // use closes the source even if reading throws. detectCharset receives charset(), which is
        // the header charset or the default.
        return source().use { src ->
            src.readString(detectCharset(src, charset()))
        }
    }

    companion object {
        fun fromSource(
            source: BodySource,
            contentType: ContentType?,
            contentLength: Long
        ): ResponseBody {
            return StreamResponseBody(source, contentType, contentLength)
        }

        /**
         * The body's contentLength is the size of the array.
         */
        fun ByteArray.toResponseBody(contentType: ContentType? = null) = fromSource(BodyBuffer().write(this), contentType, size.toLong())

        private class StreamResponseBody(
            private val bodySource: BodySource,
            private val bodyContentType: ContentType?,
            private val bodyContentLength: Long
        ) : ResponseBody() {
            override fun contentType(): ContentType? = bodyContentType

            override fun contentLength(): Long = bodyContentLength

            override fun source(): BodySource = bodySource
        }
    }
}
