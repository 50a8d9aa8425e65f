/*
 * Shows a fixed number of rows that all carry the same sample product text, whatever their
 * position. The row count is set once in the constructor, and getView fills each row through a
 * holder cached in the view tag.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.fms.R;

public class ShouChangAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Row count returned by getCount; nothing in this class changes it after construction.
     */
    private int mCount;

    public ShouChangAdapter(Context context,int count) {
        this.mContext = context;
        this.mCount = count;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, autoboxed to an Integer, since the adapter holds no
        // backing data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder = null;
        // Inflates a row and caches its six TextViews on first use; recycled rows reuse the cached
        // holder.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shou_chang_adapter_item,null);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mTvProductName = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_product_name);
            viewHolder.mTvCollection = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_collection);
            viewHolder.mTvScope = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_scope);
            viewHolder.mTvCast = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_cast);
            viewHolder.mTvOpenTime = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_begin_time);
            viewHolder.mTvAllEarnings = (TextView) convertView.findViewById(R.id.shou_chang_adapter_item_tv_all_earnings);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }
        // Five of the six views get literal text; the collection view keeps whatever the layout
        // defines.
        viewHolder.mTvProductName.setText("股权私募基金1号");
        viewHolder.mTvScope.setText("二级市场股票");
        viewHolder.mTvCast.setText("100万");
        viewHolder.mTvOpenTime.setText("2016-06-25");
        viewHolder.mTvAllEarnings.setText("1.4000");
        return convertView;
    }
    private static class RecommendedViewHolder{
        TextView mTvProductName;
        TextView mTvCollection;
        TextView mTvScope;
        TextView mTvCast;
        TextView mTvOpenTime;
        TextView mTvAllEarnings;
    }
}
