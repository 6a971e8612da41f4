/*
 * Finishes the phone number edit only when the fragment is an EditTelFragment. It passes the
 * number held in the shared reference, read at the moment the action runs.
 */
package jp.meltara.base

import jp.meltara.mypage.EditTelFragment
import kotlin.jvm.internal.Ref

internal class EditTelFinishAction(
    private val fragment: BaseWebViewFragment,
    private val tel: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        (fragment as? EditTelFragment)?.finish(tel.element)
    }
}
