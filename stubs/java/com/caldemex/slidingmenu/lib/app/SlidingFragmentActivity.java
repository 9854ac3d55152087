// Stand-in for the SlidingMenu library's SlidingFragmentActivity (com.caldemex.slidingmenu.lib,
// no registry serves it): a support FragmentActivity whose window holds a SlidingMenu. The
// content layout goes into it and the menus' layouts into its two sides, so fragments find
// their containers in the menus; the SlidingMenu is put in the window when the content is set
// (or after onCreate when it never is). Back while a menu is open brings the content back.
package com.caldemex.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.caldemex.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mAttached;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	/** The left menu's layout. */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
		attach();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		attach();
	}

	/** Finds views in the menus also before the SlidingMenu is in the window. */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T findViewById(int id) {
		if (!mAttached && mSlidingMenu != null) {
			return (T) mSlidingMenu.findViewById(id);
		}
		return super.findViewById(id);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null
				&& mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void attach() {
		if (!mAttached) {
			mAttached = true;
			super.setContentView(getSlidingMenu());
		}
	}
}
