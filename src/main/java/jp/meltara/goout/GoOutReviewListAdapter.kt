/*
 * Shows a list of review entries in a RecyclerView, or a single placeholder row when the list is
 * empty. Binding fills each row's text, image and icon, and wires the icon tap. In edit mode the
 * tap toggles a keep state through GoOutModel.editGoOut. Otherwise it toggles a good state through
 * ReviewModel.reviewGood. The results update the entry's good_f and the shared mSelectedList, and
 * setButton reads both, together with isEdit, to pick the icon.
 */
package jp.meltara.goout

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.GoOutData
import jp.meltara.api.GoOutModel
import jp.meltara.api.GoodReviewResult
import jp.meltara.api.ReviewModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoOutReviewListAdapter(private val baseActivity: BaseActivity, private val itemClickListener: GoOutReviewListViewHolder.GoOutReviewListItemClickListener, itemList: List<GoOutData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns the empty type only for an empty list, so onCreateViewHolder
     * inflates the placeholder layout just in that case.
     */
    private val EMPTY_VIEW = 999
    private val REVIEW_VIEW = 901
    private var mRecyclerView: RecyclerView? = null
    /**
     * Holds odekake_id values of entries switched off in edit mode. An id is added when editGoOut
     * answers exec_type 2 and removed when it answers exec_type 1, and setButton then shows
     * ic_bookmark_off for it.
     */
    var mSelectedList: MutableList<Int> = mutableListOf()
    /**
     * Decides both what the icon tap does and which icon set is drawn; changing it does not rebind
     * rows by itself.
     */
    var isEdit: Boolean = false

    var itemList: List<GoOutData> = itemList
        set(value) {
            // Assigning a new list calls notifyDataSetChanged, so every row, or the placeholder,
            // is rebound.
            field = value
            notifyDataSetChanged()
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so the row click handler can turn a tapped view into its adapter position; it is
        // null while detached.
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are recycled, so the background is reset to transparent on every bind.
        holder.itemView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        if (holder is GoOutReviewListViewHolder) {
            val view = holder

            view.data = itemList[position]
            view.nameTextView?.text = itemList[position].name
            view.dateTextView?.text = itemList[position].post_date
            view.titleTextView?.text = itemList[position].review_title
            view.contentTextView?.text = itemList[position].review_text
            view.reviwerTextView?.text = itemList[position].author_name

            setButton(view, itemList[position])

            // The position captured here at bind time is reused inside the network callbacks.
            view.goodIcon?.setOnClickListener {
                if (isEdit) {
                    // Confirmation is asked only when the entry is not yet switched off and good_f
                    // is null or nonzero. An entry already in mSelectedList, or one with good_f 0,
                    // calls editGoOut directly.
                    if (!mSelectedList.contains(itemList[position].odekake_id) && (itemList[position].good_f == null || itemList[position].good_f != 0)) {
                        CommonUtility.showGoOutReviewDeleteConfirm(baseActivity) { remove ->
                            if (remove) {
                                callEdit(view, position)
                            }
                        }
                    } else {
                        callEdit(view, position)
                    }
                } else {
                    editAttribute(position)
                }
            }

            // A null image_url is passed as an empty string, and imageView is asserted non-null.
            CommonUtility.setCornerRadiusImageFromUrl(baseActivity, itemList[position].image_url ?: "", view.imageView!!, 0f)
        } else if (holder is EmptyGoOutListViewHolder) {

        }
    }

    private fun callEdit(view: GoOutReviewListViewHolder, position: Int) {
        // The call is skipped silently if either target_type or target_id is missing.
        val targetId = itemList[position].target_type ?: return
        val id = itemList[position].target_id ?: return

        GoOutModel.instance.editGoOut(baseActivity, targetId, id) { result, errors ->
            if (errors != null) {
                baseActivity.showErrorMessage(errors)
            } else if (result == null || result.info == null || result.info.is_success != 1) {
                baseActivity.showToast(baseActivity.getString(R.string.other_error))
            } else {
                if (result.info.exec_type == 1) {
                    if (result.info.success_msg.isNotEmpty()) {
                        baseActivity.showToast(result.info.success_msg)
                    }

                    // Switching back on drops the id from the selection and, when a non-empty
                    // odekake_id is returned, stores it as the entry's new id.
                    if (mSelectedList.contains(itemList[position].odekake_id)) {
                        mSelectedList.remove(itemList[position].odekake_id)
                        result.info.odekake_id?.let { odekakeId ->
                            if (odekakeId.isNotEmpty()) {
                                itemList[position].odekake_id = odekakeId.toInt()
                            }
                        }
                    }
                    baseActivity.logClickEvent("click_keep_${itemList[position].cd}_odekakelist_review_on")
                } else if (result.info.exec_type == 2) {
                    // Switching off acts only on entries that have an odekake_id. It adds that id
                    // once and sets good_f to 0, so the icon logic no longer treats the entry as
                    // good.
                    if (itemList[position].odekake_id != null) {
                        if (result.info.success_msg.isNotEmpty()) {
                            baseActivity.showToast(result.info.success_msg)
                        }

                        if (!mSelectedList.contains(itemList[position].odekake_id)) {
                            mSelectedList.add(itemList[position].odekake_id!!)
                        }

                        itemList[position].good_f = 0
                    }
                    baseActivity.logClickEvent("click_keep_${itemList[position].cd}_odekakelist_review_off")
                } else {
                    baseActivity.showToast(baseActivity.getString(R.string.other_error))
                    // Unknown exec_type values return before setButton, leaving the icon
                    // unchanged.
                    return@editGoOut
                }
                setButton(view, itemList[position])
            }
        }
    }

    fun editAttribute(position: Int) {
        val data = itemList[position]
        // reviewId
        val id = data.target_id ?: return

        baseActivity.showProgress()
        ReviewModel.getInstance().reviewGood(baseActivity, id) { result: GoodReviewResult?, errors: List<Error>? ->
            baseActivity.dismissProgress()
            if (errors != null) {
                baseActivity.showErrorMessage(errors)
            } else if (result?.info?.is_success == 1) {
                // exec_type 1 sets good_f to 1 and 2 sets it to 0; any other value leaves good_f
                // as it was, but the listener is still notified.
                when {
                    result?.info?.exec_type == 1 -> {
                        itemList[position].good_f = 1
                    }
                    result?.info?.exec_type == 2 -> {
                        itemList[position].good_f = 0
                    }
                }
                itemClickListener.onUpdate(position, itemList[position])
                // notifyItemChanged is posted to the main thread so the row rebinds and redraws
                // its icon from the new good_f.
                GlobalScope.launch(Dispatchers.Main) {
                    notifyItemChanged(position)
                }
            } else {
                baseActivity.showMessage(baseActivity.getString(R.string.other_error))
            }
        }
    }

    private fun setButton(view: GoOutReviewListViewHolder, data: GoOutData) {
        // setButton is reached both from binding and from network callbacks, so the icon change is
        // posted to the UI thread.
        baseActivity.runOnUiThread {
            if (isEdit) {
                if (mSelectedList.contains(data.odekake_id)) {
                    view.goodIcon?.setImageResource(R.drawable.ic_bookmark_off)
                } else {
                    // Only good_f exactly 1 counts as good; for example, null and 0 both show the
                    // non-good variant.
                    if (data.good_f == null || data.good_f != 1) {
                        view.goodIcon?.setImageResource(R.drawable.ic_bookmark_on)
                    } else {
                        view.goodIcon?.setImageResource(R.drawable.ic_bookmark_good)
                    }
                }
            } else {
                if (data.good_f == null || data.good_f != 1) {
                    view.goodIcon?.setImageResource(R.drawable.ic_good_off)
                } else {
                    view.goodIcon?.setImageResource(R.drawable.ic_good_on)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item so the placeholder row is shown.
        return if (itemList.size == 0) 1 else itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList.size == 0) EMPTY_VIEW else REVIEW_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(baseActivity)
        if (viewType == EMPTY_VIEW) {
            val view = inflater.inflate(R.layout.view_empty_go_out_list, parent, false)
            return EmptyGoOutListViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_go_out_review_list, parent, false)

            // The position is looked up when the click happens, not at bind time; while detached,
            // the click does nothing.
            view.setOnClickListener { view ->
                mRecyclerView?.let { recyclerView ->
                    itemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(view))
                }
            }

            return GoOutReviewListViewHolder(baseActivity, view)
        }
    }
}
