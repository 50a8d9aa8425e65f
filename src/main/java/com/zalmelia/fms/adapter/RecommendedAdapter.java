/*
 * Binds recommended product rows much like the product list, and adds an annual yield and a unit
 * value. The unit value is masked as *** unless the user is logged in and the cache marks them as
 * identified. Login state comes from FMSApplication and the identified flag from ACache, and both
 * are read on each getView. The collect icon is made invisible on every row, yet it still gets the
 * product id as its tag and the shared listener.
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
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;

import java.util.List;

/**
 * 理财师推荐的Fragment适配器
 */
public class RecommendedAdapter extends BaseAdapter {
    private Context mContext;
    //产品列表
    private List<Resp_ProductListData> mHomePageList;
    /**
     * A single listener shared by all collect icons; it reads the product id from the view's tag.
     */
    private View.OnClickListener mOnClickListener;
    //用户信息
    private ACache mACache;
    

    public RecommendedAdapter(Context mContext, List<Resp_ProductListData> mHomePageList, View.OnClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mHomePageList = mHomePageList;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return mHomePageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomePageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched again for every row, before the identified flag is read further down.
        mACache = ACache.get(mContext);
        RecommendedViewHolder viewHolder;
        if (convertView == null) {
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

        Resp_ProductListData mHomePage = (Resp_ProductListData) getItem(position);
        if (mHomePage != null) {
            if ("1".equals(mHomePage.collec)) {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_in);
            } else {
                viewHolder.mImCollection.setImageResource(R.mipmap.collection_null);
            }
            viewHolder.mTvProductName.setText(mHomePage.name == null ? "——" : mHomePage.name);
            viewHolder.mTvScope.setText(mHomePage.scope==null?"——":mHomePage.scope);
            viewHolder.mTvCast.setText(mHomePage.amount==null?"——":mHomePage.amount);
            // The open time shown here comes from receOpenday.
            viewHolder.mTvOpenTime.setText(mHomePage.receOpenday==null?"——":mHomePage.receOpenday);
            if (mHomePage.worth!=null&&!mHomePage.worth.isEmpty()){
                //数据颜色判断
                if (mHomePage.worth.get(0).accumRate!=null&&Double.valueOf(mHomePage.worth.get(0).accumRate)<0.0){
                    viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_green));
                }else{
                    viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
                }

                // The annual yield follows the same sign rule. For example, "-0.8" is green and
                // "3.2" is red.
                if (mHomePage.worth.get(0).yearRate!=null&&Double.valueOf(mHomePage.worth.get(0).yearRate)<0.0){
                    viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_green));
                }else{
                    viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_red));
                }

                // A missing flag masks the value. Logged out, or logged in with flag "0", also
                // masks it. Logged in with flag "1" shows the unit, or a dash if it is null.
                // Logged in with any other flag value matches neither branch, so the row keeps the
                // unit text it had before.
                if (mACache.getAsString(Constant.KEY_MY_IDENTIFIED)!=null) {
                    //未登录或登录但未实名时隐藏净值
                    if ((FMSApplication.getInstance().isLogin()&&mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals("0"))||!FMSApplication.getInstance().isLogin()){
                        viewHolder.mTvUnit.setText("***");
                        //已登录并且实名
                    }else if (FMSApplication.getInstance().isLogin()&&mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals("1")){
                        viewHolder.mTvUnit.setText(mHomePage.worth.get(0).unit==null?"——":mHomePage.worth.get(0).unit);
                    }
                }else{
                    viewHolder.mTvUnit.setText("***");
                }
                // Both rates are shown as the raw string plus "%", or a dash when null.
                viewHolder.mTvAllEarnings.setText(mHomePage.worth.get(0).accumRate==null?"——":mHomePage.worth.get(0).accumRate+"%");
                viewHolder.mTvYields.setText(mHomePage.worth.get(0).yearRate==null?"——":mHomePage.worth.get(0).yearRate+"%");
            }else{
                // With no worth data, the colors are reset to red and all three figures become
                // dashes, so a recycled row does not keep old values.
                viewHolder.mTvAllEarnings.setTextColor(mContext.getResources().getColor(R.color.font_red));
                viewHolder.mTvYields.setTextColor(mContext.getResources().getColor(R.color.font_red));
                viewHolder.mTvUnit.setText("——");
                viewHolder.mTvAllEarnings.setText("——");
                viewHolder.mTvYields.setText("——");
            }
        }
        // INVISIBLE still reserves the icon's space in the row layout.
        viewHolder.mImCollection.setVisibility(View.INVISIBLE);
        // The id tag is refreshed on each bind so the listener sees the current product.
        viewHolder.mImCollection.setTag(mHomePage.id);
        viewHolder.mImCollection.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Holds the eight views of one row, stored in the row tag.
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
