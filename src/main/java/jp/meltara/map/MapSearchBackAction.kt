/*
 * Triggers the host activity's back press, or does nothing when the fragment is detached.
 */
package jp.meltara.map

class MapSearchBackAction(private val fragment: MapSearchFragment): () -> Unit{
    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}
