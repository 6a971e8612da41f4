package jp.meltara.goout

import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs E1-E4: favourites, the going-out list (plans and saved reviews) and the browsing history. */
@RunWith(PhoneRunner::class)
class GoOutJobsTest {

    private fun Member.info(path: String, vararg kv: Pair<String, Any>) = JSONObject(page(path, *kv)).getJSONObject("info")

    /** Names in a list the server holds for this member, in its order. */
    private fun names(list: JSONObject, key: String = "name") =
        (0 until list.getJSONArray("list").length()).map { list.getJSONArray("list").getJSONObject(it).optString(key) }

    private fun Member.plan(type: Int, id: Int) = info("/api/odekake/edit", "target_type" to type, "target_id" to id).getString("odekake_id")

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
        assertTrue(p.screen(), p.screen().contains("\"行きたい(2)\"") && p.screen().contains("\"行った(1)\""))

        p.tap("btn_went") // the newest want (S003) is marked as went
        var s = p.screen()
        assertTrue(s, s.contains("「行った」に登録しました") && s.contains("\"行きたい(1)\"") && s.contains("\"行った(2)\""))
        p.tap("btn_want") // the remaining want (S001) is un-wanted: the went count stays
        s = p.screen()
        assertTrue(s, s.contains("お気に入りから外しました") && s.contains("\"行きたい(0)\"") && s.contains("\"行った(2)\""))
        val server = m.info("/api/favorite", "target_type" to 1)
        assertEquals(0, server.getJSONObject("favorite_type_1").getInt("hit_count"))
        val went = names(server.getJSONObject("favorite_type_2"))
        assertTrue(went.toString(), went.size == 2 && "北町そば処" in went && "中央駅前カフェ" !in went)

        p.tap("switch_target") // events
        assertTrue(p.screen(), p.screen().contains("中央駅ジャズナイト") && p.screen().contains("\"行きたい(1)\""))
    }
}
