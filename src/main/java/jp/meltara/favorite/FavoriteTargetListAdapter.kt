/*
 * Shows one target type's favorites as RecyclerView rows and lets the user switch each entry
 * between 行きたい and 行った. An empty list becomes a single placeholder row. onCreateViewHolder picks
 * the layout from the view type, and onBindViewHolder fills a row and wires its buttons to
 * editFavorite. editFavorite calls CommonUtility.favorite; on success it logs a click event, tells
 * the pager listener which lists gain or lose the entry, and shows a toast. mRecyclerView is held
 * only while the adapter is attached and is used to find the clicked row's position.
 */
package jp.meltara.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.FavoriteData
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType

/**
 * お気に入り コンテンツリスト 表示用アダプター
 * @param baseActivity [BaseActivity]
 * @param targetType [TargetType]
 * @param currentFavoriteType [FavoriteType]
 * @param itemClickListener [FavoriteTargetListViewHolder.FavoriteTargetListItemClickListener]
 * @param itemChangeListener [FavoriteListPagerNotificationListener]
 * @param itemList [List]<[FavoriteData]>
 */
class FavoriteTargetListAdapter(private val baseActivity: BaseActivity,
                                private val targetType: TargetType,
                                private val currentFavoriteType: FavoriteType,
                                private val itemClickListener: FavoriteTargetListViewHolder.FavoriteTargetListItemClickListener?,
                                private val itemChangeListener: FavoriteListPagerNotificationListener?,
                                private var itemList: List<FavoriteData>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while it is null,
     * row clicks reach no listener.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * リストアイテムデータを設定
     * @param list [List]<[FavoriteData]>
     */
    fun setItemList(list: List<FavoriteData>) {
        // Replaces the whole list and redraws every row, so getItemCount and getItemViewType can
        // switch between the placeholder row and real rows.
        itemList = list
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Only FavoriteTargetListViewHolder gets data; the placeholder holder shows fixed layout
     * content. position indexes itemList directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FavoriteTargetListViewHolder) {
            holder.data = itemList[position]
            holder.nameTextView.text = itemList[position].name
            // open_date wins over open_time, and a null or empty value counts as absent. For
            // example, open_date "" and open_time "10:00" shows "10:00"; if both are absent, the
            // area is hidden.
            if (itemList[position].open_date?.isEmpty() == false) {
                holder.publishDataArea.visibility = View.VISIBLE
                holder.publishDataTextView.text = itemList[position].open_date
            } else if (itemList[position].open_time?.isEmpty() == false) {
                holder.publishDataArea.visibility = View.VISIBLE
                holder.publishDataTextView.text = itemList[position].open_time
            } else {
                holder.publishDataArea.visibility = View.GONE
            }
            // The end-of-publication label shows for any non-null status other than 20; a null
            // status hides it.
            if (itemList[position].status != null && itemList[position].status != 20) {
                holder.endOfPublicationTextView.visibility = View.VISIBLE
            } else {
                holder.endOfPublicationTextView.visibility = View.GONE
            }
            // A null station hides the whole station area; otherwise the name and walk parts are
            // shown or hidden on their own.
            if (itemList[position].station != null) {
                holder.stationArea.visibility = View.VISIBLE
                if (itemList[position].station?.station_name != null && itemList[position].station?.station_name?.isEmpty() != true) {
                    holder.stationNameArea.visibility = View.VISIBLE
                    // The unit string is appended to the raw name, so a name "X" shows as "X"
                    // followed by R.string.unit_station.
                    holder.stationTextView.text = "${itemList[position].station?.station_name}${baseActivity.getString(R.string.unit_station)}"
                } else {
                    holder.stationNameArea.visibility = View.GONE
                }
                if (itemList[position].station?.walk_min != null && itemList[position].station?.walk_min?.isEmpty() != true) {
                    holder.stationWalkArea.visibility = View.VISIBLE
                    holder.walkTextView.text = "${itemList[position].station?.walk_min}${baseActivity.getString(R.string.unit_min)}"
                } else {
                    holder.stationWalkArea.visibility = View.GONE
                }
            } else {
                holder.stationArea.visibility = View.GONE
            }
            // Only a value of exactly 1 shows the coupon label; null, 0 or any other value hides
            // it.
            if (itemList[position].coupon_f != null && itemList[position].coupon_f == 1) {
                holder.statusCouponTextView.visibility = View.VISIBLE
            } else {
                holder.statusCouponTextView.visibility = View.GONE
            }
            if (itemList[position].ticket_f != null && itemList[position].ticket_f == 1) {
                holder.statusTicketTextView.visibility = View.VISIBLE
            } else {
                holder.statusTicketTextView.visibility = View.GONE
            }
            setButton(holder, currentFavoriteType)
            // The lambda reads itemList[position] when clicked, using the position captured at
            // bind time.
            holder.wantButton.setOnClickListener {
                editFavorite(itemList[position], FavoriteType.WANT)
            }
            holder.wentButton.setOnClickListener {
                editFavorite(itemList[position], FavoriteType.WENT)
            }
            // A null image_url is passed as an empty string, with a corner radius of 24.
            CommonUtility.setCornerRadiusImageFromUrl(baseActivity, itemList[position].image_url ?: "", holder.imageView, 8F * 3)
            // Recycled rows get the filter hidden, full opacity and the main view placed back at
            // 0,0 with its current size, so an earlier row's offset or fade does not carry over.
            holder.filterView?.visibility = View.GONE
            holder.mainView?.alpha = 1F
            holder.mainView?.layout(0, 0, holder.mainView?.width ?: 0, holder.mainView?.height ?: 0)
        } else if (holder is EmptyFavoriteListViewHolder) {

        }
    }

    /**
     * 「行きたい」「行った」ボタンのアイコンを設定する
     * @param view [FavoriteTargetListViewHolder]
     * @param favoriteType [FavoriteType]
     */
    private fun setButton(view: FavoriteTargetListViewHolder, favoriteType: FavoriteType) {
        // Posted through runOnUiThread. It clears both GIF drawables so only the static icons
        // show. Any type other than WANT or WENT leaves both icons off.
        baseActivity.runOnUiThread {
            view.wantIcon.visibility = View.VISIBLE
            view.wentIcon.visibility = View.VISIBLE

            view.wantGif.setImageDrawable(null)
            view.wentGif.setImageDrawable(null)

            when (favoriteType) {
                FavoriteType.WANT -> {
                    view.wantIcon.setImageResource(R.drawable.ic_want_on)
                    view.wentIcon.setImageResource(R.drawable.ic_went_off)
                }
                FavoriteType.WENT -> {
                    view.wantIcon.setImageResource(R.drawable.ic_want_off)
                    view.wentIcon.setImageResource(R.drawable.ic_went_on)
                }
                else -> {
                    view.wantIcon.setImageResource(R.drawable.ic_want_off)
                    view.wentIcon.setImageResource(R.drawable.ic_went_off)
                }
            }
        }
    }

    /**
     * お気に入り情報を更新する
     * @param onFavoriteType [FavoriteType] 対象お気に入り種別
     * @param isSwipe [Boolean] スワイプによる削除か
     */
    fun editFavorite(data: FavoriteData, onFavoriteType: FavoriteType, isSwipe: Boolean = false) {
        // Progress stays up until either callback dismisses it. A null cd is sent as an empty
        // string. isSwipe is not read here.
        baseActivity.showProgress()
        CommonUtility.favorite(baseActivity, onFavoriteType, currentFavoriteType, targetType, data.cd ?: "", { favoriteType, targetType, targetCd, message ->
            baseActivity.dismissProgress()
            // The targetType here is the callback's parameter, which shadows the field. Example:
            // SPOT with a current WANT list gives "favorite_wantgo_spot"; pressing 行った with a
            // result of WENT and targetCd "A1" logs "click_went_A1_favorite_wantgo_spot_on".
            val eventTargetType = if (targetType == TargetType.SPOT) {
                if (currentFavoriteType == FavoriteType.WANT) "favorite_wantgo_spot" else "favorite_went_spot"
            } else {
                if (currentFavoriteType == FavoriteType.WANT) "favorite_wantgo_event" else "favorite_went_event"
            }
            // The verb comes from the button pressed (onFavoriteType). The on/off suffix comes
            // from the resulting state: NOT gives off, any other result gives on.
            if (onFavoriteType == FavoriteType.WANT) {
                if (favoriteType == FavoriteType.NOT) {
                    baseActivity.logClickEvent("click_wantgo_${targetCd}_${eventTargetType}_off")
                } else {
                    baseActivity.logClickEvent("click_wantgo_${targetCd}_${eventTargetType}_on")
                }
            } else {
                if (favoriteType == FavoriteType.NOT) {
                    baseActivity.logClickEvent("click_went_${targetCd}_${eventTargetType}_off")
                } else {
                    baseActivity.logClickEvent("click_went_${targetCd}_${eventTargetType}_on")
                }
            }
            // The listener is told about both lists. NOT removes the entry from both, WANT adds to
            // 行きたい and removes from 行った, and WENT does the reverse. Other results change nothing.
            when (favoriteType) {
                FavoriteType.NOT -> {
                    itemChangeListener?.onRemoveItem(targetType, FavoriteType.WANT, targetCd)
                    itemChangeListener?.onRemoveItem(targetType, FavoriteType.WENT, targetCd)
                }
                FavoriteType.WANT -> {
                    itemChangeListener?.onAddItem(targetType, FavoriteType.WANT, data)
                    itemChangeListener?.onRemoveItem(targetType, FavoriteType.WENT, targetCd)
                }
                FavoriteType.WENT -> {
                    itemChangeListener?.onRemoveItem(targetType, FavoriteType.WANT, targetCd)
                    itemChangeListener?.onAddItem(targetType, FavoriteType.WENT, data)
                }
                else -> {}
            }
            baseActivity.showToast(message)
        }) { list ->
            baseActivity.dismissProgress()
            // On failure, progress is dismissed and the error list passed to the callback is shown
            // instead of a toast.
            baseActivity.showErrorMessage(list)
        }
    }

    /**
     * アダプターアイテム数を返す
     * @return リストアイテム数
     */
    override fun getItemCount(): Int {
        // Returns 1 for an empty list so the placeholder row has a slot; otherwise returns the
        // list size.
        return if (itemList.isEmpty()) 1 else itemList.size
    }

    /**
     * A view-type marker for the placeholder; the default type from super (0) is used for normal
     * rows.
     */
    private val EMPTY_VIEW = 999
    override fun getItemViewType(position: Int): Int {
        return if (itemList.isEmpty()) {
            EMPTY_VIEW
        } else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(baseActivity)

        if (viewType == EMPTY_VIEW) {
            // The placeholder layout follows currentFavoriteType: WANT uses the want layout, and
            // every other type uses the went layout.
            val view = if (currentFavoriteType == FavoriteType.WANT) {
                inflater
                    .inflate(R.layout.view_empty_favorite_list_want, parent, false)
            } else {
                inflater
                    .inflate(R.layout.view_empty_favorite_list_went, parent, false)
            }
            return EmptyFavoriteListViewHolder(view)
        } else {
            val view = inflater
                .inflate(R.layout.item_favorite_target_list, parent, false).apply {
                    // view set onClickListener
                    setOnClickListener {
                        // The position is looked up at click time from the row's view, so it
                        // reflects the current adapter position, not the position at bind time.
                        mRecyclerView?.let { recyclerView ->
                            itemClickListener?.onItemClick(this, recyclerView.getChildAdapterPosition(this))
                        }
                    }
                }
            // The filter icons show what each side of the row does in this list. In the 行きたい list,
            // left is delete and right is went; otherwise, left is want and right is delete.
            if (currentFavoriteType == FavoriteType.WANT) {
                view.findViewById<ImageView>(R.id.filter_left_icon).setImageResource(R.drawable.ic_filter_delete)
                view.findViewById<ImageView>(R.id.filter_right_icon).setImageResource(R.drawable.ic_filter_went)
            } else {
                view.findViewById<ImageView>(R.id.filter_left_icon).setImageResource(R.drawable.ic_filter_want)
                view.findViewById<ImageView>(R.id.filter_right_icon).setImageResource(R.drawable.ic_filter_delete)
            }
            // The holder receives the main view, the filter view and both filter icons, which
            // onBindViewHolder later resets through filterView and mainView.
            return FavoriteTargetListViewHolder(baseActivity, view).apply {
                setFilterView(
                    view.findViewById(R.id.main_view),
                    view.findViewById(R.id.filter_view),
                    view.findViewById(R.id.filter_left_icon),
                    view.findViewById(R.id.filter_right_icon)
                )

            }
        }
    }
}
