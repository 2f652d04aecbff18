/*
 * Extends GlideUrl so the connection uses the given string and the cache key drops the "Signature"
 * parameter.
 */
package com.jaltetix.jaltetix.component

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.Preconditions
import java.net.URL

class UnsafeGlideUrl(url: String) : GlideUrl(url) {

    /**
     * checkNotEmpty throws on an empty url.
     */
    private var stringUrl: String = Preconditions.checkNotEmpty(url)

    override fun toURL(): URL {
        // The URL is built straight from the stored string.
        return URL(stringUrl)
    }

    // The cache key leaves out the "Signature" query parameter, so re-signed URLs share a cache entry
    override fun getCacheKey(): String {
        val uri = Uri.parse(stringUrl)

        val builder = uri.buildUpon()
            .clearQuery()

        // For example, "a=1&Signature=x&b=2" keeps "a=1" and "b=2", which are joined back as
        // "a=1&b=2".
        val filteredQueryParams = uri.query?.split("&")
            ?.filter {
                it.split("=").first() != "Signature"
            }

        builder.encodedQuery(filteredQueryParams?.joinToString("&") ?: "")
        return builder.build().toString()
    }

}
