package com.cyvilix.client.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.catalogue.ui.MangaListRequest
import app.util.toJsonString
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import java.io.File

fun Controller.buildTransaction(): RouterTransaction = RouterTransaction.with(this)

/**
 * The file's content URI through the app's FileProvider (authority: package name + ".provider").
 */
fun File.getUriForFile(context: Context): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".provider", this)

fun Activity.openInBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * The request as the list screens take it: its JSON text.
 */
fun MangaListRequest.toArguments(): String = toJsonString()
