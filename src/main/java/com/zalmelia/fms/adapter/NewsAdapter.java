/*
 * Fills news rows with a title, a summary and a formatted release time. Each row keeps its child
 * views in a holder stored in its tag, so recycled rows skip findViewById. A missing title or
 * summary shows a dash placeholder instead.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.fms.R;
import com.zalmelia.fms.entity.resp.Resp_News;
import com.zalmelia.fms.utils.DateUtil;

import java.util.List;

/**
 * 项目描述：新闻资讯适配器
 */
public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the caller's list, so adding or removing news needs notifyDataSetChanged to show.
     */
    List<Resp_News.News> mNewsList;
    public NewsAdapter(Context mContext, List<Resp_News.News> mNewsCompanyList) {
        this.mContext = mContext;
        this.mNewsList = mNewsCompanyList;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not news ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the root layout_ attributes of the row XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_adapter_item, null);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mTvNotice = (TextView) convertView.findViewById(R.id.news_adapter_item_tv_notice);
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.news_adapter_item_tv_content);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.news_adapter_item_tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }

        Resp_News.News mNews = (Resp_News.News) getItem(position);

        if (mNews !=null){
            // "——" is the shared placeholder for a missing value in every adapter here.
            viewHolder.mTvNotice.setText(mNews.title==null?"——":mNews.title);
            viewHolder.mTvContent.setText(mNews.paper==null?"——":mNews.paper);
            // releTime is turned into a string and formatted by DateUtil.timesTamp for display.
            viewHolder.mTvTime.setText(String.valueOf(mNews.releTime)==null?"——": DateUtil.timesTamp(String.valueOf(mNews.releTime)));
        }
        return convertView;
    }

    /**
     * Caches the three text views of one row.
     */
    private static class RecommendedViewHolder {
        TextView mTvNotice;
        TextView mTvContent;
        TextView mTvTime;
    }
}
