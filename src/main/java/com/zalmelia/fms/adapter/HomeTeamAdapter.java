/*
 * Feeds a list of team members. Each row shows a photo loaded through Universal Image Loader, plus
 * the member's name, position and introduction. Rows follow the view holder pattern: a row is
 * inflated only when no recycled view is offered, and its child views are kept in the view's tag.
 * The list is held as passed in, so changes to it appear after notifyDataSetChanged.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelia.fms.R;
import com.zalmelia.fms.entity.resp.Resp_Team;

import java.util.List;

public class HomeTeamAdapter extends BaseAdapter {
    private Context mContext;
    private List<Resp_Team.Team> mTeamsList;

    public HomeTeamAdapter(Context mContext, List<Resp_Team.Team> mTeamsList) {
        this.mContext = mContext;
        this.mTeamsList = mTeamsList;
    }


    @Override
    public int getCount() {
        // The list must not be null; an empty list simply shows no rows.
        return mTeamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the view; the list attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_core_team_adapter, parent, false);

            viewHolder = new RecommendedViewHolder();
            viewHolder.mImPhoto = (ImageView) convertView.findViewById(R.id.home_core_team_adatper_im_photo);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.home_core_team_adatper_tv_name);
            viewHolder.mTvWork = (TextView) convertView.findViewById(R.id.home_core_team_adatper_tv_work);
            viewHolder.mTvIntroduce = (TextView) convertView.findViewById(R.id.home_core_team_adatper_tv_introduce);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already holds its child views in the tag, so findViewById is skipped.
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }
        Resp_Team.Team mTeams = (Resp_Team.Team) getItem(position);
        // A null entry leaves a recycled row showing whatever it displayed before.
        if (mTeams !=null){
            // Options are built again for every row. RGB_565 stores two bytes per pixel instead of
            // four, and an empty logo URL shows the launcher icon.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(mTeams.logo, viewHolder.mImPhoto, options);
            viewHolder.mTvName.setText(mTeams.name);
            viewHolder.mTvWork.setText(mTeams.position);
            viewHolder.mTvIntroduce.setText(mTeams.content);
        }
        return convertView;
    }

    /**
     * Holds one row's child views. It is stored in the row's tag so recycled rows can be rebound
     * without lookups.
     */
    public static class RecommendedViewHolder {
        ImageView mImPhoto;
        TextView mTvName;
        TextView mTvWork;
        TextView mTvIntroduce;
    }
}
