/*
 * Zero-argument callback that calls owner.onSelectIcon with the view captured at construction.
 */
package jp.meltara.mypage

import android.view.View

internal class SelectIconAction(
    private val owner: EditProfileFragment,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        owner.onSelectIcon(view)
    }
}
