/*
 * Shows the signed-in user's profile and lets them change the avatar, name and e-mail, or
 * password, or sign out. onViewBound wires each button and keeps the content hidden behind a
 * progress indicator until the presenter hands a User to bindUser. bindUser caches that user in
 * preferences, loads the avatar with Glide and fills a donut chart of list counts. Profile and
 * password edits return from their dialogs through the two listener interfaces and are sent as
 * presenter subscriptions, each replacing any earlier one of its kind. An image picked under
 * request code 22 is copied, compressed and posted as a multipart upload, while logout disconnects
 * the recorded provider and then in every case clears the session and resets navigation.
 */
package app.account.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.jakewharton.rxbinding.view.clicks
import com.cyvilix.client.R
import com.cyvilix.client.databinding.ProfileControllerBinding
import com.cyvilix.client.model.user.User
import com.cyvilix.client.ui.main.MainActivity
import com.twitter.sdk.android.core.TwitterCore
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import io.wax911.support.core.model.AuthStorage
import io.wax911.support.google.GoogleAuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.async.launchOnMain
import app.base.ui.BaseDialogFragment
import app.catalogue.ui.CatalogueController
import app.catalogue.ui.MangaListRequest
import app.network.RequestArbiter
import app.ui.base.controller.BaseController
import app.util.copyUriToFile
import app.util.toast
import app.util.withFadeTransaction

/**
 * Acts as the listener for both edit dialogs, which call back into onDetailsChanged and
 * changePassword with the values the user entered.
 */
class ProfileController : BaseController<ProfileControllerBinding, ProfilePresenter>(),
        EditProfileDialog.ProfileChangeListener,
        ChangePasswordDialog.PasswordChangeListener {


    override fun getTitle() = "الملف الشخصي"

    override fun createPresenter() = ProfilePresenter()

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // Request code 22 delivers the picked avatar image to onActivityResult
        binding.actionEditAvatar.clicks()
            .bindClick {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for image content that can be opened
            // as a stream, so the returned Uri can be read when the result arrives.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            startActivityForResult(intent, 22)
        }

        binding.actionSignOut.clicks()
            .bindClick {
            logout()
        }

        binding.userFullNameEditAction.clicks()
            .bindClick {
                // The dialog is seeded with whatever the e-mail field currently shows; for social
                // accounts that field is hidden and bindUser never fills it.
                val text = binding.userEmail.text.toString()
                EditProfileDialog(this@ProfileController,text).show(router)
        }

        binding.passwordEditAction.clicks()
            .bindClick {
                // Setting targetController links the dialog back to this controller, whose
                // changePassword receives the three entered passwords.
                ChangePasswordDialog<ProfileController>().apply { targetController = this@ProfileController }.show(router)
        }


        // Accounts signed in through a social provider have no e-mail or password to edit
        if (presenter.preferences.sharedPreferences.getBoolean("authenticated_by_social", false)) {
            binding.emailHeader.visibility = View.GONE
            binding.userEmail.visibility = View.GONE
            binding.passwordHeader.visibility = View.GONE
            binding.passwordEditAction.visibility = View.GONE
            binding.password.visibility = View.GONE
        }

        // Content stays hidden until bindUser calls showContent, so if no user is ever bound only
        // the progress indicator is visible.
        binding.progress.visibility = View.VISIBLE
        binding.profileContent.visibility = View.GONE

    }

    fun showContent() {
        binding.progress.visibility = View.GONE
        binding.profileContent.visibility = View.VISIBLE
    }

    /**
     * Provider sign-out is best effort: any exception is logged and reported to analytics, and the
     * finally block still clears the presenter's session and navigates away, so a failed revoke
     * never leaves the user on this screen.
     */
    fun logout() {
        try {
            // A missing preference and a null value both map to the empty string and fall to the
            // else branch, the path for e-mail logins.
            when (presenter.preferences.sharedPreferences.getString("authenticated_provider", "") ?: "") {
                "LOGIN_WITH_TWITTER" -> {
                    val activity = activity
                    // Clears the stored Twitter meta and the active Twitter session, then the
                    // WebView cookies.
                    AuthStorage.instance.twitterAuthenticationMeta = null
                    val twitterCore = TwitterCore.getInstance()
                    twitterCore.sessionManager.clearActiveSession()

                    // removeAllCookies exists from API 21; older devices need a CookieSyncManager
                    // instance before removeAllCookie, and that step is skipped when no activity
                    // is attached.
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().removeAllCookies(null)
                    } else {
                        activity?.let {
                            CookieSyncManager.createInstance(it.applicationContext)
                            CookieManager.getInstance().removeAllCookie()
                        }
                    }
                }
                "LOGIN_WITH_GOOGLE" -> {
                    val activity = activity
                    // Only marks a Google revoke as requested for this activity; no revoke call is
                    // made from this method.
                    GoogleAuthActivity.setGoogleRevokeRequested(activity, true)
                }
                "LOGIN_WITH_FACEBOOK" -> {
                    val activity = activity
                    // A DELETE on /me/permissions through the Graph API removes the app's Facebook
                    // grant; it runs asynchronously and its outcome goes to the revoke callback,
                    // not back into this method.
                    GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, io.wax911.support.facebook.FacebookRevokeCallback(activity, null)).executeAsync()
                }
                else -> {
                    Timber.d("Authentication provider either not defined or is logged in by email")
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Unable to disconnect or revoke auth access from providers")
            presenter.analytics.logException(exception)
        } finally {
            presenter.logout()
            (activity as? MainActivity)?.selectNavigationItem(R.id.nav_drawer_latest_updates)
            router.setRoot(CatalogueController(MangaListRequest.latestUpdates()).withFadeTransaction().tag(R.id.nav_drawer_latest_updates.toString()))
        }
    }

    fun showError() {
        activity?.toast(R.string.text_request_error)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        viewBinding = ProfileControllerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDetailsChanged(fullName: String, email: String) {
        // Dropping the previous update subscription from the presenter's disposables before
        // storing the new one keeps at most one profile update tracked at a time.
        presenter.profileUpdateSubscription?.let { presenter.disposables.remove(it) }
        // observeOn delivers the response on the main thread, where the handlers run.
        val request = presenter.userEndpoint.updateUser(fullName, email)
                  .observeOn(AndroidSchedulers.mainThread())
         presenter.profileUpdateSubscription = presenter.subscribe(request, ProfileUpdateHandler(false),  ErrorLoggingHandler)
    }

    override fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        // Example: current "a", new "b", confirm "b" is sent; new equal to current, or confirm
        // differing from new, only shows the check-confirm toast; any empty field shows the
        // check-empty toast instead.
        when {
            currentPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty() -> when {
                newPassword != confirmPassword || newPassword == currentPassword -> activity?.toast(R.string.prompt_check_password_confirm)
                else -> {
                    // Same replace-then-subscribe pattern as profile updates, so a second request
                    // supersedes tracking of the first.
                    presenter.passwordChangeSubscription?.let { presenter.disposables.remove(it) }
                    val request = presenter.userEndpoint.changePassword(currentPassword, newPassword, confirmPassword)
                            .observeOn(AndroidSchedulers.mainThread())
                    presenter.passwordChangeSubscription = presenter.subscribe(request,
                            PasswordChangedHandler,
                            PasswordChangeErrorHandler)
                }
            }
            else -> activity?.toast(R.string.prompt_check_empty)
        }
    }

    fun handleError(error: Throwable) {
        Timber.e(error)
        activity?.toast(R.string.text_request_error)
    }

    fun bindUser(user: User) {

        // Returns without touching preferences or views when the controller currently has no view.
        val view = view ?: return
        showContent()

        // The stored user is only overwritten when one of the shown values changed
        presenter.preferences.user().get().apply {
            if (this.user_full_name != user.user_full_name
                    || this.user_image_url != user.user_image_url
                    || this.total_manga_user_favorites != user.total_manga_user_favorites
                    || this.total_manga_user_plan_to_watch != user.total_manga_user_plan_to_watch
                    || this.total_manga_user_dropped != user.total_manga_user_dropped
                    || this.total_manga_user_watched != user.total_manga_user_watched
                    || this.total_manga_user_watching != user.total_manga_user_watching
                    || this.total_manga_user_chapters_watched != user.total_manga_user_chapters_watched
            ) {
                presenter.preferences.user().save(user)
            }
        }

        // Clearing first cancels any load still pending for this ImageView so an older avatar
        // cannot land after the new one; RESOURCE caches only the decoded, transformed image on
        // disk.
        Glide.with(view.context).clear(binding.userAvatar)
        Glide.with(view.context)
            .load(user.user_image_url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
            .dontAnimate()
            .into(binding.userAvatar)

        with(binding) {

            username.text = user.user_full_name
            userFullName.text = user.user_full_name

            // Social accounts keep the e-mail field hidden and unfilled; otherwise it is filled
            // with user.username.
            if (!presenter.preferences.sharedPreferences.getBoolean("authenticated_by_social", false)){
                userEmail.text = user.username
            }

            chaptersWatched.text = user.chaptersWatched()

            with(userStatsBarChart) {
                val context = context
                val statisticsSummary = arrayListOf<PieEntry>().apply {
                    // Each slice value is the count as a Float, with a null count giving a 0f
                    // slice; the label appends the whole count, so 12 favourites reads as the
                    // favourites label followed by " : 12".
                    add(PieEntry(user.total_manga_user_favorites?.toFloat() ?: 0f, context.getString(R.string.nav_my_favourites) + " : " + user.total_manga_user_favorites?.toFloat()?.toInt()))
                    add(PieEntry(user.total_manga_user_watching?.toFloat() ?: 0f, context.getString(R.string.nav_my_anime_watching) + " : " + user.total_manga_user_watching?.toFloat()?.toInt()))
                    add(PieEntry(user.total_manga_user_plan_to_watch?.toFloat() ?: 0f, context.getString(R.string.nav_my_anime_planning) + " : " + user.total_manga_user_plan_to_watch?.toFloat()?.toInt()))
                    add(PieEntry(user.total_manga_user_watched?.toFloat() ?: 0f, context.getString(R.string.nav_my_anime_finished) + " : " + user.total_manga_user_watched?.toFloat()?.toInt()))
                    add(PieEntry(user.total_manga_user_dropped?.toFloat() ?: 0f, context.getString(R.string.nav_my_anime_dropped) + " : " + user.total_manga_user_dropped?.toFloat()?.toInt()))
                }



                if (!statisticsSummary.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    // sliceSpace leaves a gap of 2 between neighbouring slices.
                    val pieDataSet = PieDataSet(statisticsSummary, "").apply { sliceSpace = 2f }
                    // Inside this block PieData is the receiver, but most calls below resolve to
                    // the chart from the outer with because PieData lacks them; setDrawValues is
                    // the PieData call that hides slice values.
                    with(PieData(pieDataSet)) {
                        setDrawValues(false)
                        // The five colours pair with the entries in insertion order: favourites,
                        // watching, planning, finished, dropped.
                        pieDataSet.setColors(
                                Color.parseColor("#c26fc1ea"),
                                Color.parseColor("#c248c76d"),
                                Color.parseColor("#c2f7464a"),
                                Color.parseColor("#c29256f3"),
                                Color.parseColor("#c2fba640"))


                        setNoDataText(context.getString(R.string.seriesStatsEmpty))
                        // Percent values are enabled, but with slice values and entry labels both
                        // hidden the counts are read only from the legend labels.
                        setUsePercentValues(true)

                        description.isEnabled = false
                        // A right offset of 50 leaves room for the vertical legend drawn outside
                        // the chart on the right.
                        setExtraOffsets(0f, 0f, 50f, 0f)

                        // A transparent hole of radius 58 inside a 61 transparent circle turns the
                        // pie into a donut; both radii are percentages of the chart radius.
                        setHoleColor(0)
                        setDrawHoleEnabled(true)
                        holeRadius = 58f
                        transparentCircleRadius = 61f

                        rotationAngle = 0f
                        isRotationEnabled = false
                        isHighlightPerTapEnabled = false
                        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
                        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                        legend.orientation = Legend.LegendOrientation.VERTICAL
                        // Legend text is recoloured white only for the dark theme; other themes
                        // keep the chart's default colour.
                        if (presenter.preferences.isDarkTheme()) {
                            legend.textColor = Color.parseColor("#ffffff")
                        }
                        legend.setDrawInside(false)
                        legend.xEntrySpace = 0f
                        legend.yEntrySpace = 0f
                        legend.yOffset = 0f

                        setDrawEntryLabels(false)

                        // Assigning the data and invalidating makes the chart redraw with the new
                        // entries.
                        data = this
                        invalidate()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 22 carrying data is handled; a missing application
        // context or Uri ends it silently.
        if (requestCode == 22 && data != null && resultCode == Activity.RESULT_OK) {

            val appContext = applicationContext ?: return
            val dataUri = data.data ?: return
            launchOnMain {
                binding.progress.visibility = View.VISIBLE
                // Copying runs on the IO dispatcher; a null file hides the spinner, shows the
                // error toast and returns from the coroutine before any upload.
                val file = withContext(Dispatchers.IO) {
                    copyUriToFile(appContext, dataUri)
                } ?: run {
                    binding.progress.visibility = View.GONE
                    activity?.toast(R.string.text_request_error)
                    return@launchOnMain
                }
                // The copied image is recompressed at quality 50 before upload to shrink the
                // request body.
                val compressed = Compressor.compress(activity!!, file) {
                    quality(50)
                }

                presenter.imageSubscription?.let { presenter.disposables.remove(it) }

                // The endpoint path is appended directly to apiBaseUrl, so that base must end with
                // a slash.
                val requestBuilder = Request.Builder()
                        .url(presenter.preferences.apiBaseUrl() + "app-api/update-user-image")

                val imageMediaType = MediaType.parse("image/*")

                // The compressed file is sent as the single form part named user_image, keeping
                // its file name.
                val requestBody: RequestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("user_image", compressed.name, RequestBody.create(imageMediaType, compressed))
                        .build()

                val client = OkHttpClient()

                // When no web token is stored the Authorization header is sent as an empty string.
                val uploadRequestBuilder: okhttp3.Request.Builder = requestBuilder.post(requestBody)
                        .addHeader("Accept", "application/json")
                        .addHeader("Accept", "application/*+json")
                        .header("Content-Type", "multipart/form-data")
                        .addHeader("Client-Id", "CLIENT_ID_PLACEHOLDER")
                        .addHeader("Client-Secret", "CLIENT_SECRET_PLACEHOLDER")
                        .addHeader("Scope", "user")
                        .addHeader("Authorization", presenter.preferences.webToken()?.header ?: "")

                val call = client.newCall(uploadRequestBuilder.build())

                // RequestArbiter wraps the OkHttp call as an Observable, so the upload follows the
                // same subscribe pattern and replaces any earlier image upload tracked by the
                // presenter.
                val request = Observable.unsafeCreate(RequestArbiter(call))
                        .observeOn(AndroidSchedulers.mainThread())
                presenter.imageSubscription = presenter.subscribe(request, ProfileImageChangedHandler,  ImageUploadErrorHandler)


            }
        }
    }

    /**
     * Overridden with an empty body, so destroying this controller runs no cleanup of its own
     * here.
     */
    override fun onDestroy() = Unit

    /**
     * Shows a retry message whose OK button signs out through the target controller; it casts
     * targetController to ProfileController and needs an attached activity to build the dialog.
     */
    class LogoutDialog : BaseDialogFragment() {
        override fun onCreateDialog(savedViewState: Bundle?): Dialog {
            val dialog = MaterialDialog(activity!!)
            dialog.message(R.string.text_account_failed_login_retry)
            dialog.positiveButton(R.string.action_ok) {
                (targetController as ProfileController).logout()
            }
            return dialog
        }
    }
}
