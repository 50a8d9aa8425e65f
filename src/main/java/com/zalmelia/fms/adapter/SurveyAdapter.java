/*
 * Shows name and content pairs from a list of maps as rows, striping the content background on
 * alternate rows. Each row reads the map at its position on every bind, through a holder cached in
 * the view tag.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.fms.R;

import java.util.List;
import java.util.Map;

public class SurveyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each map is read under the keys "name" and "content"; the values must be Strings or the
     * casts in getView fail.
     */
    List<Map<String, Object>> mData;

    public SurveyAdapter(Context context, List<Map<String, Object>> data  ){
        this.mContext=context;
        this.mData=data;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder = null;
        // A fresh row is inflated and its two TextViews are cached; recycled rows take them back
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.survey_adapter_item,null);
            viewHolder = new RecommendedViewHolder();

            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.survey_adapter_item_name);
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.survey_adapter_item_contant);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }
        //每隔一个条目进行设置颜色
        if (position%2==0){
            // Even positions (0, 2, 4...) are white; odd ones get back the layout's grey, as a
            // reused row may have been white.
            viewHolder.mTvContent.setBackgroundColor(Color.WHITE);
        }else{
            viewHolder.mTvContent.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        // A missing or null value shows a dash; the map is looked up twice per field, once for the
        // null check and once for the text.
        viewHolder.mTvName.setText(mData.get(position).get("name")==null ? "——" : (String)mData.get(position).get("name"));
        viewHolder.mTvContent.setText(mData.get(position).get("content")==null ? "——" : (String)mData.get(position).get("content"));
        return convertView;
    }

    private static class RecommendedViewHolder{
        TextView mTvName;
        TextView mTvContent;

    }
}
