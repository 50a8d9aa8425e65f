/*
 * Binds a list of product notices to list rows, each showing a title, HTML-rendered content and a
 * formatted release time. The caller's list is held by reference and read by position on every
 * call, so its size drives getCount and its entries are cast back in getView. getView reuses
 * recycled rows through a holder stored in the view tag.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelia.fms.R;
import com.zalmelia.fms.entity.resp.Resp_ProductNotice;
import com.zalmelia.fms.utils.DateUtil;

import java.util.List;

public class RecommendedNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Resp_ProductNotice.ProductNotice> mProductNotices;

    public RecommendedNoticeAdapter(Context context, List<Resp_ProductNotice.ProductNotice> productNoticeList) {
        this.mContext = context;
        this.mProductNotices = productNoticeList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows.
        return mProductNotices.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductNotices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder = null;
        // A new row is inflated and its three TextViews are looked up once; a recycled row gets
        // them back from its tag, so setTag and getTag must stay paired.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommended_notice_adapter_item,null);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mTvNotice = (TextView) convertView.findViewById(R.id.recommended_notice_adapter_item_tv_notice);
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.recommended_notice_adapter_item_tv_content);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.recommended_notice_adapter_item_tv_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }
        Resp_ProductNotice.ProductNotice obj = (Resp_ProductNotice.ProductNotice) getItem(position);
        // Null entries in the list skip binding.
        if(obj != null){
            viewHolder.mTvNotice.setText(obj.title == null ? "——" : obj.title );
            // Content is parsed as HTML markup, so tags in it render as styled text; a null title
            // or content shows a dash instead.
            viewHolder.mTvContent.setText(Html.fromHtml(obj.content == null ? "——" : obj.content));
            viewHolder.mTvTime.setText(String.valueOf(obj.releTime) == null ? "——":DateUtil.timesTamp(String.valueOf(obj.releTime)));
        }
        return convertView;
    }
    private static class RecommendedViewHolder{
        TextView mTvNotice;
        TextView mTvContent;
        TextView mTvTime;
    }
}
