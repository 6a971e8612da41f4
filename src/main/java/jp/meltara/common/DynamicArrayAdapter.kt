/*
 * Renders the first view it is asked for as a placeholder showing notSelectStr, and renders every
 * later view through the normal ArrayAdapter path. setNoSelectView swaps the placeholder's text
 * for the first item. firstText exposes the placeholder's current text, so DynamicSpinner can tell
 * whether the placeholder is still showing.
 */
package jp.meltara.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class DynamicArrayAdapter : ArrayAdapter<String> {
    val resource: Int
    val objects: Array<String>
    val notSelectStr: String

    private var mNoSelectView: TextView? = null
    private var isInit = false

    constructor(context: Context, resource: Int, objects: Array<String>, notSelectStr: String) : super(context, resource, objects) {
        this.resource = resource
        this.objects = objects
        this.notSelectStr = notSelectStr
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This runs only on the very first getView call, whatever the position. The view is kept
        // so that its text can be changed later.
        if (!isInit) {
            isInit = true

            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(resource, parent, false)
            mNoSelectView = v as? TextView
            mNoSelectView?.text = notSelectStr
            // If the layout's root is not a TextView, the cast yields null and the call falls
            // through to the normal rendering.
            if (mNoSelectView != null) {
                return mNoSelectView!!
            }
        }

        return super.getView(position, convertView, parent)
    }

    fun setNoSelectView() {
        // The objects array must hold at least one item, otherwise this index throws.
        mNoSelectView?.text = objects[0]
        notifyDataSetChanged()
    }

    val firstText: String?
        get() = mNoSelectView?.text?.toString()
}
