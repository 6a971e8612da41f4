/*
 * Supplies the navigation action from the check screen to the check list, passing the chosen spot
 * id to the destination in an argument bundle.
 */
package jp.meltara.miniapp.megry.check

import android.os.Bundle

import androidx.navigation.NavDirections

import jp.meltara.R

class MegryCheckFragmentDirections private constructor() {
  private data class ActionMegryNavCheckToMegryNavCheckList(
    val stamprallySpotId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_megry_nav_check_to_megry_nav_check_list

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The destination reads the spot id as an Int under this key.
      result.putInt("stamprally_spot_id", this.stamprallySpotId)
      return result
    }
  }

  companion object {
    fun actionMegryNavCheckToMegryNavCheckList(stamprallySpotId: Int): NavDirections =
        ActionMegryNavCheckToMegryNavCheckList(stamprallySpotId)
  }
}
