/*
 * Backs a favourites list of HouseZxItemBean items, where addData appends a batch and clearAll
 * empties it, each followed by a refresh. getView binds each row's image, title, description,
 * comment count and date inside a horizontal scroll view whose root is screen width. Tapping the
 * root opens one of two detail screens chosen by the item's type and passes its id and face.
 * Tapping delete hands the id and the inherited source to sendCmdDeleteFav, and deleteSuccess
 * later drops the matching row before deferring to the base class.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseMyFavZxHouseAdapter extends MyFavBaseAdapter {
    private List<HouseZxItemBean> mlist = new ArrayList<HouseZxItemBean>();

    public HouseMyFavZxHouseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public HouseZxItemBean getItem(int position) {
        return mlist.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; rows are told apart by the bean's string ID, not by this value.
        return 0;
    }

    /**
     * A null batch is skipped without a refresh; otherwise the items are appended after the
     * existing ones.
     */
    public void addData(List<HouseZxItemBean> ls) {
        if (ls != null) {
            mlist.addAll(ls);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refreshes even when the list is already empty.
     */
    public void clearAll() {
        if (mlist != null) {
            mlist.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // View-holder pattern: only a newly inflated row looks up its children, and a recycled
        // convertView gets its holder back from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mLayoutInflater.inflate(R.layout.right_my_fav_item_layout, null);
            holderView.scroll = (HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);
            holderView.root = (LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
            holderView.img = (ImageView) convertView.findViewById(R.id.zx_item_img_id);
            holderView.title = (TextView) convertView.findViewById(R.id.zx_item_title_id);
            holderView.content = (TextView) convertView.findViewById(R.id.zx_item_content_id);
            holderView.time = (TextView) convertView.findViewById(R.id.zx_item_time_id);
            holderView.num = (TextView) convertView.findViewById(R.id.zx_item_num_id);
            holderView.delete = (TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
            // Each inflated row gets its own params, screen width wide, so the root fills exactly
            // one screen inside the scroll view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            holderView.root.setLayoutParams(lp);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Resets any sideways offset left on a recycled row from an earlier swipe.
        if (holderView.scroll.getScrollX() != 0) {
            holderView.scroll.scrollTo(0, 0);
        }
        // Set on each bind so the listener reads the entry at this call's position at click time.
        holderView.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", mlist.get(position).getID());
                bu.putString("face", mlist.get(position).getFace());
                in.putExtras(bu);
                // A type of 1 opens HouseZxTwDetailActivity; every other value, including 0, opens
                // HouseZxDetailActivity.
                in.setClass(v.getContext(), mlist.get(position).getType() == 1 ? HouseZxTwDetailActivity.class : HouseZxDetailActivity.class);
                v.getContext().startActivity(in);
            }
        });
        holderView.delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only starts the removal; the row is dropped later in deleteSuccess.
                sendCmdDeleteFav(mlist.get(position).getID(), source);
            }
        });

        // The image address is HttpUrl.PATH followed by the item's face path, so face is expected
        // to be relative to that prefix.
        display(HttpUrl.PATH + mlist.get(position).getFace(), holderView.img, 0);
        holderView.title.setText(mlist.get(position).getTitle());
        holderView.content.setText(mlist.get(position).getDescription());
        // Appending "" turns the count into a string, so the setText(CharSequence) overload is
        // used rather than setText(int), which would treat the number as a resource id.
        holderView.num.setText(mlist.get(position).getCommentCount() + "");
        // Keeps only the yyyy-MM-dd date of Intime.
        holderView.time.setText(AppConfig.getFormatTime(mlist.get(position).getIntime(), "yyyy-MM-dd"));
        return convertView;
    }

    private class HolderView {
        private HorizontalScrollView scroll;
        private LinearLayout root;
        private ImageView img;
        private TextView title;
        private TextView content;
        private TextView delete;
        private TextView num;
        private TextView time;
    }

    /**
     * Removes the row of mDeleteId, refreshes, then lets the base class finish.
     */
    @Override
    protected void deleteSuccess() {
        // Linear search on string ID that removes only the first row equal to mDeleteId; with no
        // match the list is left alone but still refreshed.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getID().equals(mDeleteId)) {
                mlist.remove(i);
                break;
            }
        }
        notifyDataSetChanged();

        super.deleteSuccess();
    }

}
