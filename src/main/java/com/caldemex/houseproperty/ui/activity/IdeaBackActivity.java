/*
 * Feedback form. A text watcher keeps a count of how many characters remain out of 150 and cuts
 * back input that goes past the limit. The submit button requires a login and non-empty text, then
 * posts the text through the comment endpoint with key "0" and type "About". A successful reply
 * shows a toast and closes the screen.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.pl.HouseAddPlRequest;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

/**
 * 意见反馈
 */
public class IdeaBackActivity extends MyBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.idea_ticking_main);
		super.onCreate(savedInstanceState);
	}

	private EditText mEditText;
	private TextView mTextView;
	/**
	 * The limit that both the remaining-character counter and the trimming in afterTextChanged are
	 * measured against.
	 */
	private int MAX_SIZE = 150; // 最大输入150字符

	@Override
	public void init() {
		TextView mTitle = (TextView) findViewById(R.id.title_content);
		mTitle.setText("意见反馈");
		mEditText = (EditText) findViewById(R.id.idea_ticking_edittext);
		mTextView = (TextView) findViewById(R.id.idea_ticking_num);
		edittextListener();
	}

	private void edittextListener() {
		mEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text from before the change, which afterTextChanged checks against
				// MAX_SIZE.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cursor position is captured first, so it can be restored after the text is
				// reset.
				selectionStart = mEditText.getSelectionStart();
				selectionEnd = mEditText.getSelectionEnd();
				// The remainder is taken from the text length, e.g. 40 characters show
				// "还可输入110字".
				if(s.length()==0){
					mTextView.setText("还可输入" + MAX_SIZE + "字");
				}else{
					mTextView.setText("还可输入" + (MAX_SIZE - s.length()) + "字");
				}
				// 如果我们输入的字符大于我们预设的值
				if (temp.length() > MAX_SIZE) {
					DebugUntil.createInstance().toastStr("输入字符超过150个");
							
					// Removes the character just before the cursor, sets the edited text back and
					// puts the cursor at its earlier index.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mEditText.setText(s);
					mEditText.setSelection(tempSelection);
				}
			}
		});
	}

	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseAddPlRequest fr = new HouseAddPlRequest();
		// Feedback reuses the comment request, with a fixed key "0" and type "About" in place of
		// an item id.
		fr.setKey("0");
		fr.setType("About");
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance()
				.getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(IdeaBackActivity.this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			// This screen sends only this one request, so any non-null reply is read as its result
			// code.
			HouseSendCode back = (HouseSendCode) data;
			if (back != null) {
				if (back.isState()) {
					DebugUntil.createInstance().toastStr("评论成功！");
					finish();
				} else {
					DebugUntil.createInstance().toastStr("评论失败！");
				}
			}
		}
		super.invokeSeccess(data, strings);
	}

	public void invokeError(int code) {
		super.invokeError(code);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.idea_ticking_button:
			// Without a login, the login screen opens and nothing is submitted.
			if(!SharedPreferencesUtil.getInstance().getIsLogin()){
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in=new Intent();
				in.setClass(IdeaBackActivity.this, HouseLoginActivity.class);
				startThisActivity(in);
				break;
			}
			addFaceBack();
			break;
		}
	}

	private void addFaceBack() {
		String content = mEditText.getText().toString();
		// Empty text is rejected with a toast before any request is built.
		if (StringUtil.isEmptyString(content)) {
			DebugUntil.createInstance().toastStr("提交内容不能为空");
			return;
		} else {
			sendCmdGetAddPl(content);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
