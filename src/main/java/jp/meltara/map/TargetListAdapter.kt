/*
 * Feeds a RecyclerView with rows built from a passed-in mutable MarkerData list, and shows one
 * placeholder row when that list is empty. onBindViewHolder fills the text, badges and image. It
 * also wires the bookmark button to a confirm dialog and a GoOutModel edit call, and the result of
 * that call rewrites the item's favoriteType and redraws the icon through setButton. Row taps,
 * wired in onCreateViewHolder, either hide the floating map frame or record the selected id on the
 * fragment and open the detail view. The bookmark callback and updateItemList both edit itemList
 * in place.
 */
package jp.meltara.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.GoOutModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType

class TargetListAdapter(val baseActivity: BaseActivity, private var fragment: MapFragment, private val targetType: TargetType,
                        val itemList: MutableList<MarkerData>, private val baseFloatMap: FrameLayout?, val screenId: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on attach and cleared on detach, so it is non-null only while the adapter is attached.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * View type reported for the placeholder row when itemList is empty; onCreateViewHolder
     * inflates the same layout for it.
     */
    private val EMPTY_VIEW = 999

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.mRecyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row shown for an empty list has no item to bind
        if (holder is TargetListViewHolder && position < itemList.size) {
            holder.nameTextView.text = itemList[position].name

            // A station code shows the station area, and the name and walk lines inside it are
            // shown separately, each only when non-empty; for example, a code with an empty
            // walk_min shows just the name line.
            if (itemList[position].station_cd != null) {
                holder.stationArea.visibility = View.VISIBLE
                if (itemList[position].station_name != null && itemList[position].station_name!!.isNotEmpty()) {
                    holder.stationNameArea.visibility = View.VISIBLE
                    holder.stationTextView.text =
                        itemList[position].station_name + baseActivity.getString(R.string.unit_station)
                } else {
                    holder.stationNameArea.visibility = View.GONE
                }
                if (itemList[position].walk_min != null && itemList[position].walk_min!!.isNotEmpty()) {
                    holder.stationWalkArea.visibility = View.VISIBLE
                    holder.walkTextView.text =
                        itemList[position].walk_min + baseActivity.getString(R.string.unit_min)
                } else {
                    holder.stationWalkArea.visibility = View.GONE
                }
            } else {
                holder.stationArea.visibility = View.GONE
            }

            if (itemList[position].open_date != null && itemList[position].open_date!!.isNotEmpty()) {
                holder.publishDateArea.visibility = View.VISIBLE
                holder.publishDateTextView.text = itemList[position].open_date
            } else {
                holder.publishDateArea.visibility = View.GONE
            }

            // Only a flag value of 1 shows the badge; null or any other value hides it.
            if (itemList[position].coupon_f != null && itemList[position].coupon_f == 1) {
                //クーポンあり
                holder.statusCouponTextView.visibility = View.VISIBLE
            } else {
                //クーポンなし
                holder.statusCouponTextView.visibility = View.GONE
            }

            if (itemList[position].ticket_f != null && itemList[position].ticket_f == 1) {
                //チケットあり
                holder.statusTicketTextView.visibility = View.VISIBLE
            } else {
                //チケットなし
                holder.statusTicketTextView.visibility = View.GONE
            }

            // Sets the icon from the current favoriteType on every bind, so a recycled holder
            // never keeps the previous item's icon.
            setButton(holder.buttonBookmark, position)

            // The click handler uses the position captured at bind time, passes the item's type
            // value to editGoOut, and substitutes 0 when targetId is null.
            holder.buttonBookmark.setOnClickListener { view ->

                baseActivity.runOnUiThread {
                    val favoriteType = itemList[position].favoriteType
                    val isMemo = itemList[position].memo_f
                    // Only memo_f equal to 1 counts as having a memo; null counts as none.
                    val hasMemo = if (isMemo == 1) true else false
                    CommonUtility.showGoOutDeleteConfirm(baseActivity, favoriteType, hasMemo) { result ->
                        if (result) {
                            baseActivity.showProgress()
                            GoOutModel.instance
                                .editGoOut(
                                    baseActivity,
                                    itemList[position].type.value,
                                    itemList[position].targetId ?: 0
                                ) { data, error ->
                                    baseActivity.dismissProgress()
                                    // On error the progress indicator is already dismissed, so
                                    // returning here leaves the item and its icon unchanged.
                                    if (error != null) {
                                        baseActivity.showErrorMessage(error)
                                        return@editGoOut
                                    }

                                    // The item changes only when is_success is 1; a null body,
                                    // null info or any other value only shows the generic error
                                    // toast.
                                    if (data != null && data.info != null && data.info!!.is_success == 1) {
                                        baseActivity.showToast(data.info!!.success_msg)
                                        // exec_type 1 marks the item as kept (TEMP); any other
                                        // value unbookmarks it and also clears memo_f, so a later
                                        // confirm dialog reports no memo.
                                        if (data.info!!.exec_type == 1) {
                                            itemList[position].favoriteType = FavoriteType.TEMP
                                            // Passes the clicked view itself, which works because
                                            // View.findViewById also matches the view it is called
                                            // on.
                                            setButton(view, position)
                                            baseActivity.logClickEvent("click_keep_${itemList[position].id}_${screenId}_on")
                                        } else {
                                            itemList[position].favoriteType = FavoriteType.NOT
                                            itemList[position].memo_f = 0
                                            setButton(view, position)
                                            baseActivity.logClickEvent("click_keep_${itemList[position].id}_${screenId}_off")
                                        }
                                    } else {
                                        baseActivity.showToast(baseActivity.getString(R.string.other_error))
                                    }


                                }
                        }
                    }
                }
            }

            // A null image_url is passed as an empty string, and the image gets a corner radius of
            // 24.
            CommonUtility.setCornerRadiusImageFromUrl(
                baseActivity,
                itemList[position].image_url ?: "",
                holder.imageView,
                24f
            )

            holder.filterView?.visibility = View.GONE
        }
    }

    /**
     * Maps favoriteType to the bookmark drawable, with NOT and any other value falling to the off
     * icon. Wrapping the call in runOnUiThread lets the network callback call it.
     */
    fun setButton(view: View, index: Int) {
        baseActivity.runOnUiThread {
            when (itemList[index].favoriteType) {
                FavoriteType.TEMP -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark)
                        .setImageResource(R.drawable.ic_bookmark_on) //残す
                }
                FavoriteType.WANT -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark)
                        .setImageResource(R.drawable.ic_bookmark_good) //行きたい
                }
                FavoriteType.WENT -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark)
                        .setImageResource(R.drawable.ic_bookmark_went) //行った
                }
                else -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark)
                        .setImageResource(R.drawable.ic_bookmark_off)
                }
            }
        }
    }

    /**
     * Replaces the item only when index is inside the list and silently ignores out-of-range
     * indexes. No change notification is sent here.
     */
    fun updateItemList(index: Int, data: MarkerData) {
        if (itemList.size > index) {
            itemList[index] = data
        }
    }

    /**
     * Reports one extra row when the list is empty, so the placeholder appears: 0 items give 1 row
     * and 3 items give 3 rows.
     */
    override fun getItemCount(): Int {
        if (itemList.size == 0) {
            return 1
        }
        return itemList.size
    }

    /**
     * Every position gets the placeholder type when the list is empty; otherwise the default view
     * type is used.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemList.size == 0) {
            return EMPTY_VIEW
        }
        return super.getItemViewType(position)
    }

    /**
     * Creates the listener once per holder rather than per bind, so it reads the position at click
     * time instead of capturing it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(baseActivity)
        val view = inflater.inflate(
            R.layout.item_target_list,
            parent, false
        )

        val holder = TargetListViewHolder(baseActivity, view)

        view.setOnClickListener {
            // With a floating map frame present, a tap only hides that frame with the slide_out
            // animation, whichever row was tapped.
            if (baseFloatMap != null) {
                baseFloatMap.visibility = View.GONE
                baseFloatMap.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.slide_out))
            } else {
                val adapterPosition = holder.adapterPosition
                // Rejects the empty-list placeholder row and holders no longer in the adapter
                // (position -1).
                if (adapterPosition !in itemList.indices) return@setOnClickListener
                // Records the selected id on the fragment before opening the detail screen for
                // that type and id.
                fragment.mSelectedCd = itemList[adapterPosition].id
                CommonUtility.showDetailView(
                    baseActivity,
                    itemList[adapterPosition].type,
                    itemList[adapterPosition].id,
                )

            }
        }

        return holder
    }
}
