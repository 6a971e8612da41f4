package jp.meltara.api

// チェックポイントデータ
data class CheckPointData(
    val t_stamprally_spot_id: Int,           // チェックポイントID
    val t_spot_id: Int,                      // チェックポイント詳細ID
    val spot_name: String,                   // チェックポイント名
    val stamp_date: String?,                 // 取得日時{yyyy.mm.dd}
    val lat: Double,                         // 緯度
    val lon: Double,                         // 経度
    val distance: Double?,                   // スタンプがゲット可能な範囲の半径距離[m]（気づきチェックポイントの時は半径管理無し→null）
    val location_f: Int,                     // 位置管理 有効、無効フラグ（0は無効、1を有効）
    val qrcode_f: Int,                       // qrcode_f　0:qrコード未読み取り、1:qrコード読み取り済み
    val main_image_url: String,              // メイン画像URL
    val station_name: String,                // 駅名
    val acquired_f: Int,                     // 取得済みフラグ（0:未取得、1:取得済み）
    val stamp_available_f: Int,              // スタンプ利用可能フラグ（0:不可、1:可）
    val stamp_get_range: Int                 // スタンプを取得できる範囲[m]
)
