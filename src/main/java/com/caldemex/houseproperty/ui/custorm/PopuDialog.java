/*
 * Shows a full-screen dialog holding a list of dictionary entries (EsfDictionaryBean).
 * createDialog applies the theme, layout and window size. setKLData must be called afterwards: it
 * binds the list view with a fresh adapter and loads the entries. Tapping a row sends that entry's
 * ID and name, plus the dialog itself, to the registered callBack, which decides what happens
 * next, including whether to close.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.ui.custorm.sectionlist.MyListView;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PopuDialog extends Dialog {

	public PopuDialog(Context context) {
		super(context);
	}

	public PopuDialog(Context context, int theme) {
		super(context, theme);
	}

	private MyListView					mRoot;
	private ThisDialgAdapter			mAdapter;
	private static PopuDialog customProgressDialog = null;
	
	public static PopuDialog createDialog(Context context) {
		// Each call replaces the static reference with the newest dialog.
		customProgressDialog = new PopuDialog(context, R.style.activity_Transparent);
		customProgressDialog.setContentView(R.layout.zs_popu_layout);
		Window window = customProgressDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		return customProgressDialog;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void init() {
		// The height is computed with integer division first. For example, a screen height of 1921
		// gives 1921/5 = 384, and 384*4 = 1536 px.
		RelativeLayout.LayoutParams 	lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppConfig.getScreenHeight()/5*4);
		mRoot = (MyListView)findViewById(R.id.popu_list_id);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.setLayoutParams(lp);
		// A new adapter is created on every call, so each setKLData call shows only its own list
		// instead of adding to earlier data.
		mAdapter = new ThisDialgAdapter();
		mRoot.setAdapter(mAdapter);
		
	}
	
	/**
	 * findViewById inside init only works after the content view is set, which createDialog does.
	 */
	public void setKLData(List<EsfDictionaryBean> list){
		init();
		mAdapter.addData(list);
		mRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no callback registered, taps do nothing, and the dialog stays open.
				if(mBack!=null){
					mBack.callInvoke(mAdapter.getItem(position).getID(), mAdapter.getItem(position).getName(),PopuDialog.this);
				}
			}
		});
	}
	
	class ThisDialgAdapter extends BaseAdapter{
		private List<EsfDictionaryBean> list = new ArrayList<EsfDictionaryBean>();
		public void addData(List<EsfDictionaryBean> items){
			// A null list is ignored and leaves the current items as they are.
			if(items!=null){
				list.addAll(items);
				this.notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public EsfDictionaryBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to item click listeners carries no meaning.
			// Callers use getItem(position).getID() instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every call, and convertView is never reused.
			View view = LayoutInflater.from(PopuDialog.this.getContext()).inflate(R.layout.zs_popu_item_layout, null);
			TextView txt = (TextView)view.findViewById(R.id.popu_ttx_id);
			txt.setText(list.get(position).getName());
			return view;
		}
		
	}
	
	public void setCallBack(callBack back){
		this.mBack = back;
	}
	private callBack mBack ;
	
	public interface callBack{
		void callInvoke(String id, String text, Dialog dialgo);
	}

}
