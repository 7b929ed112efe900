/*
 * Builds an HTTP/1.1 request line of method, target and version. The full URL is the target only
 * for non-HTTPS requests sent through an HTTP proxy; otherwise the target is the encoded path with
 * any encoded query.
 */
package unnamed

import java.net.Proxy

object RequestLineBuilder {

    fun buildRequestLine(request: HttpRequest, proxyType: Proxy.Type): String {
        return buildString {
            append(request.method())
            append(' ')
            if (isHttpProxyRequest(request, proxyType)) {
                append(request.url())
            } else {
                append(requestPath(request.url()))
            }
            append(" HTTP/1.1")
        }
    }

    fun isHttpProxyRequest(request: HttpRequest, proxyType: Proxy.Type): Boolean {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP
    }

    fun requestPath(url: RequestUrl): String {
        val path = url.encodedPath()
        val query = url.encodedQuery()
        // An empty but non-null query still adds a trailing '?'.
        return if (query != null) {
            "$path?$query"
        } else {
            path
        }
    }
}
