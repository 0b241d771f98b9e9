/*
 * Fills the series detail screen from one MangaInfo record. It sets the comment flag and favourite
 * state, writes the cover, title, metadata, synopsis and genre chips, and builds the related and
 * recommendation lists. It then restores the scroll position and connects the list-management
 * chips and rating bar back to the presenter. Presenter state (fromDownloaded, preferences) is
 * read by casting view.presenter to SeriesDetailPresenter, and the new adapters are stored on the
 * controller. Apart from clearing errorState, nothing happens while the controller has no view;
 * the content is shown only at the end, after the error and progress layouts are hidden.
 */
package app.manga.addtolist

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.history.model.MangaInfo
import app.util.getDrawableCompat
import app.util.glideWith
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.chip.Chip
import com.cyvilix.client.R
import eu.davidea.flexibleadapter.FlexibleAdapter

val MangaViewBinder: (SeriesInfoController, MangaInfo) -> Unit = binder@{ view, manga ->

    view.errorState = 0
    // Once the controller's view is gone there is nothing to bind, so this returns; the later
    // view.view!! calls depend on this check.
    view.view ?: return@binder

    // check allow comment
    view.apply {
        // Only the exact string "Yes" turns comments on; null or any other value turns them off.
        // The options menu is invalidated so it is rebuilt with the new flag.
        commentEnabled = manga.allow_comment == "Yes"
        activity?.invalidateOptionsMenu()
    }

    // tracking indicator and favorite state
    when {
        // load kunaiu binding
        manga.kun_manga_id != null -> view.binding.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(view.view!!.context.getDrawableCompat(R.drawable.ic_chip_checked, R.color.md_white_1000),null, null, null)

        // load default binding
        else -> view.binding.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
    // A null or non-"Yes" value shows the manga as not favourited.
    view.setFavourite(manga.manga_favorite_by_user == "Yes")

    // load manga data
    view.binding.seriesOverviewSection.apply {
        // The cover is only loaded while the image view is empty, so rebinding the same screen
        // does not reload it. DiskCacheStrategy.DATA keeps the fetched source data in Glide's disk
        // cache.
        if (seriesImage.drawable == null) glideWith(view.view!!.context)
            .load(manga.thumbnail_url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .centerCrop()
            .into(seriesImage)

        seriesTitle.text = manga.title

        seriesTheater.apply {
            val theater = manga.manga_theater?.trim()
            // Because of the trim, a blank theater behaves like an empty one. Blank, null and the
            // one fixed string checked here all hide the field.
            if (theater.isNullOrEmpty() || theater == "غير معروف") {
                isGone = true
            } else {
                isVisible = true
                text = theater
            }
        }

        seriesStatus.text = manga.get_manga_status_tran()
        seriesYear.text = manga.manga_release_date
        seriesAgeRating.text = manga.manga_age_rating
        seriesRating.text = manga.get_manga_ratings()
    }

    view.binding.seriesSynopsisSection.apply {
        seriesDescription.text = manga.manga_description
    }

    // set genre chips
    view.binding.seriesGenresSection.apply {
        // Old chips are removed first, so binding the record again does not add the same genres
        // twice.
        genreLayout.removeAllViews()
        // The genre list is split on commas, without trimming: "Action,Drama" gives two chips,
        // while "Action, Drama" gives "Action" and " Drama". A null list becomes "", which gives
        // one chip with empty text.
        val genres = manga.manga_genres.orEmpty().split(",")
        for (genre in genres) {
            val chip = Chip(view.view!!.context).apply {
                text = genre // Set the genre text
            }
            genreLayout.addView(chip)
        }
    }

    view.binding.seriesRelatedSection.apply {
        // The related section is hidden when there is no related data or when the screen was
        // opened from downloads. When the wrapper exists but its data is null, the section stays
        // visible and the current adapter is kept.
        val relatedManga = manga.RelatedManga()
        if (relatedManga == null) {
            root.isGone = true
        } else if ((view.presenter as SeriesDetailPresenter).fromDownloaded) {
            root.isGone = true
        } else {
            root.isVisible = true
            relatedManga.data?.let { relatedMangas ->
                val relatedMangaItem = relatedMangas.map { RelatedMangaItem(it) }
                // A new adapter replaces the previous one on each bind. The controller is passed
                // as the listener object, and false turns off stable ids.
                view.relatedAdapter = FlexibleAdapter(relatedMangaItem, view, false)
                view.relatedAdapter?.addListener(view.relatedClickListener)
                seriesRelatedRecycler.adapter = view.relatedAdapter
            }

        }
    }

    // Follows the same rules as the related section above: hidden with no recommendations or when
    // fromDownloaded, and the adapter is only replaced when data is non-null.
    view.binding.seriesRecommendationSection.apply {
        val recommendManga = manga.RecommendManga()
        if (recommendManga == null) {
            root.isGone = true
        } else if ((view.presenter as SeriesDetailPresenter).fromDownloaded) {
            root.isGone = true
        } else {
            root.isVisible = true
            recommendManga.data?.let { recommendMangas ->
                val recommendationItems = recommendMangas.map { RecommendationItem(it) }
                view.recommendationAdapter = FlexibleAdapter(recommendationItems, view, false)
                view.recommendationAdapter?.addListener(view.recommendationClickListener)
                seriesRecommendationRecycler.adapter = view.recommendationAdapter
            }
        }
    }

    // scroll to  last scrolled view
    if (view.scrollPosition != 0)
        // Scrolling is posted so it runs after the content bound above has been laid out. A saved
        // position of 0 needs no scroll.
        view.binding.scrollView.post(ScrollToPositionTask(view))

    // management list
    view.binding.seriesManagementList.apply {
        // the management list is shown only to authenticated users
        if ((view.presenter as SeriesDetailPresenter).lazyStore.value.isAuthenticated()) {
            root.isVisible = true
        } else {
            // This leaves only this apply block, so binding continues below; for guests the
            // section's visibility is left as it was.
            return@apply
        }

        //to check/uncheck required one.
        if (manga.manga_plan_to_watch_by_user == "Yes")
            // Each flag is checked on its own, in the order plan, watched, watching, dropped, so
            // several "Yes" values each reach chipGroup.check.
            chipGroup.check(R.id.chip_plan_to_watch)
        if (manga.manga_watched_by_user == "Yes")
            chipGroup.check(R.id.chip_watched)
        if (manga.manga_watching_by_user == "Yes")
            chipGroup.check(R.id.chip_currently_watching)
        if (manga.manga_dropped_by_user == "Yes")
            chipGroup.check(R.id.chip_dropped)

        // The user rating arrives as text; a null or non-numeric value puts the bar at 0.
        manageRatingSeekBar.setProgress(manga.manga_rating_by_user?.toFloatOrNull() ?: 0F)

        // chip listener
        chipCurrentlyWatching.setOnCheckedChangeListener(ChipCheckedListener(2, view, manga))
        // The status codes match addToStatus and removeFromStatus: 0 plan to watch, 1 watched, 2
        // watching, 3 dropped. On the first bind these listeners are attached after the checks
        // above, so restoring the saved state there does not report a change.
        chipDropped.setOnCheckedChangeListener(ChipCheckedListener(3, view, manga))
        chipPlanToWatch.setOnCheckedChangeListener(ChipCheckedListener(0, view, manga))
        chipWatched.setOnCheckedChangeListener(ChipCheckedListener(1, view, manga))
    }

    view.binding.apply {
        // The error and progress layouts are hidden and the content is shown only after every
        // section is filled, so partial data is never on screen.
        errorLayout.isGone = true
        progress.isGone = true
        seriesInfoContent.isVisible = true

        // scroll change listener (to show bubble seek bar text popup hiding when view is scrolled)
        scrollView.setOnScrollChangeListener(BubbleScrollListener(seriesManagementList))

        // Rating progress changed listener in SeekBar
        seriesManagementList.manageRatingSeekBar.setOnProgressChangedListener(RatingSeekListener(view, manga))
    }
}
