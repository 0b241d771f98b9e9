package com.cyvilix.client.source.model

import android.net.Uri

/**
 * One page of a chapter: its place in the chapter, and where its image is.
 */
open class Page(
    val index: Int,
    val url: String = "",
    var imageUrl: String? = null,
    var uri: Uri? = null
)
