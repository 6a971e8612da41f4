/*
 * Holds one notification record in mutable fields, each of which may be null.
 */
package jp.meltara.api

data class NotificationData(
    var t_notification_id:Int?,
    var notification_type:Int?,
    var image_url:String?,
    var notification_text:String?,
    var link_url:String?,
    var read_f:Int?,
    var create_date:String?,
    var update_date:String?
)
