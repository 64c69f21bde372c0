/*
 * A Leanback presenter that turns each Video item into a TV card, asking the SearchContract at
 * bind time whether that video is locked.
 */
package app.tv.adapter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.home.presenter.HomeTvVideoItemView
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.ui.search.SearchContract

class HomeTvVideoAdapter(private val presenter: SearchContract) :
    Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = HomeTvVideoItemView(parent.context, isForTv = true)
        return Presenter.ViewHolder(cardView)
    }

    /**
     * Every item must be a Video, and any other type fails the cast.
     */
    override fun onBindViewHolder(holder: Presenter.ViewHolder, item: Any) {
        (holder.view as HomeTvVideoItemView).bind(item as Video, presenter.isLocked(item))
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}
}
