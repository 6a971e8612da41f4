/*
 * Declares the callbacks a page uses to reach its host: reload a target type, lock paging, reflect
 * an added or removed favorite, and flip the switch.
 */
package jp.meltara.favorite

import jp.meltara.api.FavoriteData
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType

interface FavoriteListPagerNotificationListener {
    fun refresh(targetType: TargetType)
    fun setEnabled(enable: Boolean)
    fun onAddItem(targetType: TargetType, favoriteType: FavoriteType, data: FavoriteData)
    fun onRemoveItem(targetType: TargetType, favoriteType: FavoriteType, cd: String)
    fun onSwitchChange(isChecked: Boolean)
}
