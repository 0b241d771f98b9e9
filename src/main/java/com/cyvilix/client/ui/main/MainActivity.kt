/*
 * Hosts the app's single-activity navigation: a drawer menu and the toolbar drive a Conductor
 * Router that holds every screen as a Controller. A drawer selection picks a controller and,
 * through pushRoute, replaces the router root with a transaction tagged by the item id. The drawer
 * listener and onBackPressed read that tag back to tell which root is showing. A router change
 * listener and updateDrawerLock lock the drawer and show the toolbar arrow whenever more than one
 * controller is stacked. Preference observables feed the navigation header, the forced-update
 * dialog and the notification menu item, and onCreate runs one-time version migration on a fresh
 * start.
 */
package com.cyvilix.client.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.cyvilix.client.R
import com.cyvilix.client.data.GenreJob
import com.cyvilix.client.data.updater.UpdaterJob
import com.cyvilix.client.data.updater.UpdaterService
import app.ui.databinding.DrawerMainBinding
import com.cyvilix.client.databinding.NavigationHeaderBinding
import com.cyvilix.client.model.user.User
import app.auth.login.AuthSelectionController
import app.account.settings.ProfileController
import app.ui.base.BaseActivity
import app.base.ui.BaseDialogFragment
import app.catalogue.ui.CatalogueController
import app.catalogue.ui.MangaListRequest
import app.ui.downloaded.DownloadedMangaController
import com.cyvilix.client.ui.download.queue.DownloadQueueController
import app.history.RecentlyReadController
import app.publish.PublishController
import app.recommend.RecommendsController
import app.ui.blockedwords.MainSettingsFragment
import com.cyvilix.client.ui.welcome.CopyNoteListener
import com.cyvilix.client.ui.welcome.MessageFormatter
import com.cyvilix.client.ui.welcome.UninstallOldVersionListener
import com.cyvilix.client.ui.welcome.WelcomeDialogFragment
import com.cyvilix.client.util.buildTransaction
import app.util.getOrDefault
import com.cyvilix.client.util.getUriForFile
import com.cyvilix.client.util.openInBrowser
import com.cyvilix.client.util.toArguments

import rx.Subscription
import timber.log.Timber

import java.io.File

class MainActivity : BaseActivity<DrawerMainBinding>() {

    /**
     * Assigned in onCreate by Conductor.attachRouter; reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var router: Router
    /**
     * Toolbar navigation icon. updateDrawerLock sets its progress to 0 (hamburger) at the root and
     * to 1 (arrow) deeper in the stack.
     */
    private var drawerArrowDrawable: DrawerArrowDrawable? = null
    /**
     * updateDialog and updateSubscription are kept so a repeated showUpdateDialog call can dismiss
     * the earlier dialog and drop its button-state listener first.
     */
    private var updateDialog: MaterialDialog? = null
    private var updateSubscription: Subscription? = null
    /**
     * Bound to header view 0 of the drawer; updateUserHeader writes the user name and avatar into
     * it.
     */
    private lateinit var headerBinding: NavigationHeaderBinding
    private var progressDialog: ProgressDialog? = null


    /**
     * Order matters here. Both bindings exist before the task-root check, so onDestroy can still
     * reach binding after an early finish. The drawer listener is installed before the router
     * exists, but it reads router only when an item is selected. The router is attached before
     * selectNavigationItem and updateDrawerLock use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DrawerMainBinding.inflate(layoutInflater)

        headerBinding = NavigationHeaderBinding.bind(binding.navView.getHeaderView(0))


        // Returning here skips setContentView and all router setup, so nothing below runs for a
        // non-root instance.
        if (!isTaskRoot) {
            // Only run as the root of the task.
            finish()
            return
        }

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // The icon is a white DrawerArrowDrawable so that updateDrawerLock can switch it between
        // hamburger and back arrow.
        drawerArrowDrawable = DrawerArrowDrawable(this)
        drawerArrowDrawable?.color = Color.WHITE

        binding.toolbar.navigationIcon = drawerArrowDrawable

        // Set behavior of Navigation drawer
        binding.navView.setNavigationItemSelectedListener { item ->
            val id = item.itemId
            // getOrDefault yields a User even when signed out. Its user_id is put into the list
            // queries only in the authenticated branches below.
            val userId = preferences.userPref().getOrDefault().user_id
            // The root's tag is the drawer id that pushRoute wrote as a string. A root pushed
            // without a tag or with a non-numeric tag gives null here.
            val rootTag = router.backstack.firstOrNull()?.tag()?.toIntOrNull()

            // Selecting the item that is already the root does nothing beyond closing the drawer.
            // Example: the root is tagged with the id of nav_drawer_downloaded and that item is
            // tapped again, so rootTag == id and the screen is not rebuilt.
            if (rootTag == null || rootTag != id) {
                when (id) {
                    R.id.nav_drawer_latest_updates -> pushRoute(
                        CatalogueController(MangaListRequest.latestUpdates()),
                        id
                    )
                    R.id.nav_drawer_downloaded -> pushRoute(DownloadedMangaController(null), id)
                    // The queue and settings screens are pushed on top of the current root instead
                    // of replacing it. backstackSize then exceeds 1, so the drawer locks and back
                    // returns to the previous screen.
                    R.id.nav_drawer_queue -> router.pushController(DownloadQueueController().buildTransaction())
                    R.id.nav_drawer_settings -> router.pushController(MainSettingsFragment().buildTransaction())
                    // Personal lists require a signed-in user. When signed out, the item is made
                    // non-checkable so the drawer highlight does not move to it, and the auth
                    // screen is pushed on top. When signed in, the list replaces the root. The
                    // same guard repeats for the other personal lists below.
                    R.id.nav_my_dropped -> {
                        if (!preferences.isAuthenticated()) {
                            item.isCheckable = false
                            router.pushController(AuthSelectionController().buildTransaction())
                        } else {
                            item.isCheckable = true
                            // The third MangaListRequest argument is a JSON query string built by
                            // template, with list type, latest-first order and the current user's
                            // id.
                            pushRoute(
                                PublishController(
                                    MangaListRequest(
                                        "\u0644\u0627 \u0627\u0631\u063a\u0628 \u0628\u0645\u0634\u0627\u0647\u062f\u062a\u0647\u0627",
                                        "dropped",
                                        """{"arg_list_type":"dropped","sort_by":"latest","user_id":"$userId"}""",
                                        null
                                    ).toArguments()
                                ), id
                            )
                        }

                    }
                    R.id.nav_my_history -> pushRoute(RecentlyReadController(), id)
                    R.id.nav_my_watching -> {
                        if (!preferences.isAuthenticated()) {
                            item.isCheckable = false
                            router.pushController(AuthSelectionController().buildTransaction())
                        } else {
                            item.isCheckable = true
                            pushRoute(
                                PublishController(
                                    MangaListRequest(
                                        "\u0627\u0634\u0627\u0647\u062f\u0647\u0627 \u062d\u0627\u0644\u064a\u0627",
                                        "watching",
                                        """{"arg_list_type":"watching","sort_by":"latest","user_id":"$userId"}""",
                                        null
                                    ).toArguments()
                                ), id

                            )
                        }
                    }
                    R.id.nav_my_planning_to_watch -> {
                        if (!preferences.isAuthenticated()) {
                            item.isCheckable = false
                            router.pushController(AuthSelectionController().buildTransaction())
                        } else {
                            item.isCheckable = true
                            pushRoute(
                                PublishController(
                                    MangaListRequest(
                                        "\u0627\u0631\u063a\u0628 \u0628\u0645\u0634\u0627\u0647\u062f\u062a\u0647\u0627",
                                        "plan_to_watch",
                                        """{"arg_list_type":"plan_to_watch","sort_by":"latest","user_id":"$userId"}""",
                                        null
                                    ).toArguments()
                                ), id
                            )
                        }
                    }
                    R.id.nav_my_finished -> {
                        if (!preferences.isAuthenticated()) {
                            item.isCheckable = false
                            router.pushController(AuthSelectionController().buildTransaction())
                        } else {
                            item.isCheckable = true
                            pushRoute(
                                PublishController(
                                    MangaListRequest(
                                        "\u062a\u0645 \u0645\u0634\u0627\u0647\u062f\u062a\u0647\u0627",
                                        "watched",
                                        """{"arg_list_type":"watched","sort_by":"latest","user_id":"$userId"}""",
                                        null
                                    ).toArguments()
                                ), id

                            )
                        }
                    }
                    R.id.nav_my_favourites -> {
                        if (!preferences.isAuthenticated()) {
                            item.isCheckable = false
                            router.pushController(AuthSelectionController().buildTransaction())
                        } else {
                            item.isCheckable = true
                            pushRoute(
                                PublishController(
                                    MangaListRequest(
                                        "\u0627\u0644\u0645\u0641\u0636\u0644\u0629",
                                        "favorites_with_user",
                                        """{"arg_list_type":"favorites_with_user","sort_by":"latest","user_id":"$userId"}""",
                                        null
                                    ).toArguments()
                                ), id

                            )
                        }
                    }

                    // The public rankings need no login and carry no user_id in their query.
                    R.id.nav_top_series -> {
                        pushRoute(
                            CatalogueController(
                                MangaListRequest(
                                    "\u0627\u0641\u0636\u0644 \u0627\u0644\u0645\u0627\u0646\u062c\u0627\u062a",
                                    "top_manga",
                                    """{"arg_list_type":"top_manga","sort_by":"latest"}""",
                                    null
                                ).toArguments()
                            ), id
                        )
                    }
                    R.id.nav_top_currently_airing -> {
                        pushRoute(
                            CatalogueController(
                                MangaListRequest(
                                    "\u0627\u0641\u0636\u0644 \u0627\u0644\u0645\u0627\u0646\u062c\u0627\u062a \u0627\u0644\u0645\u0633\u062a\u0645\u0631\u0629",
                                    "top_currently_airing",
                                    """{"arg_list_type":"top_currently_airing","sort_by":"latest"}""",
                                    null
                                ).toArguments()
                            ), id
                        )
                    }
                    R.id.nav_recommends -> pushRoute(RecommendsController(0, -1L, -1L), id)
                    // The full list uses the filter type with manga_status All, sorted by manga
                    // name ascending.
                    R.id.nav_series_list -> {
                        pushRoute(
                            CatalogueController(
                                MangaListRequest(
                                    "\u0644\u0627\u0626\u062d\u0629 \u0627\u0644\u0645\u0627\u0646\u062c\u0627",
                                    "filter",
                                    """{"arg_list_type":"filter","manga_status":"All","sort_by":"manga_name","sort_by_direction":"ASC"}""",
                                    null
                                ).toArguments()
                            ), id
                        )
                    }
                }
            }

            // The drawer closes and true is returned for every item, including one skipped because
            // it is already the root, so the tapped item is shown as selected.
            binding.drawer.closeDrawer(GravityCompat.START)
            true
        }


        // Tapping the header opens the profile for a signed-in user, or the auth selection screen
        // otherwise. Either way it is pushed on top of the current root.
        headerBinding.root.setOnClickListener {
            if (preferences.isAuthenticated()) router.pushController(ProfileController().buildTransaction())
            else router.pushController(AuthSelectionController().buildTransaction())

        }

        // attachRouter restores the back stack from savedInstanceState. The start screen is
        // selected only when nothing was restored, and that selection goes through the same drawer
        // listener as a user tap.
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.controller_container), savedInstanceState)
        if (!router.hasRootController()) {
            // Set start screen
            selectNavigationItem(startScreen)
        }

        // At the root the icon opens the drawer; deeper it acts as back. This matches the arrow
        // state that updateDrawerLock sets.
        binding.toolbar.setNavigationOnClickListener {
            if (router.backstackSize == 1) {
                binding.drawer.openDrawer(GravityCompat.START)
            } else {
                onBackPressed()
            }
        }

        // The drawer lock is recomputed as each controller change starts; nothing is done on
        // completion.
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
                updateDrawerLock(to, from)
            }

            override fun onChangeCompleted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
            }
        })
        // The listener fires only on later changes, so the state for the restored or just-set root
        // is applied once directly.
        updateDrawerLock(router.backstack.lastOrNull()?.controller, null)

        // Version migration runs only on a fresh launch, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            val ctx = preferences.context
            with(preferences) {
                // When the stored forced-version code equals 24, the forced-update flag is cleared
                // before the forceUpdate observer below subscribes.
                val force24 =
                    rxPrefs.getInteger("latest_version_code_force", 0).getOrDefault() == 24
                val lastVersionCode: Int =
                    rxPrefs.getInteger("last_version_code", 0).getOrDefault()
                if (force24) {
                    forceUpdate().set(false)
                }
                // Any stored code below 24 is raised to 24 and the download state is reset to 0,
                // so this branch runs at most once. Traces: 0 schedules UpdaterJob and GenreJob
                // with no welcome dialog; 10 schedules both and shows the dialog; 20 shows the
                // dialog without scheduling; 24 or more skips everything.
                val showWelcomeMessage = if (lastVersionCode < 24) {
                    rxPrefs.getInteger("last_version_code", 0).set(24)
                    finishDownloading().set(0)
                    when {
                        lastVersionCode == 0 -> {
                            UpdaterJob.scheduleJob(ctx)
                            GenreJob.scheduleJob(ctx)
                            false
                        }
                        lastVersionCode < 16 -> {
                            UpdaterJob.scheduleJob(ctx)
                            GenreJob.scheduleJob(ctx)
                            true
                        }
                        else -> {
                            true
                        }
                    }
                } else false
                if (showWelcomeMessage) {
                    // The welcome dialog is shown through this activity's router.
                    WelcomeDialogFragment().apply { show(this@MainActivity.router) }
                }
            }
        }

        // Update user info on Navigation header
        preferences.userPref().asObservable()
            .subscribeUntilDestroy { user -> updateUserHeader(user) }

        // Show update dialog when an update is forced
        preferences.forceUpdate().asObservable()
            .subscribeUntilDestroy { value -> if (value) showUpdateDialog() }

        // The menu is rebuilt on every change, because onCreateOptionsMenu reads this flag to set
        // the note item's visibility.
        preferences.notificationNoteRead().asObservable()
            .subscribeUntilDestroy { invalidateOptionsMenu() }

        // When the secondAppCheck preference is true, the user is warned about the other installed
        // package.
        if (preferences.secondAppCheck().getOrDefault())
            showOldVersionWarning()

        // ProviderInstaller is called only on API 19 and below. A repairable Play services error
        // posts a system notification; an unavailable one is only logged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Update the security provider if needed
            try {
                ProviderInstaller.installIfNeeded(this)
            } catch (e: GooglePlayServicesRepairableException) {
                GoogleApiAvailability.getInstance().showErrorNotification(this, e.connectionStatusCode)
            } catch (e: GooglePlayServicesNotAvailableException) {
                Timber.e("Google Play Services not available.")
            }
        }
    }

    /**
     * Only request code 1412 is handled, and other result codes for it are ignored. Each of the
     * three listed results dismisses the progress dialog. A cancelled or first-user result runs
     * showOldVersionWarning again, which shows nothing once the other package is gone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1412) {
            when (resultCode) {
                Activity.RESULT_OK -> progressDialog?.dismiss()
                Activity.RESULT_CANCELED -> {
                    progressDialog?.dismiss()
                    showOldVersionWarning()
                }
                Activity.RESULT_FIRST_USER -> {
                    progressDialog?.dismiss()
                    showOldVersionWarning()
                }
            }
        }
    }

    /**
     * Handles the two download actions instead of the default. For each one, the matching screen
     * is selected only if no controller of that type is anywhere in the back stack. Any other
     * action falls through to super.onNewIntent.
     */
    override fun onNewIntent(intent: Intent) {
        if (!when (intent.action) {
                "com.cyvilix.client.SHOW_COMPLETED_DOWNLOADS" -> {
                    val transactions = router.backstack
                    if (transactions.none { it.controller is DownloadedMangaController }) {
                        selectNavigationItem(R.id.nav_drawer_downloaded)
                    }
                    true
                }
                "com.cyvilix.client.SHOW_DOWNLOADS" -> {
                    val transactions = router.backstack
                    if (transactions.none { it.controller is DownloadQueueController }) {
                        selectNavigationItem(R.id.nav_drawer_queue)
                    }
                    true

                }
                else -> false
            }
        ) {
            super.onNewIntent(intent)
        }
    }


    /**
     * The forced-update check repeats on every resume, so the blocking dialog comes back while the
     * flag stays true.
     */
    override fun onResume() {
        super.onResume()
        if (preferences.forceUpdate().getOrDefault()) showUpdateDialog()
    }

    /**
     * updateSubscription is cleared by hand because it uses a plain subscribe, unlike the
     * subscribeUntilDestroy calls in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.navView.setNavigationItemSelectedListener(null)
        binding.toolbar.setNavigationOnClickListener(null)
        updateDialog?.dismiss()
        updateDialog = null
        updateSubscription?.unsubscribe()
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * The note action is visible only while notificationNoteRead is true. The observer in onCreate
     * invalidates the menu so this method reruns on each change.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        val noteItem = menu.findItem(R.id.action_notification_note)
        noteItem?.isVisible = preferences.notificationNoteRead().getOrDefault()
        return true
    }


    /**
     * The note dialog cannot be dismissed by an outside touch or by back; its only button hands
     * the note text to CopyNoteListener. Every item, the note one included, still goes on to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_notification_note) {
            val message = preferences.applicationNotificationNote().getOrDefault()
            MaterialDialog(this).show {
                cancelOnTouchOutside(false)
                cancelable(false)
                title(R.string.action_notification)
                message(text = message, applySettings = MessageFormatter)
                positiveButton(
                    R.string.action_ok,
                    click = CopyNoteListener(
                        this@MainActivity,
                        message
                    )
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back is handled in this order. An open drawer on either side is closed. At a one-controller
     * stack whose root is not the start screen, the start screen replaces it. Below the root the
     * router pops. Otherwise the default back runs. Example: with history as the root, one back
     * press selects latest updates and a second reaches super.
     */
    override fun onBackPressed() {
        val backstackSize = router.backstackSize
        if (binding.drawer.isDrawerVisible(GravityCompat.START) ||
            binding.drawer.isDrawerVisible(GravityCompat.END)
        ) {
            binding.drawer.closeDrawers()
            return
        }
        val isMenuRoot = backstackSize == 1

        if (isMenuRoot) {
            val startScreenId = startScreen
            // With a stack size of 1, this looks only at the root's tag as written by pushRoute.
            if (router.getControllerWithTag(startScreenId.toString()) == null) {
                // The root isn't the start screen, so go back to the start screen first.
                selectNavigationItem(startScreenId)
                return
            }
        }

        // Let the router handle back when not at the root
        if (!isMenuRoot && router.handleBack())
            return
        super.onBackPressed()
    }

    /**
     * The dialog is not cancelable, and noAutoDismiss keeps it open after any button press; only
     * the close button, which finishes the activity, leaves it. The earlier dialog and
     * subscription are dropped first, so repeated calls from the observer and onResume leave only
     * one dialog.
     */
    private fun showUpdateDialog() {
        val downloadLink = preferences.rxPrefs.getString("update_link", "").getOrDefault()
        updateDialog?.dismiss()
        updateSubscription?.unsubscribe()
        val dialog = MaterialDialog(this)
        dialog.cancelable(false)
        dialog.noAutoDismiss()
        dialog.title(R.string.update_check_title)
        dialog.message(R.string.text_update_available)
        dialog.neutralButton(R.string.action_close_app) { finish() }
        dialog.negativeButton(R.string.download_from_website) {
            openInBrowser("https://reader.example/")
        }
        dialog.positiveButton(R.string.download_from_app) {
            // The positive button acts on the download state. 0 starts UpdaterService with the app
            // title and the stored link. 2 installs the cached APK. 3 restarts the download with
            // the link alone. 1 does nothing, and the button is disabled in that state.
            when (preferences.finishDownloading().getOrDefault()) {
                0 -> {
                    val context = applicationContext
                    val title = context.getString(R.string.app_name)
                    val intent = Intent(context, UpdaterService::class.java)
                    intent.putExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_TITLE", title)
                    intent.putExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_URL", downloadLink)
                    context.startService(intent)
                }
                2 -> installUpdate()
                3 -> downloadUpdate(downloadLink)
            }
        }
        val downloadButton = dialog.getActionButton(WhichButton.POSITIVE)
        // The positive button is relabeled as the state changes: 1 disables it with a progress
        // label, 2 enables it as install, and 3 enables it as retry. State 0 keeps the label set
        // above.
        updateSubscription = preferences.finishDownloading().asObservable()
            .subscribe { state ->
                when (state) {
                    1 -> {
                        downloadButton.isEnabled = false
                        downloadButton.text = "\u062c\u0627\u0631\u064a \u0627\u0644\u062a\u062d\u0645\u064a\u0644..."
                    }
                    2 -> {
                        downloadButton.isEnabled = true
                        downloadButton.text = getString(R.string.install_update)
                    }
                    3 -> {
                        downloadButton.isEnabled = true
                        downloadButton.text = getString(R.string.action_retry)
                    }
                }
            }
        dialog.show()
        updateDialog = dialog
    }

    /**
     * Expects the downloaded package at update.apk in the external cache directory. The content
     * URI gets a read grant so the package installer can open it.
     */
    private fun installUpdate() {
        val uri = File(externalCacheDir, "update.apk").getUriForFile(this)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intent)
    }

    /**
     * Unlike the state-0 branch in showUpdateDialog, this sends only the download URL extra, with
     * no title.
     */
    private fun downloadUpdate(url: String) {
        val intent = Intent(applicationContext, UpdaterService::class.java)
        intent.putExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_URL", url)
        applicationContext.startService(intent)
    }

    // Asks to remove the previous version of the app when it is still installed
    private fun showOldVersionWarning() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which skips the
        // dialog. The warning therefore appears only while that package is installed.
        try {
            packageManager.getPackageInfo("com.mangaslayer.manganew", 0)
            val message =
                "\u0645\u0631\u062d\u0628\u0627\n\n\u062a\u0645 \u062a\u0639\u062f\u064a\u0644 \u0642\u0627\u0639\u062f\u0629 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0644\u0630\u0644\u0643 \u062a\u0645 \u062a\u0646\u0635\u064a\u0628 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u062c\u0627\u0646\u0628 \u0627\u0635\u062f\u0627\u0631 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0633\u0627\u0628\u0642\n\u064a\u0631\u062c\u0649 \u0645\u0633\u062d \u0627\u0644\u0627\u0635\u062f\u0627\u0631 \u0627\u0644\u0633\u0627\u0628\u0642 \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0648 \u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062d\u0627\u0644\u064a \u0644\u0644\u0627\u0633\u0641 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0646\u0642\u0644 \u0627\u0644\u0645\u0627\u0646\u0643\u0627\u062a \u0627\u0644\u0645\u062d\u0645\u0644\u0629 \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062d\u0627\u0644\u064a\n\u0644\u0643\u0646 \u062c\u0645\u064a\u0639 \u0627\u0644\u0645\u0627\u0646\u0643\u0627\u062a \u0641\u064a \u0644\u0627\u0626\u062d\u062a\u0643 \u0645\u062d\u0641\u0648\u0638\u0629 \u0641\u064a \u062d\u0633\u0627\u0628\u0643\n\n\u0646\u0639\u062a\u0630\u0631 \u0645\u0646\u0643\u0645"
            MaterialDialog(this).show {
                cancelOnTouchOutside(false)
                cancelable(false)
                message(text = message)
                positiveButton(
                    text = "\u0645\u0633\u062d \u0627\u0644\u0627\u0635\u062f\u0627\u0631 \u0627\u0644\u0633\u0627\u0628\u0642",
                    click = UninstallOldVersionListener(
                        this@MainActivity,
                        message,
                        "com.mangaslayer.manganew"
                    )
                )
                // The negative button only dismisses the dialog, so the warning returns the next
                // time onCreate or onActivityResult calls this method.
                negativeButton(text = "\u0644\u0627\u062d\u0642\u0627")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
    }

    /**
     * An empty user gets the login prompt and the default icon. Otherwise the name is shown and
     * any pending Glide request on the avatar is cleared first, so an older load cannot land after
     * a user change. With an empty image URL the avatar view is left cleared.
     */
    private fun updateUserHeader(user: User) {
        if (user.isEmpty) {
            headerBinding.navHeaderLogin.setText(R.string.text_login_prompt)
            headerBinding.navHeaderAvatar.setImageResource(R.drawable.ic_account_circle_grey_600_24dp)
        } else {
            headerBinding.navHeaderLogin.text = user.user_full_name
            val avatar = headerBinding.navHeaderAvatar
            Glide.with(this).clear(avatar)
            if (user.user_image_url.isNotEmpty()) {
                Glide.with(avatar)
                    .load(user.user_image_url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .circleCrop()
                    .dontAnimate()
                    .into(avatar)
            }
        }
    }

    /**
     * setRoot replaces the whole back stack, so drawer screens never stack on each other. The tag
     * is the drawer id as a string, read back by the drawer listener and onBackPressed.
     */
    private fun pushRoute(controller: Controller, id: Int) {
        val transaction = RouterTransaction.with(controller)
        transaction.tag(id.toString())
        router.setRoot(transaction)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun updateDrawerLock(to: Controller?, from: Controller?) {
        // Don't change the drawer state for dialogs
        if (to is BaseDialogFragment || from is BaseDialogFragment) return

        // The drawer can be swiped open only when exactly one controller is on the stack;
        // otherwise it is locked closed, and the arrow progress matches the toolbar click
        // behaviour.
        val isRoot = router.backstackSize == 1
        if (isRoot) binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        else binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        drawerArrowDrawable?.run {
            progress = if (isRoot) 0f else 1f
        }
    }

    /**
     * Computed once on first access. The result is the latest-updates drawer id, used by onCreate
     * and onBackPressed as the screen to fall back to.
     */
    private val startScreen: Int by lazy {
        preferences.prefs.getInt("start_screen", 1)
        R.id.nav_drawer_latest_updates
    }

    /**
     * Checks the item and fires its menu action, which reaches the drawer listener just as a tap
     * would. Nothing happens once the activity is finishing.
     */
    fun selectNavigationItem(@IdRes id: Int) {
        if (isFinishing) return
        binding.navView.setCheckedItem(id)
        binding.navView.menu.performIdentifierAction(id, 0)
    }


}
