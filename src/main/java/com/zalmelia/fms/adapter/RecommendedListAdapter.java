/*
 * Binds the rows of products recommended by one financial planner, using the same row layout as
 * RecommendedAdapter. Unlike that adapter, it shows the unit value with no login or identification
 * check. It also leaves the collect icon visible, tagged with the product id and wired to the
 * shared listener. Rows keep their views in a holder stored in the row tag.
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
 * 会员推荐的某个理财师的Fragment适配器
 */
public class RecommendedListAdapter extends BaseAdapter{
    private Context mContext;
    //产品列表
    private List<Resp_ProductListData> mRecommendedProductsList;

    //收藏监听器
    private View.OnClickListener mOnClickListener;

    public RecommendedListAdapter(Context mContext, List<Resp_ProductListData> mRecommendedProductsList, View.OnClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mRecommendedProductsList = mRecommendedProductsList;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return mRecommendedProductsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendedProductsList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommended_adapter_item, null);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mTvProductName = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_product_name);
            viewHolder.mImCollection = (ImageView) convertView.findViewById(R.id.recommended_adapter_item_im_collection);
            viewHolder.mTvScope = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_scope);
            viewHolder.mTvCast = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_cast);
            viewHolder.mTvOpenTime = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_open_time);
            viewHolder.mTvAllEarnings = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_all_earnings);
            viewHolder.mTvYields = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_time_yields);
            viewHolder.mTvUnit = (TextView) convertView.findViewById(R.id.recommended_adapter_item_tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }

        Resp_ProductListData mRProductReco = (Resp_ProductListData) getItem(position);

        if (mRProductReco != null) {
            // Only a collec value of exactly "1" shows the filled icon; null or anything else
            // shows the empty one.
            if ("1".equals(mRProductReco.collec)) {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_in);
            } else {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_null);
            }
            viewHolder.mTvProductName.setText(mRProductReco.name==null?"——":mRProductReco.name);
            viewHolder.mTvScope.setText(mRProductReco.scope==null?"——":mRProductReco.scope);
            viewHolder.mTvCast.setText(mRProductReco.amount==null?"——":mRProductReco.amount);
            // The open time is taken from receOpenday, as in RecommendedAdapter.
            viewHolder.mTvOpenTime.setText(mRProductReco.receOpenday==null?"——":mRProductReco.receOpenday);
        }
        // Only the first worth entry feeds the three figures below; null or empty worth goes to
        // the placeholder branch.
        if (mRProductReco.worth!=null&&!mRProductReco.worth.isEmpty()){
            //数据颜色判断
            if (mRProductReco.worth.get(0).accumRate!=null&&Double.valueOf(mRProductReco.worth.get(0).accumRate)<0.0){
                viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_green));
            }else{
                viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
            }

            // The annual yield uses the same negative-is-green rule, independent of the cumulative
            // rate.
            if (mRProductReco.worth.get(0).yearRate!=null&&Double.valueOf(mRProductReco.worth.get(0).yearRate)<0.0){
                viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_green));
            }else{
                viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_red));
            }

            // The unit value is shown as received, with a dash when it is null.
            viewHolder.mTvUnit.setText(mRProductReco.worth.get(0).unit==null?"——":mRProductReco.worth.get(0).unit);
            viewHolder.mTvAllEarnings.setText(mRProductReco.worth.get(0).accumRate==null?"——":mRProductReco.worth.get(0).accumRate+"%");
            viewHolder.mTvYields.setText(mRProductReco.worth.get(0).yearRate==null?"——":mRProductReco.worth.get(0).yearRate+"%");
        }else{
            // Colors and texts are reset here because a recycled row may still hold another
            // product's values.
            viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
            viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_red));
            viewHolder.mTvUnit.setText("——");
            viewHolder.mTvAllEarnings.setText("——");
            viewHolder.mTvYields.setText("——");
        }

        // The tag is rewritten on every bind so a recycled icon reports the current product id.
        viewHolder.mImCollection.setTag(mRProductReco.id);
        viewHolder.mImCollection.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Caches the eight views of one row.
     */
    private static class RecommendedViewHolder {
        ImageView mImCollection;
        TextView mTvProductName;
        TextView mTvScope;
        TextView mTvCast;
        TextView mTvOpenTime;
        TextView mTvAllEarnings;
        TextView mTvYields;
        TextView mTvUnit;
    }
}
