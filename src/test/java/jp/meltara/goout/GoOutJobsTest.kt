package jp.meltara.goout

import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import jp.meltara.TestHost
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Jobs E1-E4: favourites, the going-out list (plans and saved reviews) and the browsing history. */
@RunWith(PhoneRunner::class)
@Config(qualifiers = "h1200dp") // a list of three plans on one screen
class GoOutJobsTest {

    private fun Member.info(path: String, vararg kv: Pair<String, Any>) = JSONObject(page(path, *kv)).getJSONObject("info")

    /** Names in a list the server holds for this member, in its order. */
    private fun names(list: JSONObject, key: String = "name") =
        (0 until list.getJSONArray("list").length()).map { list.getJSONArray("list").getJSONObject(it).optString(key) }

    private fun Member.plan(type: Int, id: Int) = info("/api/odekake/edit", "target_type" to type, "target_id" to id).getString("odekake_id")

    /** One look at the screen: it shows each text and none of not. */
    private fun Phone.sees(vararg texts: String, not: List<String> = listOf()) {
        val s = screen()
        assertTrue(s, texts.all { it in s } && not.none { it in s })
    }

    private fun Phone.tab(n: Int): Phone {
        (view("tab_layout") as TabLayout).getTabAt(n)!!.select()
        return waitMs(700)
    }

    private fun Phone.choose(condition: String): Phone {
        val s = view("condition") as Spinner
        s.setSelection((0 until s.count).first { s.getItemAtPosition(it) == condition })
        return waitMs(0)
    }

    @Test
    fun e1_favouritesMoveFromWantToWentAndLeaveWithCountsKept() {
        val m = Member()
        m.page("/api/favorite/edit", "target_type" to 1, "target_cd" to "S002", "favorite_type" to 2)
        m.page("/api/favorite/edit", "target_type" to 1, "target_cd" to "S001", "favorite_type" to 1)
        m.page("/api/favorite/edit", "target_type" to 1, "target_cd" to "S003", "favorite_type" to 1)
        m.page("/api/favorite/edit", "target_type" to 2, "target_cd" to "E001", "favorite_type" to 1)
        val p = m.signIn().tap("nav_favorite")
        p.sees("\"行きたい(2)\"", "\"行った(1)\"")

        p.tap("btn_went") // the newest want (S003) is marked as went
        p.sees("「行った」に登録しました", "\"行きたい(1)\"", "\"行った(2)\"")
        p.tap("btn_want") // the remaining want (S001) is un-wanted: the went count stays
        p.sees("お気に入りから外しました", "\"行きたい(0)\"", "\"行った(2)\"")
        val server = m.info("/api/favorite", "target_type" to 1)
        assertEquals(0, server.getJSONObject("favorite_type_1").getInt("hit_count"))
        val went = names(server.getJSONObject("favorite_type_2"))
        assertTrue(went.toString(), went.size == 2 && "北町そば処" in went && "中央駅前カフェ" !in went)

        p.tap("switch_target") // events
        p.sees("中央駅ジャズナイト", "\"行きたい(1)\"")
    }

    @Test
    fun e2_goOutPlanMarkedWantWithMemoThenRemoved() {
        val m = Member()
        m.plan(1, 1)
        val p = m.signIn().tap("nav_go_out").tab(1)
        p.sees("中央駅前カフェ")

        p.tap("btn_want")
        assertEquals(1, m.info("/api/odekake", "target_type" to 1).getJSONArray("list").getJSONObject(0).getInt("good_f"))

        p.tap("ic_extra")
        assertTrue(p.screen(), p.activity() is EditMemoActivity)

        p.type("memo", "朝に行く").tap("btn_regist")
        p.sees("更新しました")
        p.tap("OK")
        p.sees("\"朝に行く\"")

        p.tap("btn_mode")
        p.sees("行きたい・行ったの登録や削除ができます")
        p.tap("btn_ok").tap("ic_extra")
        p.sees("メモと「行きました」の記録も削除されます")
        p.tap("btn_ok")
        p.sees("おでかけリストから削除しました")
        p.tap("btn_mode")
        p.sees("おでかけリストはまだありません")
        assertEquals(0, m.info("/api/odekake", "target_type" to 1).getInt("all_count"))
    }

    @Test
    fun e3_savedReviewLikedThenRemoved() {
        val m = Member()
        m.plan(6, 501)
        m.plan(6, 502)
        val p = m.signIn().tap("nav_go_out").tab(4)
        p.sees("家族で楽しめた") // newest post first

        p.tap("ic_good")
        assertEquals(listOf(1, 0), m.info("/api/odekake", "target_type" to 6).getJSONArray("list").let { l -> (0 until l.length()).map { l.getJSONObject(it).getInt("good_f") } })

        p.tap("btn_mode").tap("btn_ok").tap("ic_good")
        p.sees("保存したクチコミを削除しますか？")
        p.tap("btn_ok")
        p.sees("おでかけリストから削除しました")
        p.tap("btn_mode")
        p.sees("朝の一杯に", not = listOf("家族で楽しめた"))
        assertEquals(listOf("朝の一杯に"), names(m.info("/api/odekake", "target_type" to 6), "review_title"))
        p.tap("朝の一杯に") // the review's page opens
        assertTrue(p.screen(), p.activity() is jp.meltara.common.CommonWebViewWithHeaderActivity && p.screen().contains("/webview/review/detail/?t_lets_review_id=501"))
    }

    @Test
    fun e4_historyShownThenClearedForOneTab() {
        val m = Member()
        m.page("/api/event", "event_cd" to "E001", "limit" to 1) // detail pages viewed
        m.page("/api/spot", "spot_cd" to "S001", "limit" to 1)
        val p = m.signIn().tap("nav_mypage").tap("history")
        p.sees("中央駅ジャズナイト")
        p.tap("中央駅ジャズナイト") // the detail page opens
        assertTrue(p.screen(), p.activity() is jp.meltara.common.CommonWebViewWithHeaderActivity)
        p.back()

        p.tap("btn_delete")
        p.sees("イベントの閲覧履歴をすべて削除しますか？")
        p.tap("はい")
        p.sees("閲覧履歴を削除しました", not = listOf("中央駅ジャズナイト"))
        assertEquals(0, m.info("/api/browsing_history", "target_type" to 2).getInt("hit_count"))
        assertEquals(listOf("中央駅前カフェ"), names(m.info("/api/browsing_history", "target_type" to 1)))
    }

    @Test
    fun savedReviewsArePagedTwentyAtATime() {
        val m = Member()
        repeat(21) { n ->
            val id = m.info("/api/review/register", "level" to 1, "target_type" to 1, "target_id" to "S00${n % 8 + 1}",
                "evaluation_score" to 3, "review_text" to "感想$n").getInt("review_id")
            m.plan(6, id)
        }
        val p = m.signIn().tap("nav_go_out").tab(4)
        val list = p.view("goOutListView") as RecyclerView
        assertEquals(20, list.adapter!!.itemCount)
        list.scrollToPosition(19)
        p.waitMs(200)
        assertEquals(21, list.adapter!!.itemCount)
        p.waitMs(200) // at the end nothing more is asked for
        assertEquals(21, list.adapter!!.itemCount)
    }

    @Test
    fun conditionsFilterTheSpotAndEventPlans() {
        val m = Member()
        m.info("/api/odekake/attribute_edit", "odekake_id" to m.plan(1, 1), "target_type" to 1) // want
        m.info("/api/odekake/attribute_edit", "odekake_id" to m.plan(1, 2), "target_type" to 2) // went
        m.plan(1, 3)
        m.plan(2, 101)
        m.plan(2, 104) // ended in October
        val p = m.signIn().tap("nav_go_out")
        p.sees("中央駅ジャズナイト", "南浜秋の古道具市")
        p.choose("開催中・開催予定").sees("中央駅ジャズナイト", not = listOf("南浜秋の古道具市"))

        p.tab(1).sees("中央駅前カフェ", "北町そば処", "南浜雑貨店")
        p.choose("お気に入り").sees("中央駅前カフェ", not = listOf("北町そば処", "南浜雑貨店"))
        p.choose("行った").sees("北町そば処", not = listOf("中央駅前カフェ", "南浜雑貨店"))
        p.choose("まだ行っていない").sees("中央駅前カフェ", "南浜雑貨店", not = listOf("北町そば処"))
        p.choose("すべて").sees("中央駅前カフェ", "北町そば処", "南浜雑貨店")
    }

    @Test
    fun removingAPlanAsksOnlyWhenMarksOrAMemoWouldBeLost() {
        val m = Member()
        m.plan(1, 1)
        val p = m.signIn().tap("nav_go_out").tab(1)
        p.tap("btn_mode").sees("行きたい・行ったの登録や削除ができます")
        p.tap("btn_ok").tap("btn_mode").tap("btn_mode").sees("\"戻る\"", not = listOf("行きたい・行ったの登録や削除ができます")) // told once

        p.tap("ic_extra").sees("おでかけリストから削除しました", not = listOf("削除しますか")) // nothing marked: no question
        p.tap("ic_extra").sees("おでかけリストに追加しました") // tapped again: back in the list
        assertEquals(1, m.info("/api/odekake", "target_type" to 1).getInt("all_count"))

        p.tap("btn_mode").tap("btn_went").tap("btn_mode").tap("ic_extra")
        p.sees("おでかけリストから削除しますか？")
        p.tap("btn_cancel").sees("\"戻る\"", not = listOf("削除しました"))
        assertEquals(1, m.info("/api/odekake", "target_type" to 1).getJSONArray("list").getJSONObject(0).getInt("went_f"))
    }

    @Test
    fun emptyListsSayTheyAreEmptyAndAVisitorIsAskedToLogIn() {
        TestHost.grantStartPermissions()
        val visitor = Phone.launch().waitMs(1000)
        visitor.tap("btn_app_start").tap("btn_app_start").tap("btn_start")
        visitor.tap("nav_go_out").sees("この機能を利用するには会員登録またはログインが必要です。")

        val p = Member().signIn().tap("nav_favorite")
        p.sees("行きたい場所はまだありません", "\"行きたい(0)\"", "\"行った(0)\"")
        p.tap("行った(0)").waitMs(700).sees("行った場所はまだありません")
        p.tap("nav_go_out").sees("おでかけリストはまだありません")
        p.tap("nav_mypage").tap("history").tap("btn_delete")
        assertTrue(p.screen(), p.dialogs().isEmpty()) // nothing to delete: no question, no call
    }
}
