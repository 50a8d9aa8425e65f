/*
 * Binds team members to rows showing a photo, name, role and introduction, with photos loaded
 * asynchronously through the shared Universal Image Loader instance. The string given at
 * construction picks one of two modes for every row. With "1", the introduction starts clipped to
 * three lines and a tap on the row's frame toggles it open or closed, tracked by the arrow view's
 * tag and selected state; any other value shows the full text and hides the arrow. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.zalmelia.fms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelia.fms.R;
import com.zalmelia.fms.entity.resp.Resp_Team;

import java.util.List;

public class TeamCoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<Resp_Team.Team> mTeamsList;
    /**
     * Mode flag compared with "1" on every bind; it must not be null, since equals is called on
     * it.
     */
    private String mChoose;

    public TeamCoreAdapter(Context context, List<Resp_Team.Team> listTeam, String choose) {
        this.mContext = context;
        this.mTeamsList = listTeam;
        this.mChoose = choose;
    }

    @Override
    public int getCount() {
        return mTeamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendedViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false lets the row take layout
            // parameters from the list without adding it there yet.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_core_team_adapter_item, parent, false);
            viewHolder = new RecommendedViewHolder();
            viewHolder.mImPhoto = (ImageView) convertView.findViewById(R.id.company_core_team_adatper_tv_photo);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.company_core_team_adatper_tv_name);
            viewHolder.mTvWork = (TextView) convertView.findViewById(R.id.company_core_team_adatper_tv_work);
            viewHolder.mTvIntroduce = (TextView) convertView.findViewById(R.id.company_core_team_adapter_item_tv_introduce);
            viewHolder.mImUpOrDown = (ImageView) convertView.findViewById(R.id.company_core_team_adatper_im_up_or_dorn);
            viewHolder.mFlPlay = (FrameLayout) convertView.findViewById(R.id.company_core_team_adapter_item_fl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendedViewHolder) convertView.getTag();
        }
        Resp_Team.Team obj = (Resp_Team.Team) getItem(position);
        if (obj != null) {
            // The options ask for memory and disk caching, show the launcher icon when the logo
            // URL is empty, and decode as RGB_565, two bytes per pixel with no alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The loader fills mImPhoto when the logo arrives; passing the view on each bind
            // points a reused row at the current member's logo.
            ImageLoader.getInstance().displayImage(obj.logo, viewHolder.mImPhoto, options);
            viewHolder.mTvName.setText(obj.name);
            viewHolder.mTvWork.setText(obj.position);
            viewHolder.mTvIntroduce.setText(obj.content);
            if (mChoose.equals("1")) {
                // A final copy lets the anonymous listener capture the holder.
                final RecommendedViewHolder viewHolderTmp = viewHolder;
                // Each bind starts collapsed, as a reused row may have been expanded.
                viewHolder.mImUpOrDown.setTag(null);
                viewHolder.mImUpOrDown.setSelected(false);
                viewHolder.mTvIntroduce.setMaxLines(3);
                viewHolder.mTvIntroduce.setEllipsize(TextUtils.TruncateAt.END);
                // Each bind installs a fresh listener, replacing the one set for the row's
                // previous position.
                viewHolder.mFlPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expanded state is the arrow view's tag: null means collapsed and
                        // non-null means expanded. The state belongs to the row view and is reset
                        // when the view is bound to another position.
                        Object tag = viewHolderTmp.mImUpOrDown.getTag();
                        if (tag == null) {
                            viewHolderTmp.mImUpOrDown.setTag(new Object());
                            viewHolderTmp.mImUpOrDown.setSelected(true);
                            // Integer.MAX_VALUE as the line limit shows the whole introduction.
                            viewHolderTmp.mTvIntroduce.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            viewHolderTmp.mImUpOrDown.setTag(null);
                            viewHolderTmp.mImUpOrDown.setSelected(false);
                            viewHolderTmp.mTvIntroduce.setMaxLines(3);
                            viewHolderTmp.mTvIntroduce.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
            }else {
                // The mode is fixed per adapter, so rows in this branch never went through the
                // collapsible setup above.
                viewHolder.mTvIntroduce.setMaxLines(Integer.MAX_VALUE);
                viewHolder.mImUpOrDown.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    public static class RecommendedViewHolder {
        ImageView mImPhoto;
        TextView mTvName;
        TextView mTvWork;
        TextView mTvIntroduce;
        ImageView mImUpOrDown;
        FrameLayout mFlPlay;
    }
}
