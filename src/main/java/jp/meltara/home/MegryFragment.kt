/*
 * Inflates the FragmentMegryBinding layout and returns its root view. The onViewCreated and
 * onResume overrides only call super.
 */
package jp.meltara.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.meltara.base.BaseFragment
import jp.meltara.databinding.FragmentMegryBinding

class MegryFragment : BaseFragment() {
    /**
     * Binding
     */
    private var _mBinding: FragmentMegryBinding? = null
    /**
     * Non-null accessor over _mBinding. Reading it before onCreateView has assigned the binding
     * throws NullPointerException, so use it only between onCreateView and the end of the view's
     * life.
     */
    private val mBinding: FragmentMegryBinding get() = _mBinding!!

    /**
     * 起動
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bindingセッティング
        _mBinding = FragmentMegryBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }
}
