/*
 * Feeds a RecyclerView with images held as encoded byte arrays, decoding each one when its row is
 * bound. Each holder remembers the position it was last bound to. A click reports that position to
 * the listener set through setOnItemClickListener; with no listener, clicks are ignored.
 */
package com.example.guizhang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.InnerHolder> {
    private byte[][] data;
    public GridViewAdapter(byte[][] data) {
        this.data = data;
    }
    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.list_photo1, null);
        return new InnerHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        // Decoding runs on every bind, including rebinds after scrolling.
        byte[] bytes = data[position];
        holder.setData(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), position);
    }

    public class InnerHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        /**
         * Updated in setData on each bind, so a recycled holder reports its current position.
         */
        private int mposition;
        public InnerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.photo_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 根据点击的索引位置定位到点击对相的实体并消费
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mposition);
                    }
                }
            });
        }
        public void setData(Bitmap bitmap, int pos) {
            mposition = pos;
            icon.setImageBitmap(bitmap);
        }
    }
    @Override
    public int getItemCount() {
        // Null data shows no items.
        if (data != null)
            return data.length;
        else
            return 0;
    }
    public interface OnItemClickListener {
        void onItemClick(int pos); // 将当前选中的位置传出
    }
    /**
     * Read at click time, so a listener set after the holders exist still receives clicks.
     */
    private OnItemClickListener mOnItemClickListener;
    // 设置条目点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
