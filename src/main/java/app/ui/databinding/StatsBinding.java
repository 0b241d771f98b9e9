/*
 * Holds references to the views of a FrameLayout statistics screen: cover and logo images, two
 * CardViews, several single-line texts and icons, a ConstraintLayout with a progress bar and two
 * spacers, a PieChart and a footer text. Callers create instances by passing views they have
 * already found. The constructor stores all twenty-one references in order, and getRoot returns
 * the frame as the ViewBinding root.
 */
package app.ui.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.cyvilix.client.widget.slayer.SingleLineTextView;

public final class StatsBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView logoImage;
    public final SingleLineTextView nameText;
    public final CardView infoCard;
    public final SingleLineTextView valueText;
    public final SingleLineTextView labelText;
    public final AppCompatImageView iconView;
    public final SingleLineTextView detailText;
    public final ConstraintLayout statsLayout;
    public final ProgressBar progressBar;
    public final Space spacerStart;
    public final Space spacerEnd;
    public final AppCompatImageView arrowIcon;
    public final CardView summaryCard;
    public final SingleLineTextView summaryTitle;
    public final SingleLineTextView summaryValue;
    public final AppCompatImageView summaryIcon;
    public final SingleLineTextView summaryDetail;
    public final PieChart pieChart;

    /**
     * Typed as AppCompatTextView, unlike the seven SingleLineTextView fields, so it cannot be
     * passed where a SingleLineTextView is required.
     */
    public final AppCompatTextView footerText;

    /**
     * Many parameters share a type: seven SingleLineTextView, five AppCompatImageView, two
     * CardView and two Space. All are assigned by position, so a reordered call compiles while
     * pointing fields at the wrong views.
     */
    public StatsBinding(
            FrameLayout root,
            AppCompatImageView coverImage,
            AppCompatImageView logoImage,
            SingleLineTextView nameText,
            CardView infoCard,
            SingleLineTextView valueText,
            SingleLineTextView labelText,
            AppCompatImageView iconView,
            SingleLineTextView detailText,
            ConstraintLayout statsLayout,
            ProgressBar progressBar,
            Space spacerStart,
            Space spacerEnd,
            AppCompatImageView arrowIcon,
            CardView summaryCard,
            SingleLineTextView summaryTitle,
            SingleLineTextView summaryValue,
            AppCompatImageView summaryIcon,
            SingleLineTextView summaryDetail,
            PieChart pieChart,
            AppCompatTextView footerText) {
        this.root = root;
        this.coverImage = coverImage;
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.infoCard = infoCard;
        this.valueText = valueText;
        this.labelText = labelText;
        this.iconView = iconView;
        this.detailText = detailText;
        this.statsLayout = statsLayout;
        this.progressBar = progressBar;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.arrowIcon = arrowIcon;
        this.summaryCard = summaryCard;
        this.summaryTitle = summaryTitle;
        this.summaryValue = summaryValue;
        this.summaryIcon = summaryIcon;
        this.summaryDetail = summaryDetail;
        this.pieChart = pieChart;
        this.footerText = footerText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
