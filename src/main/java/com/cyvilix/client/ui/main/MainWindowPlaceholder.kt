package com.cyvilix.client.ui.main

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder for the main window until MainActivity.kt comes into the build (issue 14): only the
 * member that the profile screen calls. Drop this file and its line in build/app/pom.xml then.
 */
class MainActivity : AppCompatActivity() {
    fun selectNavigationItem(@IdRes id: Int) = Unit
}
