/*
 * Provides a base RecyclerView row holder that returns a swiped row to its resting layout.
 * setFilterView stores the row's main content view, its filter overlay and two icons, and must be
 * called first: until then both reset methods return at the overlay check without animating.
 * cancelSwipe animates the reset at once, while clearSwipe hides the views, waits 500 ms on the
 * main looper, then moves them back out of sight. Both methods clear isAnimation on entry, and
 * isMove is cleared when the main view's animation ends.
 */
package jp.meltara.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.common.CommonUtility

abstract class BaseListViewHolder(
    val context: Context,
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * The content view that the reset animations slide back to an X of 16 dp.
     */
    var mainView: ViewGroup? = null
    var filterView: ViewGroup? = null
    var filterLeftIcon: ImageView? = null
    var filterRightIcon: ImageView? = null
    /**
     * This class only ever sets this to false, when the main view's return animation ends.
     */
    var isMove: Boolean = false
    /**
     * This class only ever sets this to false, at the start of cancelSwipe and clearSwipe.
     */
    var isAnimation: Boolean = false

    /**
     * set animation view
     */
    fun setFilterView(mainView: ViewGroup, filterView: ViewGroup, filterLeftIcon: ImageView, filterRightIcon: ImageView) {
        this.mainView = mainView
        this.filterView = filterView
        this.filterLeftIcon = filterLeftIcon
        this.filterRightIcon = filterRightIcon
    }

    /**
     * cancel animation
     *
     */
    fun cancelSwipe() {
        isAnimation = false
        // If filterView is still null, the safe call gives null, which is not VISIBLE, so the
        // method returns. Calls made before setFilterView, or on a row whose overlay is already
        // hidden, do nothing.
        if (filterView?.visibility != View.VISIBLE) return
        filterView?.visibility = View.GONE
        // The overlay is hidden before this check, so a row with a missing icon still loses its
        // overlay but gets no animation.
        if (filterView == null || filterLeftIcon == null || filterRightIcon == null) return

        // Only an end value is given, so the animator starts from the view's current X. With no
        // duration set, it uses the platform default of 300 ms.
        val anime = ObjectAnimator.ofPropertyValuesHolder(
            mainView,
            PropertyValuesHolder.ofFloat(View.X, CommonUtility.dpToPx(16, context))
            ).apply {
            val animeLis =object : Animator.AnimatorListener{
                override fun onAnimationEnd(animation: Animator) {
                    // Removes this one-shot listener so it does not fire again if the animator is
                    // run a second time.
                    animation.removeListener(this)
                    animation.duration = 100
                    (this as? ValueAnimator)?.reverse()
                    isMove = false
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            }
            addListener(animeLis)
        }
        anime.start()
        // Moves the icon back to its layout left, which sets its translation to zero. For example,
        // with left 40 and current X 120, it animates from 120 to 40. At the same time, alpha runs
        // from 0 to 0.4.
        ObjectAnimator.ofPropertyValuesHolder(
            filterLeftIcon,
            PropertyValuesHolder.ofFloat(View.X, filterLeftIcon!!.left.toFloat()),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 0.4f)
            ).apply {
            val anime =object : Animator.AnimatorListener{
                override fun onAnimationEnd(animation: Animator) {
                    animation.removeListener(this)
                    animation.duration = 0
                    (this as? ValueAnimator)?.reverse()
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            }
            addListener(anime)
        }.start()
        ObjectAnimator.ofPropertyValuesHolder(
            filterRightIcon,
            PropertyValuesHolder.ofFloat(View.X, filterRightIcon!!.left.toFloat()),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 0.4f)
            ).apply {
            val anime =object : Animator.AnimatorListener{
                override fun onAnimationEnd(animation: Animator) {
                    animation.removeListener(this)
                    animation.duration = 0
                    (this as? ValueAnimator)?.reverse()
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            }
            addListener(anime)
        }.start()
    }

    /**
     * clear animation view
     *
     */
    fun clearSwipe() {
        // Ends in the same layout as cancelSwipe, but the views are hidden while they move, so the
        // row snaps back out of sight.
        isAnimation = false
        if (filterView?.visibility != View.VISIBLE) return
        filterView?.visibility = View.GONE
        if (filterView == null || filterLeftIcon == null || filterRightIcon == null) return

        // The icons stay invisible from now until their own animations end, so the delay and the
        // movement are never seen.
        filterLeftIcon?.visibility = View.INVISIBLE
        filterRightIcon?.visibility = View.INVISIBLE
        // The delayed block keeps a reference to this holder and runs 500 ms later whether or not
        // the row has been rebound in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            // The main view is hidden while it moves back to 16 dp and is shown again when that
            // animation ends.
            mainView?.visibility = View.INVISIBLE
            ObjectAnimator.ofPropertyValuesHolder(
                mainView,
                PropertyValuesHolder.ofFloat(View.X, CommonUtility.dpToPx(16, context))
                ).apply {
                val animeLis =object : Animator.AnimatorListener{
                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        animation.duration = 0
                        (this as? ValueAnimator)?.reverse()
                        isMove = false
                        mainView?.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                }
                addListener(animeLis)
            }.start()
            ObjectAnimator.ofPropertyValuesHolder(
                filterLeftIcon,
                PropertyValuesHolder.ofFloat(View.X, filterLeftIcon!!.left.toFloat()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 0.4f)
                ).apply {
                val anime =object : Animator.AnimatorListener{
                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        animation.duration = 0
                        (this as? ValueAnimator)?.reverse()
                        // The icon is shown again only after its alpha has reached 0.4 and it is
                        // back at its layout position.
                        filterLeftIcon?.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                }
                addListener(anime)
            }.start()
            ObjectAnimator.ofPropertyValuesHolder(
                filterRightIcon,
                PropertyValuesHolder.ofFloat(View.X, filterRightIcon!!.left.toFloat()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 0.4f)
                ).apply {
                val anime =object : Animator.AnimatorListener{
                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        animation.duration = 0
                        (this as? ValueAnimator)?.reverse()
                        filterRightIcon?.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                }
                addListener(anime)
            }.start()
        }, 500)
    }
}
