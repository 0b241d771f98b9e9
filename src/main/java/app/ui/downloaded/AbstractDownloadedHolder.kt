/*
 * Abstract base holder for downloaded-manga grid cells, passing its view and adapter to
 * BaseViewHolder.
 */
package app.ui.downloaded

import android.view.View
import app.ui.base.holder.BaseViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter

abstract class AbstractDownloadedHolder(
        view: View,
        adapter: FlexibleAdapter<*>
) : BaseViewHolder(view, adapter)
