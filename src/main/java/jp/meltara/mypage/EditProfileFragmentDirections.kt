/*
 * Builds navigation actions that leave the profile edit screen. One action goes to the address
 * input destination and carries five address values in a Bundle. The other goes to the telephone
 * edit destination and carries no arguments. The constructor is private, so callers get either
 * action only through the companion factories.
 */
package jp.meltara.mypage

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.meltara.R

class EditProfileFragmentDirections private constructor() {
  private data class ActionNavMypageEditToInputAddress(
    val zip: String,
    val pref: Int,
    val addressCity: String,
    val addressTown: String,
    val addressBuild: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_mypage_edit_to_input_address

    /**
     * The Bundle keys are snake_case even though the properties are camelCase, for example
     * addressCity becomes "address_city". The destination must read these exact key strings.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("zip", this.zip)
        result.putInt("pref", this.pref)
        result.putString("address_city", this.addressCity)
        result.putString("address_town", this.addressTown)
        result.putString("address_build", this.addressBuild)
        return result
      }
  }

  companion object {
    fun actionNavMypageEditToInputAddress(
      zip: String,
      pref: Int,
      addressCity: String,
      addressTown: String,
      addressBuild: String
    ): NavDirections = ActionNavMypageEditToInputAddress(zip, pref, addressCity, addressTown,
        addressBuild)

    /**
     * No arguments are passed here. The new telephone number comes back through the back stack
     * instead, not through this action.
     */
    fun actionNavMypageEditToEditTel(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_mypage_edit_to_edit_tel)
  }
}
