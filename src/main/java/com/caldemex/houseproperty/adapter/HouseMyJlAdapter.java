/*
 * Lists the user's own HouseQzBean entries, each of which can be opened, edited or deleted.
 * getView binds job name, name, date, a review-state label and a line that depends on type. The
 * edit button starts HouseQzIssuseActivity in edit mode, and the delete button calls
 * sendCmdDelete. sendCmdDelete shows a progress dialog and sends a delete request to the list URL
 * chosen by type. Its answered hook stores the index of the row with that id in mPosition.
 * invokeSeccess then hides the dialog, shows a toast and, on a positive state, calls deleteSuccess
 * to remove the row at mPosition. So answered must have set mPosition before deleteSuccess runs.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseMyJlAdapter extends MyBaseAdapter implements AppCallInvoke {

    private List<HouseQzBean> mlist = new ArrayList<HouseQzBean>();
    private int type;
    /**
     * Index of the row to remove after a delete; -1 when the requested id is no longer in the
     * list; written only by answered and read only by deleteSuccess.
     */
    private int mPosition;

    public HouseMyJlAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public HouseQzBean getItem(int position) {
        // Reads the entry one index below the given position.
        return mlist.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Null input is skipped silently; other entries are appended without a duplicate check, then
     * the list refreshes.
     */
    public void addData(List<HouseQzBean> ls) {
        if (ls != null) {
            mlist.addAll(ls);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (mlist != null) {
            mlist.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by every row root: screen width by MATCH_PARENT height.
     */
    private LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * 0 selects HouseQzDetailActivity, HttpUrl.mQzList and the work-experience line; any other
     * value selects HouseZpDetailActivity, HttpUrl.mZpList and the headcount line. No refresh
     * follows.
     */
    public void setType(int y) {
        type = y;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView hodlerView = null;
        // Views are looked up once per inflated row and kept in its tag; recycled rows fetch the
        // holder back.
        if (convertView == null) {
            hodlerView = new HolderView();
            convertView = mLayoutInflater.inflate(R.layout.right_my_jl_item_layout, null);
            hodlerView.root = (LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
            hodlerView.root.setLayoutParams(mLp);
            hodlerView.scroll = (HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);
            hodlerView.txt1 = (TextView) convertView.findViewById(R.id.my_jl_txt1_id);
            hodlerView.txt2 = (TextView) convertView.findViewById(R.id.my_jl_txt2_id);
            hodlerView.txt3 = (TextView) convertView.findViewById(R.id.my_jl_txt3_id);
            hodlerView.txt4 = (TextView) convertView.findViewById(R.id.my_jl_txt4_id);
            hodlerView.txt5 = (TextView) convertView.findViewById(R.id.my_jl_txt5_id);
            hodlerView.delete = (TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
            hodlerView.edit = (TextView) convertView.findViewById(R.id.right_my_cz_item_edit_id);
            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HolderView) convertView.getTag();
        }
        // Rebound on each call so the click uses this position, reading the list at click time.
        hodlerView.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                Bundle bu = new Bundle();
                bu.putString("id", mlist.get(position).getID());
                in.putExtras(bu);
                if (type == 0) {
                    in.setClass(v.getContext(), HouseQzDetailActivity.class);
                } else {
                    in.setClass(v.getContext(), HouseZpDetailActivity.class);
                }
                v.getContext().startActivity(in);
                // The cast needs the row's context to be an Activity, or this throws
                // ClassCastException.
                ActivityStartAndFinshAnimation.stackAnimation((Activity) v.getContext());
            }
        });
        hodlerView.txt1.setText(mlist.get(position).getJobName());
        hodlerView.txt3.setText(mlist.get(position).getName());
        hodlerView.txt5.setText(AppConfig.getFormatTime(mlist.get(position).getIntime(), "yyyy-MM-dd"));
        // State 0 shows "pending review", 2 shows "cancelled", and any other value (for example 1)
        // shows "approved".
        int state = mlist.get(position).getState();
        if (state == 0) {
            hodlerView.txt4.setText("待审核");
        } else if (state == 2) {
            hodlerView.txt4.setText("已取消");
        } else {
            hodlerView.txt4.setText("审核通过");
        }
        if (type != 0) {
            hodlerView.txt2.setText("招聘人数：" + mlist.get(position).getNumber());
        } else {
            // An empty life string shows 0 and a negative value is clamped to 0, so "-2" shows 0
            // while "3" shows 3; text that is not an integer makes Integer.valueOf throw
            // NumberFormatException.
            String life = mlist.get(position).getLife();
            int li = 0;
            if (!StringUtil.isEmptyString(life)) {
                li = Integer.valueOf(life);
                if (li < 0) {
                    li = 0;
                }
            }
            hodlerView.txt2.setText("工作经验：" + li);
        }
        hodlerView.delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendCmdDelete(mlist.get(position).getID());
            }
        });
        // The tag is rewritten on every bind, so a recycled edit button always carries the
        // position of the row it now shows.
        hodlerView.edit.setTag(position);
        hodlerView.edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                Intent in = new Intent();
                // Passes type as "num", a true "leftedit" flag for type 0 or "rightedit"
                // otherwise, and the entry id as "editid"; mContext must be a MyBaseActivity for
                // the cast below.
                in.putExtra("num", type);
                if (type == 0) {
                    in.putExtra("leftedit", true);// 0用在左边列表
                } else {
                    in.putExtra("rightedit", true);
                }
                in.putExtra("editid", mlist.get(pos).getID());
                in.setClass(mContext, HouseQzIssuseActivity.class);
                ((MyBaseActivity) mContext).startThisActivity(in);// 进行编辑操作
            }
        });
        // Scrolls a recycled row back to its start so it does not appear half swiped.
        if (hodlerView.scroll.getScrollX() != 0) {
            hodlerView.scroll.scrollTo(0, 0);
        }
        return convertView;
    }

    private class HolderView {
        private HorizontalScrollView scroll;
        private TextView txt1;
        private TextView txt2;
        private TextView txt3;
        private TextView txt4;
        private TextView txt5;
        private TextView delete;
        private TextView edit;
        private LinearLayout root;
    }

    private CustomProgressDialog mDialog;

    /**
     * Builds the dialog once on first use and reuses it afterwards; its cancel callback does
     * nothing.
     */
    public void showDialog() {
        if (mDialog == null) {
            mDialog = CustomProgressDialog.createDialog(mContext);
            mDialog.setOnCancelProGress(new CustomProgressDialog.onCencalProGress() {
                @Override
                public void dissmis() {

                }
            });
        }
        mDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is harmless before showDialog or
     * after a second reply.
     */
    private void dissMisDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds the URL as the list endpoint plus "?UserID=" with the stored user id and "&id=" with
     * the entry id; for example id 42 gives "...?UserID=<user>&id=42".
     */
    protected void sendCmdDelete(final String id) {
        String url = null;
        if (type == 0) {
            url = HttpUrl.mQzList;
        } else {
            url = HttpUrl.mZpList;
        }
        // The dialog goes up before the request and is taken down in both invokeSeccess and
        // invokeError.
        showDialog();
        AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
        at.getRequestDelete(MyFavDeleteReqpest.class, url + "?UserID=" + SharedPreferencesUtil.getInstance().getUserId() + "&id=" + id, "delete");
        at.setAppCallInvoke(new DeleteCallInvoke(this) {
            @Override
            void answered() {
                // The reply acts on the row of this request's id, wherever it is now.
                mPosition = -1;
                // The loop does not break, so with duplicate ids the last matching index wins;
                // with no match mPosition stays -1.
                for (int i = 0; i < mlist.size(); i++) {
                    if (id.equals(mlist.get(i).getID())) {
                        mPosition = i;
                    }
                }
            }
        });
    }

    @Override
    public void invokeSeccess(IRespone data, String... params) {
        dissMisDialog();
        if (data != null) {
            MyFavDeleteReqpest md = (MyFavDeleteReqpest) data;
            // A true state shows "deleted successfully!" and removes the row; a false state shows
            // "delete failed!" and keeps it.
            if (md.isState()) {
                DebugUntil.createInstance().toastStr("删除成功！");
                deleteSuccess();
            } else {
                DebugUntil.createInstance().toastStr("删除失败！");
            }
        }
    }

    public void deleteSuccess() {
        // A -1 index means the id was not found, so nothing is removed, but the list still
        // refreshes.
        if (mPosition >= 0) {
            mlist.remove(mPosition);
        }
        notifyDataSetChanged();
    }

    @Override
    public void invokeError(int errorCode) {
        dissMisDialog();
    }

    @Override
    public void invokeType(String type) {
    }

}
