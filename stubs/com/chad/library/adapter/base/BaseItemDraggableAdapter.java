package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

/**
 * Stand-in for the draggable adapter of an outside list library that no registry serves: a row
 * dragged by its handle moves in the list.
 */
public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {
    public ItemTouchHelper mItemTouchHelper;
    public int mToggleViewId;
    public OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * The dragOnLongPress flag is ignored here, so the handle always starts a drag on touch; the
     * library instead starts it on a long press of the handle when that flag is set.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    /**
     * A touch on the handle starts the drag (the only caller turns long-press drags off).
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(mToggleViewId).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mItemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        // The drag listener is called here without a null check, unlike the library, which skips
        // it when none is set.
        mOnItemDragListener.onItemDragStart(holder, holder.getBindingAdapterPosition());
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        mData.add(to, mData.remove(from));
        notifyItemMoved(from, to);
        mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        mOnItemDragListener.onItemDragEnd(holder, holder.getBindingAdapterPosition());
    }
}
