/*
 * Builds the pages of a looping carousel of check-point spots, one freshly inflated view per page,
 * each showing the spot's image, name, station and a stamp button whose state depends on join
 * status, open status and the spot's flags. With at least two items the pager gets two extra edge
 * pages, and getRealPosition maps every pager position back to an index in items, so the edge
 * pages repeat the last and first spots. Taps call back into the owning fragment: a page tap
 * stores the selected spot id and opens a detail web view, and a successful location stamp
 * triggers fragment.reload().
 */
package jp.meltara.miniapp.megry.check

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import jp.meltara.R
import jp.meltara.api.CheckPointData
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.miniapp.megry.common.MegryBaseActivity
import jp.meltara.miniapp.megry.common.MegryCommonConst
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.common.MegryCommonWebViewActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class LoopPagerAdapter(private val context: BaseActivity,
                       var fragment: MegryCheckFragment,
                       private var items: List<CheckPointData>,
                       private var isJoin: Boolean,
                       private var stampGetRange: Int,
                       private var openStatus: Int,
                       private var handler: (() -> Unit)) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(collection.context)
        val layout =  inflater.inflate(R.layout.megry_view_carousel_item, null)
        // Edge pages resolve to real items here: with 3 items, pager page 0 shows item 2 and page
        // 4 shows item 0.
        val realPosition = getRealPosition(position)

        if (items[realPosition].main_image_url != null) {
            CommonUtility.setCornerRadiusImageFromUrl(
                    context,
                    items[realPosition].main_image_url!!,
                    layout.findViewById<ImageView>(R.id.image),
                    CommonUtility.dpToPx(4, context))
        }

        // アイテムタップ時
        layout.findViewById<RelativeLayout>(R.id.main_view).setOnClickListener {

            // The caller's handler runs first, then the tapped spot id is stored on the fragment
            // before the detail page starts.
            handler()
            fragment.mSelectedId = items[realPosition].t_stamprally_spot_id

            val intent = Intent(context, MegryCommonWebViewActivity::class.java)
            // The detail URL carries the spot id as its only query parameter, and the spot name
            // becomes the screen title.
            intent.putExtra("url", MegryCommonConst.STAMPRALLY_CHECKPOINT_DETAIL_URL + "?t_stamprally_spot_id=" + items[realPosition].t_stamprally_spot_id)
            intent.putExtra("title", items[realPosition].spot_name)
            intent.putExtra("close", true)
            context.startActivity(intent)
        }

        layout.findViewById<TextView>(R.id.name).text = items[realPosition].spot_name

        if (items[realPosition].station_name.isNotEmpty()) {
            layout.findViewById<LinearLayout>(R.id.station_area).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.station_name).text = items[realPosition].station_name + context.getString(R.string.unit_station)
        } else {
            layout.findViewById<LinearLayout>(R.id.station_area).visibility = View.GONE
        }

        // ボタンの出しわけ表示
        val btnStamp = layout.findViewById<Button>(R.id.btn_stamp)
        if (!isJoin) {
            // 未参加時は非表示
            btnStamp.visibility = View.GONE
        } else {
            // An acquired spot always gets a disabled button, whatever openStatus is.
            if (items[realPosition].acquired_f == 1) {
                // スポット取得済み
                var stampedDate = CommonUtility.convertDateStr(items[realPosition].stamp_date ?: "", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd")
                // stamp_date may come in slash or hyphen form; the hyphen pattern is tried only
                // when the slash pattern gave an empty string, and a null date is passed in as
                // empty.
                if(stampedDate.isEmpty()){
                    stampedDate = CommonUtility.convertDateStr(items[realPosition].stamp_date ?: "", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                }
                // スタンプグリッド表示
                btnStamp.visibility = View.VISIBLE
                // 非活性化（未位置情報チェック・未QRかざしの場合は活性化）
                btnStamp.isEnabled = false
                // 日付未設定の場合は「スタンプ済」表示
                if(stampedDate.isNotEmpty()) btnStamp.text = context.getString(R.string.megry_stamped_label, stampedDate)
                else btnStamp.setText(R.string.megry_acquired_stamp)
            } else {
                // スポット未取得
                if ((openStatus == 1 || openStatus == 2)
                        && (items[realPosition].stamp_available_f == 1
                                || items[realPosition].qrcode_f == 1)) {
                    // チェックイン可能
                    // スタンプグリッド表示
                    btnStamp.visibility = View.VISIBLE
                    // 活性化
                    btnStamp.isEnabled = true
                    // 文言表記
                    btnStamp.setText(R.string.megry_get_stamp)
                    // ボタン押下時のハンドラ
                    btnStamp.setOnClickListener {
                        // qrcode_f takes precedence, so a spot with both flags set goes to the QR
                        // reader and never to the location check; if context is not a
                        // MegryBaseActivity, the safe cast makes the tap do nothing.
                        if (items[realPosition].qrcode_f == 1) {
                            // QRかざし押下
                            (context as? MegryBaseActivity)?.showQrReader(context, null, { isSuccess: Boolean?, isStampGet: Boolean?, isDialogVisible: Boolean? ->
                                //コールバック終了後にスタンプダイアログを出す為のフラグ管理
                                if(isSuccess == true && isStampGet == true){
                                    // Results are kept in static fields on MegryHomeActivity for
                                    // the home screen to act on after this callback.
                                    MegryHomeActivity.isStampQrComplete = true
                                    // The animation is shown only when the reader did not report a
                                    // visible dialog; when it is suppressed, the benefit modal is
                                    // switched off too, otherwise that flag is left as it was.
                                    MegryHomeActivity.isShowStampAnimation = isDialogVisible != true
                                    if(!MegryHomeActivity.isShowStampAnimation){
                                        MegryHomeActivity.isShowBenefitModal = false
                                    }
                                }else if(isSuccess == false && isStampGet == false){
                                    // Any other mix of results, including null values or a success
                                    // without a stamp, leaves all three flags unchanged.
                                    MegryHomeActivity.isStampQrComplete = false
                                    MegryHomeActivity.isShowStampAnimation = false
                                }
                            })
                        } else {
                            // 位置情報チェックスタンプ押下
                            MegryCommonUtility.stamp(context, items[realPosition].t_stamprally_spot_id, items[realPosition].stamp_get_range) {
                                // The location stamp uses each spot's own stamp_get_range, and
                                // only a true result reloads the fragment.
                                if (it) {
                                    // 再読込
                                    fragment.reload()
                                }
                            }
                        }
                    }
                } else {
                    // 不要なので非表示とする
                    btnStamp.visibility = View.GONE
                }
            }
        }
        // The page is added to the container before returning, because the returned key is the
        // view itself and isViewFromObject compares against it.
        collection.addView(layout)

        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key object is the page view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount() : Int {
        // An empty or single-item list gets no edge pages, so looping is off; for n items with n
        // >= 2 the count is n + 2.
        return if (items.size <= 1) items.size else items.size + 2
    }

    /**
     * ViewPage上のインデクス(position)から
     * itemsの実インデクスを返す
     */
    fun getRealPosition(pagerPosition : Int) : Int {
        // With n items, pager position 0 maps to n - 1, n + 1 maps to 0 and any other position p
        // maps to p - 1; with one item, position 0 maps to 0.
        val count = getRealCount()
        var position = pagerPosition
        if (position == 0) {
            position = count
        } else if (position == count + 1) {
            return 0
        }
        return position - 1
    }

    fun getRealCount(): Int {
        return items.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so each page is rebuilt from the current items and flags.
        return PagerAdapter.POSITION_NONE
    }
}
