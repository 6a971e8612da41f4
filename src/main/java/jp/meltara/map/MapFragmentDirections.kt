/*
 * Builds the argument-free navigation action from the map screen to map search.
 */
package jp.meltara.map

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.meltara.R

class MapFragmentDirections private constructor() {
    companion object {
        fun actionNavMapToNavMapSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_nav_map_to_nav_map_search)
    }
}
