/*
 * Turns a long-press horizontal drag on a list row into a left or right choice, with animated
 * feedback along the way. The ItemTouchHelper callback gets every drag frame in onChildDraw. The
 * first frame reveals the holder's filter view and pops both icons in; later frames compare dX
 * with fractions of the filter view's width to highlight a side, clear the highlight or commit to
 * a side. Each row's progress lives in the holder's isAnimation and isMove flags, so a commit can
 * only follow an earlier highlight frame. Subclasses supply the swipedLeft/swipedRight reactions
 * and the pager toggles, and clearView passes unfinished gestures to the holder's cancelSwipe.
 */
package jp.meltara.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * mItemTouchHelper only takes effect once attachToRecyclerView has been called on it with the
 * list.
 */
abstract class BaseListFragment : BaseFragment() {

    /**
     * Drag and swipe flags are both LEFT|RIGHT, but swiping is turned off below, so the gesture
     * arrives as a long-press drag whose horizontal offset is reported as dX.
     */
    protected val mItemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Left empty because swipe is disabled; the commit is decided from dX in onChildDraw
            // instead.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            // Returning false means a drag never reorders rows; the drag only supplies a
            // horizontal offset.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
                                , target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            // Long press is the gesture that starts the drag for this callback.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
                                     , dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                // The default drawing translates the row by dX and dY, so the row follows the
                // finger before the custom feedback runs.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                // Only frames with the finger down are handled; frames after release have
                // isCurrentlyActive false and get default drawing only.
                if(isCurrentlyActive && viewHolder is BaseListViewHolder) {
                    // Holders missing any of the three filter views get plain drag drawing and no
                    // choice logic.
                    if(viewHolder.filterView == null || viewHolder.filterLeftIcon == null || viewHolder.filterRightIcon == null) return

                    // A GONE filter view marks the first frame of the gesture: the pager is
                    // disabled so it does not take the horizontal drag, and both icons pop in.
                    if(viewHolder.filterView!!.visibility == View.GONE) {
                        disablePager()
                        viewHolder.filterView!!.visibility = View.VISIBLE
                        setDisplayIconAnimation(viewHolder.filterLeftIcon!!)
                        setDisplayIconAnimation(viewHolder.filterRightIcon!!)
                    } else {
                        val width = viewHolder.filterView!!.width
                        // The width stays 0 until the newly shown filter view has been laid out,
                        // and thresholds of 0 would fire on any dX.
                        if(width == 0) return

                        // Branch order matters; with width 1000, dX below -100 highlights the left
                        // side and above +100 the right. Once a side is highlighted, coming back
                        // within ±66.7 clears it. Only an existing highlight lets dX below -250 or
                        // above +250 commit, because otherwise the 10% branch matches first.
                        if(-(width.toFloat() / 10) > dX
                            && !viewHolder.isAnimation) {
                            viewHolder.isAnimation = true
                            // The chosen icon slides so its centre sits at the filter view's
                            // centre (X = width/2 - iconWidth/2, so 1000 and 80 give 460) while
                            // doubling in size.
                            var disappearAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterLeftIcon!!
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() / 2 - viewHolder.filterLeftIcon!!.width.toFloat() / 2)
                                , PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 2.0f)
                                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 2.0f)
                            )
                            disappearAnim.duration = 200
                            disappearAnim.start()

                            // The other icon fades from 0.4 to 0, so only the chosen side stays
                            // visible.
                            var alphaAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterRightIcon!!
                                , PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 0f)
                            )
                            alphaAnim.duration = 200
                            alphaAnim.start()
                        } else if(width.toFloat() / 10 < dX
                            && !viewHolder.isAnimation) {
                            viewHolder.isAnimation = true
                            // Mirror of the left case: the right icon centres and grows while the
                            // left icon fades.
                            val disappearAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterRightIcon!!
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() / 2 - viewHolder.filterRightIcon!!.width.toFloat() / 2)
                                , PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 2.0f)
                                , PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 2.0f)
                            )
                            disappearAnim.duration = 200
                            disappearAnim.start()

                            val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterLeftIcon!!
                                , PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 0f)
                            )
                            alphaAnim.duration = 200
                            alphaAnim.start()
                        } else if(viewHolder.isAnimation && -(width.toFloat() / 15) < dX && width.toFloat() / 15 > dX) {
                            // スワイプ元にもどる
                            if(dX < 0) {
                                // isAnimation is cleared at once so a new highlight can start on
                                // the next frame; when dX is exactly 0, neither branch runs and
                                // the highlight stays.
                                viewHolder.isAnimation = false
                                // Animating X back to the icon's layout left undoes the slide,
                                // since X is left plus translationX.
                                val returnPosAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterLeftIcon!!
                                    , PropertyValuesHolder.ofFloat(View.X, viewHolder.filterLeftIcon!!.left.toFloat())
                                    , PropertyValuesHolder.ofFloat(View.SCALE_X, 2.0f, 1.0f)
                                    , PropertyValuesHolder.ofFloat(View.SCALE_Y, 2.0f, 1.0f)
                                )
                                returnPosAnim.duration = 200
                                returnPosAnim.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) { viewHolder.isAnimation = false}
                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationStart(animation: Animator) {}
                                })
                                returnPosAnim.start()

                                val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterRightIcon!!
                                    , PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.4f)
                                )
                                alphaAnim.duration = 200
                                alphaAnim.start()
                            } else if(dX > 0) {
                                // Mirror for the right side: the right icon returns and the left
                                // icon fades back to 0.4.
                                viewHolder.isAnimation = false
                                val returnPosAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterRightIcon!!
                                    , PropertyValuesHolder.ofFloat(View.X, viewHolder.filterRightIcon!!.left.toFloat())
                                    , PropertyValuesHolder.ofFloat(View.SCALE_X, 2.0f, 1.0f)
                                    , PropertyValuesHolder.ofFloat(View.SCALE_Y, 2.0f, 1.0f)
                                )
                                returnPosAnim.duration = 200
                                returnPosAnim.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) { viewHolder.isAnimation = false}
                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationStart(animation: Animator) {}
                                })
                                returnPosAnim.start()

                                val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterLeftIcon!!
                                    , PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.4f)
                                )
                                alphaAnim.duration = 200
                                alphaAnim.start()
                            }
                        } else if(!viewHolder.isMove && -(width.toFloat() / 4) > dX) {
                            // isMove stays set, so this commit fires once per holder and clearView
                            // skips cancelSwipe.
                            viewHolder.isMove = true
                            // The subclass is notified before the exit animation starts; mainView
                            // and the left icon then slide to 1.5 widths past the left edge (-1500
                            // for width 1000).
                            swipedLeft(viewHolder)
                            val disappearAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.mainView
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() * -1.5f)
                            )
                            disappearAnim.duration = 200
                            disappearAnim.start()
                            val moveToLeftSideAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterLeftIcon!!
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() * -1.5f)
                            )
                            moveToLeftSideAnim.duration = 200
                            moveToLeftSideAnim.start()
                        } else if(!viewHolder.isMove && width.toFloat() / 4 < dX) {
                            // Right-side commit mirrors the left one: swipedRight runs, then
                            // mainView and the right icon move to +1.5 widths.
                            viewHolder.isMove = true
                            swipedRight(viewHolder)
                            val disappearAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.mainView
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() * 1.5f)
                            )
                            disappearAnim.duration = 200
                            disappearAnim.start()
                            val moveToRightSideAnim = ObjectAnimator.ofPropertyValuesHolder(viewHolder.filterRightIcon!!
                                , PropertyValuesHolder.ofFloat(View.X, width.toFloat() * 1.5f)
                            )
                            moveToRightSideAnim.duration = 200
                            moveToRightSideAnim.start()
                        }
                    }
                }
            }


            // Pop effect for a newly shown icon: scale goes from 0.75 to 1.5 over 200 ms, then
            // back to 1.0 over 100 ms.
            fun setDisplayIconAnimation(view: View) {
                val anim = ObjectAnimator.ofPropertyValuesHolder(view
                    , PropertyValuesHolder.ofFloat(View.SCALE_X, 0.75f, 1.5f)
                    , PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.75f, 1.5f)
                )
                anim.duration = 200
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    // The settle step starts from the listener so it runs only after the grow step
                    // ends, and the two never animate the scale at the same time.
                    override fun onAnimationEnd(animation: Animator) {
                        val anim2 = ObjectAnimator.ofPropertyValuesHolder(view
                            , PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1.0f)
                            , PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1.0f)
                        )
                        anim2.duration = 100
                        anim2.start()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                anim.start()
            }

            // Runs when the interaction ends; a visible filter view with no commit means the
            // gesture was abandoned, so the holder's cancelSwipe takes over.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // The nullable cast shadows the parameter, so rows that are not BaseListViewHolder
                // fall through the null-safe check.
                val viewHolder = viewHolder as? BaseListViewHolder
                if(viewHolder?.filterView != null && viewHolder.filterView!!.visibility == View.VISIBLE && !viewHolder.isMove) {
                    viewHolder.cancelSwipe()
                }
            }
        })

    /**
     * Called once per commit from onChildDraw with the dragged holder, before its exit animation.
     */
    abstract fun swipedLeft(viewHolder: BaseListViewHolder)
    abstract fun swipedRight(viewHolder: BaseListViewHolder)
    /**
     * disablePager is called on the first drag frame of each gesture, when the filter view is
     * first shown.
     */
    abstract fun disablePager()
    abstract fun enablePager()
}
