/*
 * View binding for the series info layout, built differently from the flat bindings. The private
 * constructor looks every view up itself from the inflated root. It groups the overview, synopsis,
 * genres, related and recommendation views into nested holder classes, each fed its section's
 * view. The management list is bound through FilterChipsBinding on its included view, and inflate
 * is the only way to create a binding.
 */
package com.cyvilix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.databinding.FilterChipsBinding;

import com.cyvilix.client.R;

/**
 * The series info tab: the overview, management list, synopsis, genres, related and recommended
 * sections in one scroll view, with the progress and error views over them.
 */
public final class SeriesInfoControllerBinding implements ViewBinding {
    public final FrameLayout root;
    public final NestedScrollView seriesNestedScrollView;
    public final LinearLayout seriesInfoContent;
    public final ProgressBar progress;
    public final FrameLayout errorView;
    public final LinearLayout chipKunaiuv2;
    public final TextView kunaiuTrack;
    public final Overview seriesOverviewSection;
    public final Synopsis seriesSynopsisSection;
    public final Genres seriesGenresSection;
    public final Related seriesRelatedSection;
    public final Recommendation seriesRecommendationSection;
    public final FilterChipsBinding seriesManagementList;

    /**
     * All lookups run once here, so the fields are fixed for the binding's life; an id missing
     * from the layout gives null.
     */
    private SeriesInfoControllerBinding(FrameLayout root) {
        this.root = root;
        seriesNestedScrollView = root.findViewById(R.id.series_nested_scroll_view);
        seriesInfoContent = root.findViewById(R.id.series_info_content);
        progress = root.findViewById(R.id.progress);
        errorView = root.findViewById(R.id.error_view);
        chipKunaiuv2 = root.findViewById(R.id.chip_kunaiuv2);
        kunaiuTrack = root.findViewById(R.id.kunaiu_track);
        // If series_overview_section is absent, Overview's constructor calls findViewById on null
        // and throws NullPointerException; a view of the wrong class throws ClassCastException.
        seriesOverviewSection = new Overview(root.findViewById(R.id.series_overview_section));
        // Synopsis and Genres wrap the found view itself rather than searching below it.
        seriesSynopsisSection = new Synopsis(root.findViewById(R.id.series_description));
        seriesGenresSection = new Genres(root.findViewById(R.id.genre_layout));
        seriesRelatedSection = new Related(root.findViewById(R.id.series_related_section));
        seriesRecommendationSection = new Recommendation(root.findViewById(R.id.series_recommendation_section));
        seriesManagementList = FilterChipsBinding.bind(root.findViewById(R.id.series_management_list));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    // The same views as read under the names the binder uses.
    public NestedScrollView getScrollView() { return seriesNestedScrollView; }
    public FrameLayout getErrorLayout() { return errorView; }
    public TextView getFavoriteButton() { return kunaiuTrack; }

    public static SeriesInfoControllerBinding inflate(LayoutInflater inflater) {
        // The root is inflated with no parent and must be a FrameLayout; the constructor does all
        // the lookups.
        return new SeriesInfoControllerBinding((FrameLayout) inflater.inflate(R.layout.series_info_controller, null, false));
    }

    public static final class Overview {
        public final LinearLayout root;
        public final ImageView seriesImage;
        /**
         * Six text views of the overview section, each filled in by the constructor below.
         */
        public final TextView seriesTitle, seriesTheater, seriesStatus, seriesYear, seriesAgeRating, seriesRating;

        /**
         * Searches only under this section's root, so ids reused elsewhere in the layout are not
         * picked up.
         */
        Overview(LinearLayout root) {
            this.root = root;
            seriesImage = root.findViewById(R.id.seriesImage);
            seriesTitle = root.findViewById(R.id.seriesTitle);
            seriesTheater = root.findViewById(R.id.series_theater);
            seriesStatus = root.findViewById(R.id.series_status);
            seriesYear = root.findViewById(R.id.series_year);
            seriesAgeRating = root.findViewById(R.id.series_age_rating);
            seriesRating = root.findViewById(R.id.seriesRating);
        }
    }

    public static final class Synopsis {
        public final TextView seriesDescription;

        Synopsis(TextView seriesDescription) {
            this.seriesDescription = seriesDescription;
        }
    }

    public static final class Genres {
        public final ViewGroup genreLayout;

        /**
         * Typed as ViewGroup, so any layout class may carry genre_layout.
         */
        Genres(ViewGroup genreLayout) {
            this.genreLayout = genreLayout;
        }
    }

    public static final class Related {
        public final LinearLayout root;
        public final RecyclerView seriesRelatedRecycler;

        /**
         * Like Overview, searches within its own section only; the section root must be a
         * LinearLayout.
         */
        Related(LinearLayout root) {
            this.root = root;
            seriesRelatedRecycler = root.findViewById(R.id.series_related_recycler);
        }
    }

    public static final class Recommendation {
        public final LinearLayout root;
        public final RecyclerView seriesRecommendationRecycler;

        /**
         * Same as Related, for the recommendation section's recycler.
         */
        Recommendation(LinearLayout root) {
            this.root = root;
            seriesRecommendationRecycler = root.findViewById(R.id.series_recommendation_recycler);
        }
    }
}
