/*
 * Checks under Robolectric that the manga screen, opened through its intent factory, shows the
 * given title in its toolbar and builds exactly two tabs.
 */
package com.cyvilix.client.ui.manga

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MangaActivityTest {

    @Test
    fun opensWithTheMangaTitleAndTwoTabs() {
        val intent = MangaActivity.newIntent(RuntimeEnvironment.getApplication(), 3, "The Quiet Orchard", false)

        // setup() runs the activity through create, start and resume, so the toolbar and tabs
        // exist before the asserts.
        val activity = Robolectric.buildActivity(MangaActivity::class.java, intent).setup().get()

        assertEquals("The Quiet Orchard", activity.binding.toolbar.title)
        assertEquals(2, activity.binding.tabs.tabCount)
    }
}
