/*
 * Abstract base for a fragment that shows a Google map. It forwards the fragment lifecycle to
 * mMapView, positions the camera once the map is ready, and tracks the markers it adds. Markers
 * tagged "current" are held alone in mCurrentMarker, while all others go into mMarkerList; the
 * icon-change and clear methods act on those two holders. Camera moves save the zoom through
 * CommonUtility and report the new center to the subclass through onMoveCenterPosition, and marker
 * taps go to onTapMarker. Every map operation goes through the nullable mMap, so calls made before
 * onMapReady do nothing or return null.
 */
package jp.meltara.base

import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.util.Log

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.util.ArrayList

import jp.meltara.common.CommonUtility

/**
 * MapFragmentの抽象クラス
 */
abstract class BaseMapFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Each lifecycle override below calls super first and then forwards to this view; while it is
     * null, the forwarding is skipped.
     */
    var mMapView: MapView? = null
    protected var mMap: GoogleMap? = null
    protected var mMarkerList:ArrayList<Marker> = arrayListOf() // 山ピン一覧
    protected var mCurrentMarker:Marker? = null // 現在地の山ピン
    /**
     * Read and then cleared by onMapReady, so a center set here is applied to one map-ready only.
     */
    protected var mInitCenter: LatLng? = null
    /**
     * Updated by the camera-move listener with the latest camera target.
     */
    protected var mLastCenter: LatLng? = null

    // Mapを表示する都度に必要な処理
    override fun onStart() {
        super.onStart()
        mMapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mMapView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView?.onLowMemory()
    }

    /**
     * GoogleMapの初期表示後に実行される処理
     *
     * @param googleMap
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Map作成
        mMap = googleMap

        // A passed-in center takes priority over the saved last location. Clearing mInitCenter
        // means a later onMapReady falls back to the last location instead of reusing the passed
        // value.
        val initCenter = mInitCenter ?: CommonUtility.getLastLocation(requireContext())
        mInitCenter = null
        val zoomValue = getZoomValue()

        // 渡されたmInitCenterが無い場合は、最後の画面位置を表示させる:
        if (initCenter != null) {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(initCenter.latitude, initCenter.longitude), zoomValue))
        } else {
            // Used when there is neither an initial center nor a saved last location; the zoom
            // still comes from getZoomValue.
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(35.672120,139.764600), zoomValue))
        }

        // カメラ移動時の処理をセット
        mMap?.setOnCameraMoveListener{
            // Runs on every camera move, so the zoom is saved and the subclass is notified many
            // times during a single drag.
            val cameraPosition = mMap?.cameraPosition
            if(cameraPosition != null){
                mLastCenter = cameraPosition.target
                // 最後のズーム位置を保存
                CommonUtility.saveLastZoom(requireContext(), cameraPosition.zoom)
                // 現在のマップの中心座標を返す
                onMoveCenterPosition(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom)
            }
        }

        // マーカータップ時のイベント処理をセット
        mMap?.setOnMarkerClickListener { marker ->
            try {
                val mId:String = marker.id
                // Calling toString on a null tag yields the string "null", so onTapMarker receives
                // that text rather than a null.
                val mTag:String = marker.tag.toString()
                onTapMarker(mId, mTag)
                // Returning true consumes the tap, so the map's default tap behaviour is skipped. An
                // exception from onTapMarker is logged and the tap is left to the default behaviour.
                true
            }catch(e:Exception){
                Log.e("BaseMapFragment", "onTapMarker failed", e)
                false
            }
        }
    }

    /**
     * ズーム値を取得する
     */
    abstract fun getZoomValue(): Float

    /**
     * 指定した座標へ移動する
     * @param latitude 緯度
     * @param longitude 経度
     */
    fun moveTo(latitude:Double, longitude:Double){
        val cameraUpdate = CameraUpdateFactory.newLatLng(LatLng(latitude, longitude))
        mMap?.moveCamera(cameraUpdate)
    }

    /**
     * マップの表示範囲の半径を取得する
     *
     * @return 半径
     */
    fun getMapRadius(): Float? {
        var visibleRegion = mMap?.projection?.visibleRegion

        visibleRegion?.let {
            val top_left = Location("topLeft") // 左上の位置情報
            top_left.setLatitude(it.farLeft.latitude)
            top_left.setLongitude(it.farLeft.longitude)
            val top_right = Location("topReft") // 右上の位置情報
            top_right.setLatitude(it.farRight.latitude)
            top_right.setLongitude(it.farRight.longitude)
            val bottom_left = Location("bottomLeft") // 左下の位置情報
            bottom_left.setLatitude(it.nearLeft.latitude)
            bottom_left.setLongitude(it.nearLeft.longitude)
            val distance1 = top_left.distanceTo(top_right) // 横の距離
            val distance2 = top_left.distanceTo(bottom_left) // 縦の距離
            var distance:Float

            // The shorter side of the visible region is used so the radius fits inside the view.
            // For example, a width of 4000 m and a height of 6000 m give 4000, which is halved to
            // 2000 m and returned as 2.0 km.
            if(distance1 > distance2) {
                distance = distance2
            } else {
                distance = distance1
            }

            distance = distance / 2

            return distance / 1000
        }
        // Reached only when mMap or its projection is unavailable, for example before onMapReady.
        return null

    }

    /**
     * マップのセンター情報を取得
     *
     * @return 中心座標
     */
    fun getCenter(): LatLng? = mMap?.cameraPosition?.target

    /**
     * 指定した座標にマーカーを追加する
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param tag タグ
     * @param drawableResId アイコン
     */
    fun addMarker(latitude:Double, longitude:Double, tag:String, drawableResId: Int? = null): String? {
        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(latitude, longitude))
        markerOptions.draggable(false) // ドラッグ（移動）の許可
        if(drawableResId != null){
            val iconBitmap = BitmapDescriptorFactory.fromResource(drawableResId)
            markerOptions.icon(iconBitmap)
        }

        // mMap is null before onMapReady; in that case no marker is created and the method returns
        // null.
        val marker:Marker? = mMap?.addMarker(markerOptions)

        if(marker != null) marker.tag = tag // マーカーにタグを設定

        if(marker != null) {
            // The exact tag "current" routes the marker to mCurrentMarker, replacing the held
            // reference; any other tag appends it to mMarkerList.
            if(tag == "current"){
                mCurrentMarker = marker
            }else{
                mMarkerList.add(marker)
            }
        }

        return marker?.id
    }

    /**
     * 指定した座標にBitmapアイコンのマーカーを追加する
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param tag タグ
     * @param bitmap アイコンのBitmap
     * @param isSelected 選択されているか否か
     */
    fun addBitmapMarker(latitude:Double, longitude:Double, tag:String, bitmap: Bitmap? = null, isSelected:Boolean = false): String? {
        val markerOptions = MarkerOptions()
        markerOptions.position(LatLng(latitude, longitude))
        markerOptions.draggable(false) // ドラッグ（移動）の許可
        if(bitmap != null){
            val iconBitmap = BitmapDescriptorFactory.fromBitmap(bitmap)
            markerOptions.icon(iconBitmap)
        }

        val marker:Marker? = mMap?.addMarker(markerOptions)

        if(marker != null) marker.tag = tag // マーカーにタグを設定

        if(marker != null) {

            if(isSelected){
                // A zIndex of 10 draws the selected marker above unselected ones at 1, and the
                // selected marker is also centered at the last saved zoom.
                marker.zIndex = 10f
                zoomSelectMarker(marker)
            }else{
                marker.zIndex = 1f
            }

            if(tag == "current"){
                mCurrentMarker = marker
            }else{
                mMarkerList.add(marker)
            }
        }

        return marker?.id
    }

    /**
     * 選択時に画面中心にする
     *
     * @param marker
     */
    fun zoomSelectMarker(marker: Marker){
        // requireContext throws when the fragment is detached, so the camera move is skipped in
        // that case.
        if(context != null) {
            // 最後のズーム倍率を取得
            val zoom:Float = CommonUtility.getLastZoom(requireContext())
            // 選択したマーカーを中心に移動する
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(marker.position.latitude, marker.position.longitude), zoom))
        }
    }

    /**
     * マーカーをタップした時の処理
     *
     * @param id Markerid
     * @param tag Markertag
     */
    abstract fun onTapMarker(id:String, tag:String)

    /**
     * マップの中心座標が移動した時の処理
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param zoom ズーム
     */
    abstract fun onMoveCenterPosition(latitude:Double, longitude:Double, zoom:Float)

    /**
     * 指定タグのマーカーのアイコンを変更する(現在地を除く)
     *
     * @param tag Markertag
     * @param drawableResId リソースID
     */
    fun changeMarkerIcon(tag:String, drawableResId:Int) {
        // Only mMarkerList is searched, and this guard makes a "current" request do nothing. Every
        // listed marker whose tag equals the argument is updated, so duplicate tags all change.
        if(tag != "current") {
            mMarkerList.forEach { marker ->
                if (marker.tag == tag) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(drawableResId))
                }
            }
        }
    }

    /**
     * 指定タグのマーカーのアイコンを変更する(現在地を除く)
     *
     * @param tag Markertag
     * @param bitmap アイコンのBitmap
     */
    fun changeMarkerIcon(tag:String, bitmap: Bitmap) {
        if(tag != "current") {
            mMarkerList.forEach { marker ->
                if (marker.tag == tag) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }
            }
        }
    }

    /**
     * 指定値の山ピンを削除する
     *
     * @param tag 検索したいタグを指定
     */
    fun clearMarker(tag:String? = null){
        // A null tag removes every listed marker not tagged "current"; a non-null tag removes only
        // the exact matches.
        mMarkerList.forEach { marker ->
            if((tag == null && marker.tag != "current") || tag == marker.tag){
                marker.remove() // マーカーから削除
            }
        }

        // mCurrentMarker is kept apart from the list, so it is removed only on an explicit
        // "current" request, and its reference is then cleared.
        if(tag == "current") {
            mCurrentMarker?.remove() // マーカーから削除
            mCurrentMarker = null
        }
    }

    /**
     * 全てのマーカーを削除する(現在地を除く)
     */
    fun clearAllMarker(){
        mMarkerList.forEach { marker ->
            if(marker.tag != "current"){
                marker.remove() // マーカーから削除
            }
        }
        // The list is emptied after the removals, so later icon changes and clears no longer see
        // these markers; mCurrentMarker is left as it is.
        mMarkerList.clear()
    }

    /**
     * 全てのマーカーを削除する(現在地の山ピンを含む)
     */
    fun clearAllMarkerWithCurrent(){
        // The current marker is removed and its reference dropped first, because clearAllMarker
        // never touches it.
        mCurrentMarker?.remove() // マーカーから削除
        mCurrentMarker = null
        clearAllMarker()
    }
}
