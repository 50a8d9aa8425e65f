/*
 * Binds product rows: name, scope, amount, setup time, a collect icon and the cumulative rate from
 * the first worth entry, colored by its sign. Rows use a view holder kept in the row's tag. Every
 * collect icon carries its product id as a tag and shares the one listener passed in. The caller's
 * handler can therefore tell which product was tapped from the clicked view.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.fms.R;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;

import java.util.List;

/**
 * 项目描述：产品列表适配器
 */
public class ProductListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list; it must not be null, because getCount reads its size.
     */
    private List<Resp_ProductListData> mProductRecoLists;
    //绑定点击监听器
    private View.OnClickListener mListener;

    public ProductListAdapter(Context mContext, List<Resp_ProductListData> mProductRecoLists, View.OnClickListener mListener) {
        this.mContext = mContext;
        this.mProductRecoLists = mProductRecoLists;
        this.mListener = mListener;
    }


    @Override
    public int getCount() {
        return mProductRecoLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductRecoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_list_fragment_adapter_item, null);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mTvProductName = (TextView) convertView.findViewById(R.id.product_list_fragment_adapter_item_tv_product_name);
            viewHolder.mImCollection = (ImageView) convertView.findViewById(R.id.product_list_fragment_adapter_item_im_collection);
            viewHolder.mTvScope = (TextView) convertView.findViewById(R.id.product_list_fragment_adapter_item_tv_scope);
            viewHolder.mTvCast = (TextView) convertView.findViewById(R.id.product_list_fragment_adapter_item_tv_cast);
            viewHolder.mTvOpenTime = (TextView) convertView.findViewById(R.id.product_list_fragment_adapter_item_tv_begin_time);
            viewHolder.mTvAllEarnings = (TextView) convertView.findViewById(R.id.product_list_fragment_adapter_item_tv_all_earnings);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }

        Resp_ProductListData mRProductReco = (Resp_ProductListData) getItem(position);

        if (mRProductReco != null) {
            // The literal comes first, so a null collec shows the empty icon instead of throwing.
            if ("1".equals(mRProductReco.collec)) {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_in);
            } else {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_null);
            }
            // Every text falls back to the dash placeholder when the field is null.
            viewHolder.mTvProductName.setText(mRProductReco.name==null?"——":mRProductReco.name);
            viewHolder.mTvScope.setText(mRProductReco.scope==null?"——":mRProductReco.scope);
            viewHolder.mTvCast.setText(mRProductReco.amount==null?"——":mRProductReco.amount);
            viewHolder.mTvOpenTime.setText(mRProductReco.setupTime==null?"——":mRProductReco.setupTime);
            // Only the first worth entry is shown; a null or empty list falls through to the
            // placeholder branch.
            if (mRProductReco.worth!=null&&!mRProductReco.worth.isEmpty()){
                    //数据颜色判断
                    if (mRProductReco.worth.get(0).accumRate!=null&&Double.valueOf(mRProductReco.worth.get(0).accumRate)<0.0){
                        viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_green));
                    }else{
                        viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
                    }
                // The percent sign is appended to the raw server string, not to the parsed number.
                viewHolder.mTvAllEarnings.setText(mRProductReco.worth.get(0).accumRate==null?"——":mRProductReco.worth.get(0).accumRate+"%");
            }else{
                // The color is reset explicitly because a recycled row may still be green from an
                // earlier product.
                viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
                viewHolder.mTvAllEarnings.setText("——");
            }
        }
        // The tag is set on every bind, so a recycled icon reports the current row's product id to
        // the shared listener.
        viewHolder.mImCollection.setTag(mRProductReco.id);
        viewHolder.mImCollection.setOnClickListener(mListener);
        return convertView;
    }

    /**
     * Holds one row's views for reuse through the row tag.
     */
    public static class RecommendedViewHolder {
        ImageView mImCollection;
        TextView mTvProductName;
        TextView mTvScope;
        TextView mTvCast;
        TextView mTvOpenTime;
        TextView mTvAllEarnings;
    }
}
