/*
 * Shows a list of go-out entries (GoOutData) in a RecyclerView, one row per entry, or a single
 * placeholder row when the list is empty. Each bind fills in the row's text and the visibility of
 * its parts, and attaches click handlers. The handlers call GoOutModel to toggle the want/went
 * flags or the go-out registration, update the flags on the item in memory, and then redraw the
 * row's buttons. Two lists of odekake_id values are shared by all rows: mExpandList holds the
 * expanded memos and mSelectedList holds the entries released in edit mode. Because they are keyed
 * by id, this state outlives view recycling, and setButton reads it on every bind. isEdit switches
 * the extra icon between toggling registration and opening the memo editor.
 */
package jp.meltara.goout

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.GoOutData
import jp.meltara.api.GoOutModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * baseActivity supplies string resources, toasts, progress display, click logging and activity
 * launches. itemClickListener receives row clicks and onUpdate notices. memoListener is handed on
 * to the memo editor.
 */
class GoOutTargetListAdapter(
    private val baseActivity: BaseActivity,
    private val itemClickListener: GoOutTargetListViewHolder.GoOutTargetListItemClickListener,
    private val memoListener: GoOutEditMemoListener,
    itemList: List<GoOutData>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only while the adapter is attached. Row click handlers use it to turn a clicked view
     * into an adapter position, and while it is null, clicks are ignored.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Custom view types: EMPTY_VIEW for the placeholder row and OTHER_VIEW for target_type 3 or 4.
     * Every other row gets the default type that super returns.
     */
    private val EMPTY_VIEW = 999
    private val OTHER_VIEW = 900
    /**
     * Read during binding and inside setButton. Changing it does not refresh any rows by itself,
     * so rows must be rebound to show the new mode.
     */
    var isEdit = false
    var mExpandList: MutableList<Int> = ArrayList()
    /**
     * A contained id means the entry was released in edit mode. The next tap on its extra icon
     * re-registers it without a confirmation, and setButton shows it with ic_bookmark_off.
     */
    var mSelectedList: MutableList<Int> = ArrayList()

    var itemList = itemList
        set(list) {
            // Replacing the list rebinds every row, including the empty placeholder. mExpandList
            // and mSelectedList are kept as they are.
            field = list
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recycled rows may carry a leftover background, so it is reset to fully transparent
        // before anything else.
        holder.itemView.setBackgroundColor(Color.argb(0, 0, 0, 0))

        if (holder is GoOutTargetListViewHolder) {
            val view: GoOutTargetListViewHolder = holder
            // Assigned first because the deferred memo measurement below compares against this
            // instance to detect that the holder has been reused.
            view.data = itemList[position]

            // タイトルの設定
            view.nameTextView?.text = itemList[position].name

            // 公開期間設定
            val startDate = itemList[position].open_date ?: ""
            // A null open_date becomes "" above, so both null and empty hide the publication area.
            if (startDate.isNotEmpty()) {
                // 公開期間を設定する
                view.publishDataArea?.visibility = View.VISIBLE
                view.publishDataTextView?.text = startDate
            } else {
                view.publishDataArea?.visibility = View.GONE
            }
            // The end-of-publication label is hidden for every row this adapter binds.
            view.endOfPublicationTextView?.visibility = View.GONE

            // 一番近い駅の設定
            if (itemList[position].station_name?.isNotEmpty() == true) {
                // The walk time line is shown or hidden separately, so a station with no walk_min
                // shows only its name.
                view.stationArea?.visibility = View.VISIBLE

                // 駅名の設定
                if (itemList[position].station_name?.isNotEmpty() == true) {
                    view.stationNameArea?.visibility = View.VISIBLE
                    // The station name is followed by the unit_station string resource.
                    view.stationTextView?.text = "${itemList[position].station_name}${baseActivity.getString(R.string.unit_station)}"
                } else {
                    view.stationNameArea?.visibility = View.GONE
                }

                // 徒歩分数の設定
                if (itemList[position].walk_min?.isNotEmpty() == true) {
                    view.stationWalkArea?.visibility = View.VISIBLE
                    view.walkTextView?.text = "${itemList[position].walk_min}${baseActivity.getString(R.string.unit_min)}"
                } else {
                    view.stationWalkArea?.visibility = View.GONE
                }
            } else {
                view.stationArea?.visibility = View.GONE
            }

            // クーポンの設定
            if (itemList[position].coupon_f == 1) {
                // Only a value of exactly 1 shows the coupon badge; 0, null or any other value
                // hides it.
                view.statusCouponTextView?.visibility = View.VISIBLE
            } else {
                view.statusCouponTextView?.visibility = View.GONE
            }

            // 入場券の設定
            if (itemList[position].ticket_f == 1) {
                view.statusTicketTextView?.visibility = View.VISIBLE
            } else {
                view.statusTicketTextView?.visibility = View.GONE
            }

            // 行きたいボタンの設定
            setButton(view, itemList[position])

            // 行きたいリスナーの設定
            view.wantButton?.setOnClickListener {
                // 1: 行きたい
                editAttribute(position, 1)
            }

            // 行ったボタンのリスナー設定
            view.wentButton?.setOnClickListener {
                // 2: 行った
                editAttribute(position, 2)
            }

            // お出かけボタンのリスナー設定
            view.extraIcon?.setOnClickListener {
                // 編集モードの場合はお出かけの登録・解除
                if (isEdit) {
                    // 解除済み、または行きたい・行った・メモがなければ確認不要
                    if (mSelectedList.contains(itemList[position].odekake_id) ||
                            (itemList[position].good_f == 0 &&
                                itemList[position].went_f == 0 && itemList[position].memo_f != 1)) {
                        // This skips the confirmation in two cases: the id is already in
                        // mSelectedList, so this tap re-registers it, or the entry has no want
                        // flag, no went flag and no memo. For example, good_f=0, went_f=0 and
                        // memo_f=0 registers directly, while good_f=1 asks first.
                        callEdit(view, position)
                        return@setOnClickListener
                    }

                    // The third argument tells the dialog whether a memo exists. The callback's
                    // boolean is true only on confirmation, and only then is the edit sent.
                    CommonUtility.Companion.showGoOutDeleteConfirm(
                        baseActivity,
                        null,
                        itemList[position].memo_f == 1
                    ) {
                        if (it) {
                            callEdit(view, position)
                        }
                    }
                } else {
                    // ログ
                    baseActivity.logClickEvent("click_memo_" + itemList[position].cd)
                    // 次画面に渡すリスナーを設定
                    GoOutTargetListFragment.mListener = memoListener

                    // The memo listener travels through the static
                    // GoOutTargetListFragment.mListener field, not through the intent, so it is
                    // assigned before startActivity. The intent itself carries the title, the
                    // current memo and the id.
                    val intent = Intent(baseActivity, EditMemoActivity::class.java)
                    intent.putExtra("title", itemList[position].name)
                    intent.putExtra("memo", itemList[position].memo_text)
                    intent.putExtra("odekake_id", itemList[position].odekake_id)
                    baseActivity.startActivity(intent)
                }
            }

            // 画像の設定
            CommonUtility.Companion.setCornerRadiusImageFromUrl(
                baseActivity,
                itemList[position].image_url ?: "",
                view.imageView!!,
                24f
            )

            // メモ開閉ボタンの設定
            if (itemList[position].memo_f == 1) {
                // setButton has already run, and runOnUiThread executes inline on the main thread,
                // so it has applied the single-line state. The call below turns multi-line back on
                // so the measurement sees the full line count.
                view.memoView?.visibility = View.INVISIBLE
                view.expandIcon?.visibility = View.GONE
                view.memoTextView?.text = itemList[position].memo_text
                view.memoTextView?.setSingleLine(false)
                // The memo is first laid out multi-line and INVISIBLE, so lineCount is measured
                // after layout without the text flashing. Only when it exceeds one line is it
                // made expandable, and collapsed to a single line unless recorded as expanded.
                val memoData = itemList[position]
                view.memoTextView?.post {
                    // The comparison is by identity: if the holder was rebound to another item
                    // before this runnable ran, the measurement belongs to old content and is
                    // dropped.
                    if (view.data !== memoData) return@post
                    // For example, a memo that wraps to 3 lines gets the expand icon and collapses
                    // to one line unless its id is in mExpandList. A one-line memo has its
                    // handlers removed, so handlers from an earlier, longer memo in this recycled
                    // view stop firing.
                    if (view.memoTextView?.lineCount ?: 0 > 1) {
                        view.expandIcon?.visibility = View.VISIBLE
                        view.memoTextView?.setSingleLine(!mExpandList.contains(memoData.odekake_id))
                        view.memoTextView?.setOnClickListener {
                            setExpand(view, position)
                        }
                        view.expandIcon?.setOnClickListener {
                            setExpand(view, position)
                        }
                    } else {
                        view.memoTextView?.setOnClickListener(null)
                        view.expandIcon?.setOnClickListener(null)
                    }
                    // The memo area becomes visible in both branches, after its final line mode is
                    // set.
                    view.memoView?.visibility = View.VISIBLE
                }
            } else {
                // Rows without a memo drop the memo area, its text and the expand handler.
                view.memoView?.visibility = View.GONE
                view.expandIcon?.setOnClickListener(null)
                view.memoTextView?.text = null
            }

            // フィルターと表示位置を初期状態に戻す
            view.filterView?.visibility = View.GONE
            // Any offset or fade left on a recycled row is undone by laying mainView out at 0,0
            // with its current width and height at full opacity.
            view.mainView?.alpha = 1f
            view.mainView?.layout(
                0,
                0,
                view.mainView?.width ?: 0,
                view.mainView?.height ?: 0
            )
        } else if (holder is EmptyGoOutListViewHolder) {
            // 空画面なので何もしない
        }
    }

    /**
     * Toggles whether the memo is expanded, tracking the state by odekake_id. An item with a null
     * id is left unchanged and nothing is reported. The line mode is changed directly instead of
     * rebinding, and onUpdate then passes the position and item to the listener.
     */
    private fun setExpand(view: GoOutTargetListViewHolder, position: Int) {
        if (itemList[position].odekake_id != null) {
            if (mExpandList.contains(itemList[position].odekake_id)) {
                mExpandList.remove(itemList[position].odekake_id)
                view.expandIcon?.setImageResource(R.drawable.ic_arrow_down)
                view.memoTextView?.setSingleLine(true)
            } else {
                // For example, id 42 not yet in the list is added, and the row switches to the up
                // arrow and a multi-line memo.
                mExpandList.add(itemList[position].odekake_id!!)
                view.expandIcon?.setImageResource(R.drawable.ic_arrow_up)
                view.memoTextView?.setSingleLine(false)
            }
            itemClickListener.onUpdate(position, itemList[position])
        }
    }

    /**
     * Toggles the entry's go-out registration. Both target_type and target_id must be non-null,
     * otherwise nothing is sent. The response's exec_type decides the outcome: 1 means added, 2
     * means removed, and any other value shows a generic error.
     */
    internal fun callEdit(view: GoOutTargetListViewHolder, position: Int) {
        if (itemList[position].target_type != null && itemList[position].target_id != null) {
            GoOutModel.instance.editGoOut(
                baseActivity,
                itemList[position].target_type!!,
                itemList[position].target_id!!
            ) { result, errors ->
                errors?.let {
                    // Reported errors take precedence, and the row is left untouched.
                    baseActivity.showErrorMessage(errors)
                    return@editGoOut
                }
                // A missing info or an is_success other than 1 counts as failure.
                if (result?.info == null || result.info?.is_success != 1) {
                    baseActivity.showToast(baseActivity.getString(R.string.other_error))
                    return@editGoOut
                }
                // Gives the log label for the target type. Types outside 1 to 4 give "", so the
                // event name becomes, for example, "click_keep_<cd>__on".
                val goOutTarget = when(itemList[position].target_type) {
                    1 -> {
                        "odekakelist_spot"
                    }
                    2 -> {
                        "odekakelist_event"
                    }
                    3 -> {
                        "odekakelist_article"
                    }
                    4 -> {
                        "odekakelist_feature"
                    }
                    else -> ""
                }

                // When an entry that was released in edit mode is added back, it leaves
                // mSelectedList. A non-empty odekake_id returned by the server replaces the item's
                // id, so later lookups use the new id.
                if (result.info?.exec_type == 1) {
                    // お出かけに追加された
                    if (result.info?.success_msg?.isNotEmpty() == true) {
                        baseActivity.showToast(result.info?.success_msg!!)
                    }
                    // 未選択リストに存在していたら削除
                    if (mSelectedList.contains(itemList[position].odekake_id)) {
                        mSelectedList.remove(itemList[position].odekake_id)

                        // お出かけのデータが新規だったらIDを設定
                        result.info?.odekake_id?.let {
                            if (it.isNotEmpty()) {
                                itemList[position].odekake_id = result.info?.odekake_id!!.toInt()
                            }
                        }
                    }

                    // ログの送信
                    baseActivity.logClickEvent("click_keep_" + itemList[position].cd + "_${goOutTarget}_on")
                } else if (result.info?.exec_type == 2) {
                    // お出かけから解除された
                    if (itemList[position].odekake_id != null) {
                        // Removal is recorded only for an entry with an id. Its id is added once,
                        // and its flags are cleared here, so the redraw shows it as released and
                        // the next tap skips the confirmation.
                        if (result.info?.success_msg?.isNotEmpty() == true) {
                            baseActivity.showToast(result.info?.success_msg!!)
                        }
                        // 未選択リストに存在していなければ追加
                        if (!mSelectedList.contains(itemList[position].odekake_id)) {
                            mSelectedList.add(itemList[position].odekake_id!!)
                        }
                        itemList[position].good_f = 0
                        itemList[position].went_f = 0
                        itemList[position].memo_f = 0
                    }

                    // ログの送信
                    baseActivity.logClickEvent("click_keep_" + itemList[position].cd + "_${goOutTarget}_off")
                } else {
                    // The button redraw is skipped on this path.
                    baseActivity.showToast(baseActivity.getString(R.string.other_error))
                    return@editGoOut
                }

                // ボタンを更新
                setButton(view, itemList[position])
            }
        }
    }

    /**
     * Redraws the buttons and icons from the item's flags and the adapter state. It wraps its work
     * in runOnUiThread so the model callback can call it. For the extra icon in edit mode, a
     * released entry wins, then went, then good. For example, went_f=1 with good_f=1, not
     * released, shows ic_bookmark_went.
     */
    private fun setButton(view: GoOutTargetListViewHolder, data: GoOutData) {
        baseActivity.runOnUiThread {
            if (isEdit) {
                view.wantButton?.visibility = View.GONE
                view.wentButton?.visibility = View.GONE
            } else if (data.target_type == 1 || data.target_type == 2) {
                // スポットとイベントには行きたいと行ったがある
                view.wantButton?.visibility = View.VISIBLE
                // Target types 1 and 2 show both the want and went buttons; every other type shows
                // only want.
                view.wentButton?.visibility = View.VISIBLE
            } else {
                view.wantButton?.visibility = View.VISIBLE
                view.wentButton?.visibility = View.GONE
            }

            // Any animation left in the recycled image views is cleared before the icons are set.
            view.wantGif?.setImageDrawable(null)
            view.wentGif?.setImageDrawable(null)

            // 行きたいアイコンの設定
            if (data.good_f == 1) {
                view.wantIcon?.setImageResource(R.drawable.ic_want_on)
            } else {
                view.wantIcon?.setImageResource(R.drawable.ic_want_off)
            }

            // 行ったアイコンの設定
            if (data.went_f == 1) {
                view.wentIcon?.setImageResource(R.drawable.ic_went_on)
            } else {
                view.wentIcon?.setImageResource(R.drawable.ic_went_off)
            }

            // 「お出かけ」ボタンの設定
            if (isEdit) {
                // 解除アイコンを表示
                if (mSelectedList.contains(data.odekake_id)) {
                    view.extraIcon?.setImageResource(R.drawable.ic_bookmark_off)
                } else if (data.went_f == 1) {
                    view.extraIcon?.setImageResource(R.drawable.ic_bookmark_went)
                } else if (data.good_f == 1) {
                    view.extraIcon?.setImageResource(R.drawable.ic_bookmark_good)
                } else {
                    view.extraIcon?.setImageResource(R.drawable.ic_bookmark_on)
                }
            } else {
                // Outside edit mode, the extra icon reflects only whether a memo exists.
                if (data.memo_f == 1) {
                    view.extraIcon?.setImageResource(R.drawable.ic_memo_on)
                } else {
                    view.extraIcon?.setImageResource(R.drawable.ic_memo_off)
                }
            }

            // 展開状態を保持
            if (mExpandList.contains(data.odekake_id)) {
                // Expansion is restored by id. For memo rows, the bind then switches to
                // multi-line, and the posted measurement reapplies this state.
                view.expandIcon?.setImageResource(R.drawable.ic_arrow_up)
                view.memoTextView?.setSingleLine(false)
            } else {
                view.expandIcon?.setImageResource(R.drawable.ic_arrow_down)
                view.memoTextView?.setSingleLine(true)
            }
        }
    }

    /**
     * Sends a want (targetType 1) or went (targetType 2) toggle for the row. An item with a null
     * id returns before the progress indicator is shown.
     */
    fun editAttribute(position: Int, targetType: Int) {
        val data = itemList[position]
        if (data.odekake_id == null) {
            return
        }
        baseActivity.showProgress()
        // The progress indicator is dismissed first, so it closes on every response, including
        // errors.
        GoOutModel.instance.editGoOutAttribute(baseActivity, data.odekake_id!!, targetType) { result, errors ->
            baseActivity.dismissProgress()
            if (errors != null) {
                baseActivity.showErrorMessage(errors)
                return@editGoOutAttribute
            }

            val info = result?.info
            // The flag to change comes from the response's info.target_type, not from the
            // requested type. An exec_type of 1 sets it to 1 and 2 sets it to 0. Any other
            // response changes nothing but still reaches onUpdate.
            if (result != null && info != null && info.target_type == 1) {
                // 行きたい
                if (info.exec_type == 1) {
                    // 行きたいのチェックが付いた
                    itemList[position].good_f = 1
                    // ログの送信
                    baseActivity.logClickEvent("click_good_" + data.cd + "_on")
                } else if (info.exec_type == 2) {
                    // 行きたいのチェックが外れた
                    itemList[position].good_f = 0
                    // ログの送信
                    baseActivity.logClickEvent("click_good_" + data.cd + "_off")
                }
            } else if (result != null && result.info != null && result.info!!.target_type == 2) {
                // 行った
                if (result.info!!.exec_type == 1) {
                    // 行ったのチェックが付いた
                    itemList[position].went_f = 1
                    // ログの送信
                    baseActivity.logClickEvent("click_went_" + data.cd + "_on")
                } else if (result.info!!.exec_type == 2) {
                    // 行ったのチェックが外れた
                    itemList[position].went_f = 0
                    // ログの送信
                    baseActivity.logClickEvent("click_went_" + data.cd + "_off")
                }
            }
            itemClickListener.onUpdate(position, itemList[position])

            // メインスレッドで行を更新
            GlobalScope.launch(Dispatchers.Main) {
                // The rebind runs on the main thread, and onBindViewHolder then redraws the
                // buttons through setButton.
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row, the placeholder.
        return if (itemList.isEmpty()) 1 else itemList.size
    }

    /**
     * The empty check comes first, so itemList[position] is never read while the list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList.isEmpty()) {
            EMPTY_VIEW
        } else if (itemList[position].target_type == 3 || itemList[position].target_type == 4) {
            OTHER_VIEW
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * OTHER_VIEW rows use a different layout but the same holder class, so onBindViewHolder binds
     * both alike.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(baseActivity)
        return if (viewType == EMPTY_VIEW) {
            val view = inflater.inflate(R.layout.view_empty_go_out_list, parent, false)
            EmptyGoOutListViewHolder(view)
        } else if (viewType == OTHER_VIEW) {
            val view = inflater.inflate(R.layout.item_go_out_other_target_list, parent, false)
            view.setOnClickListener {
                mRecyclerView?.let {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION for a view that is
                    // no longer bound, and that value is passed to the listener as it is.
                    itemClickListener.onItemClick(view, it.getChildAdapterPosition(view))
                }
            }
            GoOutTargetListViewHolder(baseActivity, view)
        } else {
            val view = inflater.inflate(R.layout.item_go_out_target_list, parent, false)
            view.setOnClickListener {
                mRecyclerView?.let {
                    itemClickListener.onItemClick(view, it.getChildAdapterPosition(view))
                }
            }
            GoOutTargetListViewHolder(baseActivity, view)
        }
    }

}
