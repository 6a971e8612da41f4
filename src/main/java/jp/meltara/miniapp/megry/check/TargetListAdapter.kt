/*
 * Binds a list of check points to rows showing name, distance, image and a stamp button, and opens
 * a spot's detail page in a web view when a row is tapped. The button's state comes from the
 * constructor flags isJoin and openStatus plus each item's acquired, available and QR flags.
 * Stamping either goes through the hosting MegryBaseActivity's QR reader, which records its
 * outcome in static MegryHomeActivity flags, or calls MegryCommonUtility.stamp and reloads the
 * fragment on success.
 */
package jp.meltara.miniapp.megry.check

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.CheckPointData
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.miniapp.megry.common.MegryBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.common.MegryCommonWebViewActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class TargetListAdapter(
    private val baseActivity: BaseActivity,
    private var fragment: MegryCheckListFragment,
    private val itemList: List<CheckPointData>,
    private val isJoin: Boolean,
    private val stampGetRange: Int,
    private val openStatus: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Every branch sets the button's visibility, and the enabled branches also set enabled,
     * clickable and text, because recycled holders keep whatever state the previous item left.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TargetListViewHolder) {
            holder.nameTextView.text = itemList[position].spot_name

            // A null distance hides the area with INVISIBLE rather than GONE, so the row keeps its
            // layout space.
            if (itemList[position].distance != null) {
                val distanceText =
                    if ((itemList[position].distance as Double) >= 1000.0) {
                        // Rounds to whole metres before dividing, so 1234.6 becomes 1235 and then
                        // shows as 1.235 km.
                        val distanceKm = (Math.round(itemList[position].distance as Double) / 1000.0)
                        distanceKm.toString() + baseActivity.getString(R.string.megry_distance_km_unit)
                    } else {
                        // Keeps one decimal place: 123.45 times 10 is 1234.5, which rounds to
                        // 1235, and dividing by 10.0 gives 123.5 m.
                        val distance = Math.round(itemList[position].distance as Double * 10.0) / 10.0
                        distance.toString() + baseActivity.getString(R.string.megry_distance_m_unit)
                    }
                holder.distanceTextView.text = distanceText
                holder.distanceArea.visibility = View.VISIBLE
            } else {
                holder.distanceArea.visibility = View.INVISIBLE
            }

            CommonUtility.setCornerRadiusImageFromUrl(
                baseActivity,
                itemList[position].main_image_url ?: "",
                holder.imageView,
                CommonUtility.dpToPx(50, baseActivity), true
            )

            // Users who have not joined never see a stamp button, whatever the item's flags say.
            if (!isJoin) { // 未参加の場合
                // stampButton非表示
                holder.stampButton.visibility = View.GONE
            } else {
                if (itemList[position].acquired_f != 1) {   // 未スタンプの場合
                    // 開催状態が1または2かつスタンプ可能またはQR対象の場合
                    if (((openStatus == 1) || (openStatus == 2)) && ((itemList[position].stamp_available_f == 1) || (itemList[position].qrcode_f == 1))) {
                        holder.stampButton.visibility = View.VISIBLE
                        holder.stampButton.isEnabled = true
                        holder.stampButton.isClickable = true
                        holder.stampButton.setText(R.string.megry_get_stamp)
                        // The listener captures the bound position, so the click acts on the item
                        // that was bound here and not on one looked up at click time.
                        holder.stampButton.setOnClickListener {
                            if (itemList[position].qrcode_f == 1) {  // QRでスタンプする場合
                                // If the activity is not a MegryBaseActivity, the safe call skips
                                // the QR reader and the click does nothing.
                                val baseMegryActivity = baseActivity as? MegryBaseActivity
                                baseMegryActivity?.showQrReader(
                                    baseActivity,
                                    null
                                ) { qrComplete, stampComplete, showStampAnimation ->
                                    if (qrComplete == true && stampComplete == true) {
                                        MegryHomeActivity.isStampQrComplete = true
                                        MegryHomeActivity.isShowStampAnimation = (showStampAnimation != true)
                                        if (!MegryHomeActivity.isShowStampAnimation) {
                                            MegryHomeActivity.isShowBenefitModal = false
                                        }
                                    } else if (qrComplete == false && stampComplete == false) {
                                        MegryHomeActivity.isStampQrComplete = false
                                        MegryHomeActivity.isShowStampAnimation =
                                            false
                                    }
                                }
                            } else {    //  QRでない場合
                                // On a successful stamp the fragment reloads its list, which is
                                // how this row comes to show its stamped state.
                                MegryCommonUtility.stamp(baseActivity, itemList[position].t_stamprally_spot_id, itemList[position].stamp_get_range) { result ->
                                    if (result) {
                                        fragment.reload()
                                    }
                                }
                            }
                        }
                    } else {
                        holder.stampButton.visibility = View.GONE
                    }
                } else {    // スタンプ済みの場合
                    // スタンプ日付を表示
                    var time =
                        CommonUtility.convertDateStr(itemList[position].stamp_date ?: "", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd")
                    if (time.isEmpty()) {
                        time =
                            CommonUtility.convertDateStr(itemList[position].stamp_date ?: "", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                    }
                    // Stamped rows keep a visible but disabled button that serves as a label.
                    holder.stampButton.visibility = View.VISIBLE
                    holder.stampButton.isEnabled = false
                    holder.stampButton.isClickable = false
                    if (time.isNotEmpty()) {
                        holder.stampButton.text = baseActivity.getString(R.string.megry_stamped_label, time)
                    } else {
                        holder.stampButton.setText(R.string.megry_acquired_stamp)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var layout = LayoutInflater.from(baseActivity).inflate(R.layout.megry_item_map_list, parent, false)
        val holder = TargetListViewHolder(layout)
        // The listener is attached once per holder, so it reads adapterPosition at click time.
        // isUpdate is set on the fragment before the detail web view opens.
        layout.setOnClickListener {
            fragment.isUpdate = true
            val position = holder.adapterPosition
            val vIntent = Intent(baseActivity, MegryCommonWebViewActivity::class.java)
            vIntent.putExtra("url", MegryCommonConst.STAMPRALLY_CHECKPOINT_DETAIL_URL + "?t_stamprally_spot_id=" + itemList[position].t_stamprally_spot_id)
            vIntent.putExtra("title", itemList[position].spot_name)
            vIntent.putExtra("close", true)
            baseActivity.startActivity(vIntent)
        }
        return holder
    }
}
