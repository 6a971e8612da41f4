/*
 * Feeds a RecyclerView with credit card rows, one row for each CreditCardListData in items.
 * getItemViewType turns each entry's CreditCardInfoType into a view type, and onCreateViewHolder
 * inflates the matching layout for that type. onBindViewHolder fills in only the add row and the
 * card rows. Clicks are passed to mListener, so setOnItemClickListener must be called before the
 * user can tap a row. isUpperLimit is fixed at construction and decides whether the add row can be
 * used.
 */
package jp.meltara.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.api.CreditCardData

/**
 * クレジットカード一覧データセットアダプタクラス
 */
class CreditCardListAdapter(
    val context: Context,
    val isUpperLimit: Boolean,
    val items: List<CreditCardListData>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** タイトル  */
    private var VIEW_TYPE_TITLE = 0

    /** データ  */
    private val VIEW_TYPE_DATA = 1

    /** 追加ボタン  */
    private val VIEW_TYPE_ADD = 2

    /** 下線  */
    private val VIEW_TYPE_CLEAR = 3

    /**
     * Holds the RecyclerView while the adapter is attached to it and is reset to null on detach.
     */
    private var mRecyclerView: RecyclerView? = null

    /** クリックリスナー  */
    lateinit var mListener: OnItemClickListener

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CreditCardAddViewHolder) {
            // At the upper limit, the add row hides its clickable body and shows the caution text,
            // and no add listener is set. The arrow is made INVISIBLE rather than GONE, so it
            // keeps its space.
            if(isUpperLimit){
                holder.mainView.visibility = View.GONE
                holder.arrow.visibility = View.INVISIBLE
                holder.caution.visibility = View.VISIBLE
            }else{
                holder.mainView.visibility = View.VISIBLE
                holder.arrow.visibility = View.VISIBLE
                holder.caution.visibility = View.GONE
                holder.mainView.setOnClickListener { mListener.onAddClickListener() }
            }
        } else if (holder is CreditCardDataViewHolder) {
            // data may be null. Every field read from it then falls back to an empty string, so
            // the number line shows just a space.
            val data: CreditCardData? = items[position].data
            var expire_month = ""
            var expire_year = ""
            var expire = data?.expire ?: ""

            // 有効期限はYYMM形式で、MM/YYに整形する
            if(expire.length == 4) expire_year = expire.dropLast(2)
            // With four characters, for example "ABCD", the year becomes "AB", the month "CD", and
            // the text shown is "CD/AB". Any other length is shown unchanged.
            if(expire.length == 4) expire_month = expire.drop(2)
            if(expire_month.isNotEmpty() && expire_year.isNotEmpty()) expire = "$expire_month/$expire_year"

            holder.name.text = data?.card_nick_name ?: ""
            // The number line is the card number, a space, then the formatted expiry.
            holder.number.text = (data?.let {
                it.card_no
            } ?: "") + ' ' + expire

            // Only main_f equal to 1 shows the checked icon. Any other value, or null data, shows
            // the unchecked icon.
            if (items[position].data?.main_f == 1) {
                holder.check.setImageResource(R.drawable.ic_check)
            } else {
                holder.check.setImageResource(R.drawable.ic_check_off)
            }
            // Both listeners report the position captured at bind time, so the listener looks up
            // the row in items itself.
            holder.check.setOnClickListener { mListener.onChecklickListener(position) }
            holder.mainView.setOnClickListener { mListener.onItemClickListener(position) }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * HEADER maps to 0, ADD to 2 and CLEAR to 3. DATA, and any other type, falls through to 1.
     */
    override fun getItemViewType(position: Int): Int=
        if(items[position].type == CreditCardInfoType.HEADER) VIEW_TYPE_TITLE
        else if(items[position].type == CreditCardInfoType.ADD) VIEW_TYPE_ADD
        else if(items[position].type == CreditCardInfoType.CLEAR) VIEW_TYPE_CLEAR
        else VIEW_TYPE_DATA

    /**
     * Each view type gets its own layout and holder class. onBindViewHolder tells the rows apart
     * by holder class, so these pairings must stay in step with it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == VIEW_TYPE_TITLE) {
            val v: View = inflater.inflate(R.layout.item_credit_card_title, parent, false)
            CreditCardTitleViewHolder(v)
        } else if (viewType == VIEW_TYPE_ADD) {
            val v: View = inflater.inflate(R.layout.item_credit_card_add, parent, false)
            CreditCardAddViewHolder(v)
        } else if (viewType == VIEW_TYPE_CLEAR) {
            val v: View = inflater.inflate(R.layout.item_credit_card_clear, parent, false)
            CreditCardClearViewHolder(v)
        } else {
            val v: View = inflater.inflate(R.layout.item_credit_card_data, parent, false)
            CreditCardDataViewHolder(v)
        }
    }

    /**
     * クリックリスナー
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
        fun onChecklickListener(position: Int)
        fun onAddClickListener()
    }

    /**
     * クリックリスナーを登録
     *
     * @param listener リスナー
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Replaces any earlier listener. Clicks that happen later always go to the most recent one
        // set.
        mListener = listener
    }

}
