/*
 * Shows a two-tab pager for one series, with details and chapters. onCreate sets up the layout and
 * toolbar. onPostCreate, which runs after it, sets the title from the intent and, on API 23 and
 * up, asks for storage permission if it is missing. It then hands every intent extra to the pager
 * adapter, links the tabs to the pager and marks a preference as seen. newIntent builds the launch
 * intent with the title read here plus an id and flag for the pages.
 */
package com.cyvilix.client.ui.manga

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.cyvilix.client.R
import app.chapter.bind.SeriesChaptersController
import app.manga.addtolist.SeriesInfoController
import app.ui.base.BaseActivity
import app.ui.manga.nav.NavBackClickListener
import app.ui.databinding.TabPagerBinding
import app.util.awaitFirst

class MangaActivity : BaseActivity<TabPagerBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBinding(TabPagerBinding.inflate(layoutInflater))
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(NavBackClickListener(this))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.toolbar.title = intent.extras!!.getString("arg_title")
        // Only ask for permissions that are not granted yet.
        val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Each missing permission gets its own request, all under request code 301.
                    requestPermissions(arrayOf(permission), 301)
                }
            }
        }

        val adapter = MangaPagerAdapter(this).apply {
            // Copies every intent extra, including "arg_id" and "from_downloaded" from newIntent,
            // so both pages get them as arguments.
            args.putAll(intent.extras)
        }
        binding.viewPager.adapter = adapter
        // With only two pages, a limit of 2 keeps both pages alive while the user switches tabs.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabs.setupWithViewPager(binding.viewPager)
        // The check is for false exactly, so a null value is never overwritten. Once the value is
        // true, nothing more is written.
        if (preferences.seenPref().awaitFirst() == false) {
            preferences.seenPref().set(true)
        }
    }

    inner class MangaPagerAdapter(val context: FragmentActivity) :
        FragmentPagerAdapter(context.supportFragmentManager) {

        /**
         * Must match the size of titles and the two cases in getItem. Positions 0 and 1 map to
         * details and chapters.
         */
        val pageCount = 2
        var args = Bundle()
        /**
         * The order must follow getItem: position 0 is details and position 1 is chapters. Any
         * other position also yields the details controller.
         */
        val titles: List<String> = listOf(R.string.manga_detail_tab, R.string.manga_chapters_tab)
            .map { context.resources.getString(it) }

        override fun getCount() = pageCount

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * The details page first, then the chapters; both get the intent's extras as arguments.
         */
        override fun getItem(position: Int): Fragment =
            (if (position == 1) SeriesChaptersController() else SeriesInfoController()).apply { arguments = Bundle(args) }
    }

    companion object {

        @JvmStatic
        fun newIntent(
            context: Context,
            id: Long,
            title: String,
            fromDownloaded: Boolean
        ): Intent {
            return Intent(context, MangaActivity::class.java).apply {
                putExtra("arg_id", id)
                putExtra("arg_title", title)
                putExtra("from_downloaded", fromDownloaded)
            }
        }
    }
}
