/*
 * Shows the user's saved credit cards in a RecyclerView and lets them choose a main card, open the
 * edit or registration screens, and delete a card by swiping left. refresh fetches the list and
 * builds mTargetList as a header row, one row per card, then an add row and a clear row. reload
 * then binds that list to a new adapter on the main thread. With a non-empty session ID plus a
 * ticket or product ID, choosing a card only marks it locally; the change button commits the
 * choice through updateMainF, and callback loads a WebView URL through the shared mListener and
 * finishes the activity. Otherwise, tapping a card's check icon updates the main card on the
 * server at once.
 */
package jp.meltara.card

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.CreditCardModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.base.BaseWebViewListener
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.FragmentCreditCardInfoBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * クレジットカード情報一覧フラグメントクラス
 */
class CreditCardInfoFragment : BaseFragment() {

    /**
     * These fields are shared by every instance. onResume reads and clears both reload flags.
     * callback uses mListener once and then sets it to null, so any later callback loads nothing.
     */
    companion object {
        var isRegistReload = false
        var isEditReload = false
        var mListener: BaseWebViewListener? = null
    }

    /**
     * Non-null only between onCreateView and onDestroyView. mBinding throws outside that window,
     * so initView and reload check _mBinding before touching views.
     */
    private var _mBinding: FragmentCreditCardInfoBinding? = null
    // ViewBinding用
    private val mBinding get() = _mBinding!!

    // 上限数判定
    var isUpperLimit = false

    // 呼び元の商品ID
    var mProductId: String? = null

    // セッションID
    var mSessionId: String? = null

    // 呼び元のチケットID
    var mTicketId: String? = null

    // クレジットカード一覧データ
    var mTargetList = mutableListOf<CreditCardListData>()
    /**
     * Position of the chosen main card in mTargetList, counting the header row, so the first card
     * is 1. It is not reset when a reload finds no card with main_f 1, so it keeps its previous
     * value.
     */
    var mSelectedIndex = -1

    /**
     * Set only while still -1, so it records the main card from the first successful load, and
     * later refreshes keep that value. The change button compares it with mSelectedIndex to tell
     * whether the choice changed.
     */
    var mInitMainIndex = -1

    /**
     * refresh starts before the view is returned. Its result is applied in reload on the main
     * thread, which sets the empty label's visibility, so the label starts hidden here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        _mBinding = FragmentCreditCardInfoBinding.inflate(inflater)
        mBinding.empty.visibility = View.GONE
        refresh()
        return mBinding.root
    }

    /**
     * Throws if called while the binding is null, that is, before onCreateView or after
     * onDestroyView.
     */
    fun setTitle(title:String){
        mBinding.title.text = title
    }
    /**
     * Logs a screen view on every resume. A ticket ID is checked before a product ID, so with a
     * session, ticket and product all set, "ticket_detail_credit" is logged. Empty strings count
     * as absent.
     */
    override fun onResume() {
        super.onResume()
        // If both flags are true, the first branch wins and no edit toast is shown. Either branch
        // clears both flags before refetching.
        when{
            //　画面再表示判定
            isRegistReload -> {
                isRegistReload = false
                isEditReload = false
                refresh()
            }
            //　画面再表示判定
            isEditReload -> {
                isRegistReload = false
                isEditReload = false
                showToast(getString(R.string.credit_card_edit_complete))
                refresh()
            }
        }

        when{
            // チケット購入より、クレカ一覧へ遷移しているとき
            (((mSessionId != null) && (mSessionId!!.isNotEmpty())) && ((mTicketId != null) && (mTicketId!!.isNotEmpty()))) ->{
                (activity as? BaseActivity)?.logScreenView("ticket_detail_credit")
            }
            // 商品購入より、クレカ一覧へ遷移しているとき
            (((mSessionId != null) && (mSessionId!!.isNotEmpty())) && ((mProductId != null) && (mProductId!!.isNotEmpty()))) ->{
                (activity as? BaseActivity)?.logScreenView("item_detail_credit")
            }
            else -> {
                (activity as? BaseActivity)?.logScreenView("mypage_credit")
            }
        }
    }

    /**
     * Releases the binding with the view. Asynchronous callbacks that arrive later must check
     * _mBinding rather than use mBinding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ヘッダーに戻るボタン表示
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // 画面初期化
        initView()
    }

    /**
     * 画面初期化
     */
    fun initView(){
        // Before the view exists (the activity's early call) onViewCreated runs it later.
        _mBinding ?: return
        // Purchase mode needs a non-empty session ID together with a non-empty ticket or product
        // ID. Any other combination gets the plain info title and hides the change button.
        when{
            ((mSessionId != null) && (mSessionId!!.isNotEmpty()))
                    &&
                    (
                            ((mTicketId != null) && (mTicketId!!.isNotEmpty())) || ((mProductId != null) && (mProductId!!.isNotEmpty()))
                    )
            -> {
                mBinding.title.text = getString(R.string.credit_card_change_title)
                mBinding.btnChange.isEnabled = true
                mBinding.btnChange.visibility = View.VISIBLE
                mBinding.btnChange.setOnClickListener {
                    // The selection still matches the card that was main at first load, including
                    // both values being -1. The app returns to the WebView without a completion
                    // toast.
                    if (mInitMainIndex == mSelectedIndex) {
                        callback(false)
                    } else {
                        showConfirm(
                            getString(R.string.credit_card_change_confirm),
                            getString(R.string.yes),
                            getString(R.string.no)
                        ){
                            if (it){
                                //　クレジットカード選択APIへ
                                showProgress()
                                // Sends the selected card as the main card (flag 1). A row whose
                                // data is null sends card_seq as an empty string.
                                CreditCardModel.getInstance().updateMainF(
                                    requireContext(),
                                    mTargetList[mSelectedIndex].data?.card_seq ?: "",
                                    1
                                ) { updateMainApiResult, error ->
                                    GlobalScope.launch(Dispatchers.Main) {
                                        dismissProgress()
                                        if (error == null) {
                                            // メインカードを変更しました
                                            showToast(getString(R.string.credit_card_change_main))
                                            callback(true)
                                        } else {
                                            // On an API error the screen stays open, and the local
                                            // selection is kept.
                                            showErrorMessage(error)
                                        }
                                    }
                                }
                            }else{
                                // Answering no still returns to the WebView with the locally
                                // selected card's card_seq and shows the completion toast, without
                                // calling updateMainF.
                                callback(true)
                            }
                        }
                    }
                }
            }else->{
                mBinding.title.text = getString(R.string.credit_card_info_title)
                mBinding.btnChange.isEnabled = false
                mBinding.btnChange.visibility = View.GONE
            }
        }
    }

    /**
     * Webviewへコールバック
     * @param isShowToast Boolean
     */
    internal fun callback(isShowToast: Boolean) {
        // Webviewへコールバック
        val url = when{
            (mTicketId != null) && (mTicketId!!.isNotEmpty()) -> {
                // A non-empty ticket ID takes priority. The URL is the ticket base constant plus
                // the ID, a slash and the query from getWebViewParam. getOrNull passes a null
                // card_seq when mSelectedIndex is out of range, for example -1.
                CommonConst.SELECT_CREDIT_CARD_TICKET_CALLBACK_URL + "${mTicketId}/?${
                    CommonUtility.getWebViewParam(requireContext(), mSessionId,
                        mTargetList.getOrNull(mSelectedIndex)?.data?.card_seq)
                }"
            }
            else -> {
                // Used whenever the ticket ID is null or empty. mProductId is interpolated as it
                // stands.
                CommonConst.SELECT_CREDIT_CARD_PRODUCT_CALLBACK_URL + "${mProductId}/?${
                    CommonUtility.getWebViewParam(requireContext(), mSessionId,
                        mTargetList.getOrNull(mSelectedIndex)?.data?.card_seq)
                }"
            }
        }
        // If no listener is set, no URL is loaded and no toast is shown, but the activity still
        // finishes.
        mListener?.webViewLoad(url)
        if (isShowToast) {
            mListener?.showToast(getString(R.string.credit_card_change_complete), 1000)
        }
        // Cleared so the shared listener is used for one callback only.
        mListener = null

        // Finishes whatever activity hosts this fragment.
        activity?.finish()
    }
    /**
     * クレジットカード情報
     */
    private fun refresh() {
        // This progress dialog is dismissed either in reload after success or in the error branch
        // below.
        showProgress()
        // クレジットカード情報
        CreditCardModel.getInstance().getCreditCardList(requireContext()) { apiResult, error ->
            if (error == null) {
                // Only the value 1 marks the limit as reached; null or any other value leaves it
                // false.
                isUpperLimit = apiResult?.info?.upper_limit_f == 1
                // A fresh list replaces the old one. The next reload gives the new list to a new
                // adapter, so the old adapter never sees it.
                mTargetList = mutableListOf()
                mTargetList.add(CreditCardListData(CreditCardInfoType.HEADER, null))
                // Example: two cards where the second has main_f 1 gives [HEADER, DATA, DATA, ADD,
                // CLEAR] and mSelectedIndex = 1 + 1 = 2. If several cards are marked main, the
                // last one sets mSelectedIndex.
                apiResult?.info?.list?.forEachIndexed { index,data ->
                    // 呼び元カード選択ループ
                    if (data.main_f?:0 == 1){
                        // 現在選択されているメインカード
                        mSelectedIndex = index + 1
                        if (mInitMainIndex == -1){
                            //　初回選択カード（初期状態のメインカード）
                            mInitMainIndex = index + 1
                        }

                    }
                    mTargetList.add(CreditCardListData(CreditCardInfoType.DATA, data))
                }
                // These fixed rows, together with the header, make three non-card rows. Code
                // elsewhere tests the size against 3 to find out whether any card exists.
                mTargetList.add(CreditCardListData(CreditCardInfoType.ADD, null))
                mTargetList.add(CreditCardListData(CreditCardInfoType.CLEAR, null))

                // reload dismisses the progress dialog shown by refresh.
                reload()
            } else {
                dismissProgress()
                showErrorMessage(error)
            }
        }
    }

    /**
     * クレジットカード情報RecyclerView解析済データ表示
     */
    private fun reload() {
        // Posts UI work to the main thread. dismissProgress runs before the binding check, so the
        // dialog closes even if the view is already gone.
        GlobalScope.launch(Dispatchers.Main) {
            // プログレスダイアログ終了
            dismissProgress()
            _mBinding ?: return@launch
            // A size above 3 means at least one card row sits between the header and the add and
            // clear rows.
            if (mTargetList.size > 3){
                mBinding.empty.visibility = View.GONE
            }else{
                mBinding.empty.visibility = View.VISIBLE
            }
            // クレジットカード情報リスト
            mBinding.creditCardListView.adapter = context?.let{
                // A new adapter and a new ItemTouchHelper are created on every reload. The host
                // activity must be a BaseActivity for this cast. If context is null, the adapter
                // is set to null.
                val adapter = CreditCardListAdapter(activity as BaseActivity, isUpperLimit, mTargetList)
                adapter.setOnItemClickListener(object: CreditCardListAdapter.OnItemClickListener {
                    /**
                     * itemタップイベント
                     */
                    override fun onItemClickListener(position: Int) {
                        // Passes the tapped row's fields to the edit destination. Null values
                        // become "" or 0, and missing ticket or product IDs become "".
                        val action = CreditCardInfoFragmentDirections.actionNavCreditCardInfoToEdit(
                            mTargetList[position].data?.card_seq?:"",
                            mTargetList[position].data?.card_no?:"",
                            mTargetList[position].data?.holder_name?:"",
                            mTargetList[position].data?.expire?:"",
                            mTargetList[position].data?.card_nick_name?:"",
                            mTargetList[position].data?.main_f?:0,
                            mTicketId?:"",
                            mProductId?:""
                        )
                        // The nav host ID depends on which activity hosts this fragment.
                        if(activity is CreditCardInfoActivity) {
                            (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_card) as? NavHostFragment)?.navController?.navigate(action)
                        } else {
                            (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController?.navigate(action)
                        }
                    }
                    /**
                     * AddItemのタップイベント
                     */
                    override fun onAddClickListener() {
                        // The first argument is true when no card is registered yet, because the
                        // list then holds only the three fixed rows.
                        val action = CreditCardInfoFragmentDirections.actionNavCreditCardInfoToRegist(mTargetList.size <= 3,mTicketId?:"",mProductId?:"")
                        if(activity is CreditCardInfoActivity) {
                            (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_card) as? NavHostFragment)?.navController?.navigate(action)
                        } else {
                            (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController?.navigate(action)
                        }
                    }

                    /**
                     * カード選択アイコンのタップイベント
                     * @param position Int
                     */
                    override fun onChecklickListener(position: Int) {
                        // Tapping the check icon of the card that is already selected does
                        // nothing.
                        if (mSelectedIndex != position) {
                            when{
                                (((mSessionId != null) && (mSessionId!!.isNotEmpty())) && (((mTicketId != null) && (mTicketId!!.isNotEmpty())) || ((mProductId != null) && (mProductId!!.isNotEmpty())))) -> {
                                    // Purchase mode only rewrites main_f on the in-memory rows.
                                    // Header, add and clear rows have null data, so they are
                                    // skipped. The server is updated only when the change button
                                    // commits.
                                    mTargetList.forEachIndexed { index, data ->
                                        if (index == position) {
                                            data.data?.main_f = 1
                                        } else {
                                            data.data?.main_f = 0
                                        }
                                    }
                                    mSelectedIndex = position
                                    adapter.notifyDataSetChanged()
                                }
                                else -> {
                                    //　クレジットカード選択APIへ
                                    CreditCardModel.getInstance().updateMainF(
                                        requireContext(),
                                        mTargetList[position].data?.card_seq ?: "",
                                        1
                                    ) { updateMainApiResult, error ->
                                        GlobalScope.launch(Dispatchers.Main) {
                                            // Outside purchase mode, the local flags and
                                            // mSelectedIndex change only after the server accepts
                                            // the new main card.
                                            if (error == null) {
                                                mTargetList.forEachIndexed { index, data ->
                                                    if (index == position) {
                                                        data.data?.main_f = 1
                                                    } else {
                                                        data.data?.main_f = 0
                                                    }
                                                }
                                                mSelectedIndex = position
                                                adapter.notifyDataSetChanged()
                                                // メインカードを変更しました
                                                showToast(getString(R.string.credit_card_change_main))
                                            }else{
                                                dismissProgress()
                                                showErrorMessage(error)
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                })
                // スワイプでカードの削除を行えるようにする
                getSwipeToDismissTouchHelper(adapter).attachToRecyclerView(mBinding.creditCardListView)
                // The adapter is the value of let, so it becomes the RecyclerView's adapter.
                adapter
            }
            // A new layout manager is also set on every reload.
            mBinding.creditCardListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * スワイプでカードの削除を行えるようにする
     */
    private fun getSwipeToDismissTouchHelper(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): ItemTouchHelper {
        // The constructor's directions are replaced by getMovementFlags below, which decides per
        // row.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT,
            ItemTouchHelper.LEFT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Rows can never be reordered.
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ):Int {
                // Only card rows can be swiped, and only to the left. The header, add and clear
                // rows get no movement at all.
                if (viewHolder is CreditCardDataViewHolder) {
                    return makeMovementFlags(0, ItemTouchHelper.LEFT)
                }
                return makeMovementFlags(0, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // After a swipe, the row has been animated off screen. Cancelling calls reload,
                // which rebuilds the adapter and brings the row back. Confirming deletes the card
                // by card_seq.
                showConfirm(getString(R.string.credit_card_delete_confirm),getString(R.string.ok), getString(R.string.cancel)){

                    if (it){
                        //　削除のAPIを呼び出し、カード削除を行なうか、リロードする

                        showProgress()
                        // adapterPosition is read when the dialog is answered and used as an index
                        // into mTargetList.
                        CreditCardModel.getInstance().deleteCreditCard(
                            requireContext(),
                            mTargetList[viewHolder.adapterPosition].data?.card_seq ?: ""
                        ) { commonMessageApiResult, error ->
                            GlobalScope.launch(Dispatchers.Main) {
                                // プログレスダイアログ終了
                                dismissProgress()
                                if (error == null) {
                                    // A successful delete refetches the whole list, which shows
                                    // the progress dialog again.
                                    refresh()
                                } else {
                                    showErrorMessage(error)
                                }
                            }
                        }
                    }else{
                        reload()
                    }
                }
            }

            // Paints a coloured strip and a delete label in the space the row uncovers while it
            // slides.
            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // The default implementation moves the row by dX. The strip is then sized from dX
                // so that it fills exactly the uncovered area.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                val itemView = viewHolder.itemView
                val background = ColorDrawable()
                background.color = Color.parseColor("#2CA7E8")
                // A left swipe gives a negative dX. Example: right 1080 and dX -300 give a strip
                // from 780 to 1080. The else branch draws from the left edge for a positive or
                // zero dX.
                if (dX < 0.0f) {
                    background.setBounds(
                        itemView.right + dX.toInt(),
                        itemView.top,
                        itemView.right,
                        itemView.bottom
                    )
                } else {
                    background.setBounds(
                        itemView.left,
                        itemView.top,
                        itemView.left + dX.toInt(),
                        itemView.bottom
                    )
                }
                background.draw(c)


                // 背景に文字を貼り付けるための設定をする。
                val fontSize = CommonUtility.dpToPx(16,requireContext())
                // A new Paint is built for every frame. The label's x is the right edge minus the
                // text width minus 24dp. Its y is the row's vertical middle plus half the font
                // size minus 2dp. Example: top 0, bottom 200, font 48px and 2dp = 6px give y = 24
                // + 100 - 6 = 118.
                val paint = Paint()
                paint.color = Color.WHITE
                paint.isAntiAlias = true
                paint.textSize = fontSize.toFloat()
                // テキストを描画するのに必要な幅を取得して、xをずらす位置を格納しておく
                val deviderX = paint.measureText(getString(R.string.delete))
                // 背景に文字を貼り付ける
                c.drawText(
                    getString(R.string.delete),
                    itemView.right.toFloat() - deviderX - CommonUtility.dpToPx(24,requireContext()),
                    itemView.top.toFloat() + fontSize.toFloat()/2 + ((itemView.bottom.toFloat() - itemView.top.toFloat()) / 2) - CommonUtility.dpToPx(2, requireContext()),
                    paint
                )
            }

        })
    }
}
