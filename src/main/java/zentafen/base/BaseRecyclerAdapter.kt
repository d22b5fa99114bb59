/*
 * Supplies a generic RecyclerView adapter in which subclasses give a layout id and fill each row
 * in bindView, while this class inflates rows, counts items and dispatches row clicks. The item
 * list is one nullable mutable list, shared by mDatas, setData/getData and the data property.
 * Setting or updating items does not notify the view, so callers refresh it themselves.
 */
package zentafen.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(val context: Context) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    /**
     * Starts null from init, which counts as zero items; updateData then throws, and delete
     * catches and prints the failure.
     */
    @JvmField
    var mDatas: MutableList<T>?

    private val mInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun setData(mDatas: MutableList<T>?) {
        this.mDatas = mDatas
    }

    fun getData() = mDatas

    /** The same list as a property, as most adapters and screens read and set it. */
    var data: MutableList<T>?
        @JvmName("data") get() = mDatas
        @JvmName("data") set(value) { mDatas = value }


    fun delete(position: Int) {
        // -1 is RecyclerView.NO_POSITION, which is returned for a row no longer bound, so it is
        // ignored.
        if (position != -1) {
            try {
                if (mDatas!!.size > position) {
                    mDatas!!.removeAt(position)
                    notifyItemRemoved(position)
                    // Rebinds rows from the removed index onward, so their click listeners pick up
                    // the shifted positions.
                    notifyItemRangeChanged(position, itemCount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getItemCount() = mDatas?.size ?: 0


    /**
     * Gives null when no list is set, but an out-of-range position on a set list throws.
     */
    fun getItemData(position: Int) = mDatas?.get(position)


    // Only refreshes the list; the given items are not removed from the data.
    fun removeData(poiItemList: List<T>) {
        notifyDataSetChanged()
    }


    fun updateData(position: Int, newUserBean: T) {
        mDatas!![position] = newUserBean
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // The listener is replaced on each bind and reports the position as it was when the row
        // was bound.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(position)
        }
        bindView(holder, position)
    }


    abstract fun bindView(holder: RecyclerViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Passing false lets RecyclerView attach the view itself while parent still supplies its
        // layout params.
        val view: View = mInflater.inflate(getLayoutId(), parent, false)
        return RecyclerViewHolder(view)
    }

    var mOnItemClickListener: OnItemClickListener?

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    init {
        mDatas = null
        mOnItemClickListener = null
    }
}
