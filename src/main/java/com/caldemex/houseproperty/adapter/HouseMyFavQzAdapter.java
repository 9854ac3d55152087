/*
 * Backs a favourites list of HouseQzBean entries, where addData appends a batch and clearAll
 * empties it, each followed by notifyDataSetChanged. getView binds one row per entry inside a
 * horizontal scroll view whose root is forced to screen width. Tapping the root opens a detail
 * screen picked by the inherited source field. Tapping delete hands the entry id and source to the
 * inherited sendCmdDeleteFav, and the deleteSuccess override removes the matching row. The type
 * set by setType decides which second line each row shows.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseMyFavQzAdapter extends MyFavBaseAdapter {

    private List<HouseQzBean> list = new ArrayList<HouseQzBean>();
    private int type;
    /**
     * Width is the screen width and the height MATCH_PARENT. One instance is shared by every
     * row's root.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

    public HouseMyFavQzAdapter(Context context) {
        super(context);
    }

    /**
     * Does not refresh the list, so rows already drawn keep their old second line until getView
     * runs for them again; 0 selects the work-experience line and any other value the headcount
     * line.
     */
    public void setType(int y) {
        type = y;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HouseQzBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row identity is carried by the string ID of each bean rather
        // than by this method.
        return 0;
    }

    /**
     * A null batch is ignored with no refresh; entries are appended after the current ones without
     * checking for duplicates.
     */
    public void addData(List<HouseQzBean> ls) {
        if (ls != null) {
            list.addAll(ls);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A freshly inflated row has its child views looked up once and stored as its tag; a
        // recycled convertView reuses that holder instead of searching again.
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mLayoutInflater.inflate(R.layout.right_my_qz_fav_item_layout, null);
            holderView.title = (TextView) convertView.findViewById(R.id.qz_item_title_id);
            holderView.nian = (TextView) convertView.findViewById(R.id.qz_item_nian_id);
            holderView.where = (TextView) convertView.findViewById(R.id.qz_item_where_id);
            holderView.time = (TextView) convertView.findViewById(R.id.qz_item_time_id);
            holderView.time = (TextView) convertView.findViewById(R.id.qz_item_time_id);
            holderView.delete = (TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
            holderView.scroll = (HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);
            holderView.root = (LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
            // Gives the root the shared lp, so its width equals the screen width whatever the
            // layout file says.
            holderView.root.setLayoutParams(lp);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A recycled row may still be scrolled sideways from its last use, so it is put back at
        // offset 0 before being shown.
        if (holderView.scroll.getScrollX() != 0) {
            holderView.scroll.scrollTo(0, 0);
        }
        // Listeners are set on every bind so they capture this call's position; list.get(position)
        // is read when the click happens, so it returns whatever entry sits at that index then.
        holderView.root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", list.get(position).getID());
                in.putExtras(bu);
                // source comes from the base class; "Jobs" opens HouseQzDetailActivity and any
                // other value opens HouseZpDetailActivity, and both receive only the "id" extra.
                if (source.equals("Jobs")) {
                    in.setClass(v.getContext(), HouseQzDetailActivity.class);
                } else {
                    in.setClass(v.getContext(), HouseZpDetailActivity.class);
                }
                v.getContext().startActivity(in);
            }
        });
        holderView.delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only sends the request; the row stays in the list until deleteSuccess removes
                // it.
                sendCmdDeleteFav(list.get(position).getID(), source);
            }
        });
        holderView.title.setText(list.get(position).getJobName());
        holderView.where.setText(list.get(position).getName());
        // Shows only the date part of Intime, in the yyyy-MM-dd pattern.
        holderView.time.setText(AppConfig.getFormatTime(list.get(position).getIntime(), "yyyy-MM-dd"));
        // The labels read "headcount:" for a nonzero type and "work experience:" for type 0.
        if (type != 0) {
            holderView.nian.setText("招聘人数：" + list.get(position).getNumber());
        } else {
            holderView.nian.setText("工作经验：" + list.get(position).getLife());
        }
        return convertView;
    }

    private class HolderView {
        private HorizontalScrollView scroll;
        private TextView delete;
        private TextView title;
        private TextView nian;
        private TextView where;
        private TextView time;
        private LinearLayout root;
    }

    /**
     * Drops the row of mDeleteId and refreshes the list before handing on to the base
     * class.
     */
    @Override
    protected void deleteSuccess() {
        // Matches by string equality with mDeleteId and stops at the first hit; if nothing
        // matches, the list is unchanged but the refresh and the base call still happen.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getID().equals(mDeleteId)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
        super.deleteSuccess();
    }

}
