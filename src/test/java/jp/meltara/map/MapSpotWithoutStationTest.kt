package jp.meltara.map

import jp.meltara.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import jp.meltara.stub.console.PhoneRunner
import org.robolectric.annotation.Config

/** D1 with a spot that has no station near it (the server lists no station for it): the map still shows it. */
@RunWith(PhoneRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapSpotWithoutStationTest {
    init {
        TestHost.serverWithSeed { seed ->
            seed.getAsJsonArray("spots").map { it.asJsonObject }.first { it.get("spot_cd").asString == "S006" }.remove("station_cd")
        }
    }

    @Before
    fun before() = freshMapProcess()

    @After
    fun after() = leaveMapProcess()

    @Test
    fun aSpotWithoutAStationShowsOnTheMap() {
        val phone = startApp().tap("nav_map").waitMs(1500)
        assertEquals(phone.screen(), listOf("S001", "S006"), phone.pins())
        phone.tap("S006")
        assertEquals(phone.screen(), "中央美術館", phone.text("name"))
    }
}
