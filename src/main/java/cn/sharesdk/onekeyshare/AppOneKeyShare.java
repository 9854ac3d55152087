/*
 * Builds a OnekeyShare from the given title, content, link and image, then shows it as a dialog on
 * the application context with the caller's listener. An empty image URL is replaced by a fixed
 * icon address. A null platform leaves the platform unset.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.PlatformActionListener;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.StringUtil;

public class AppOneKeyShare {
	
	public static void showOnekeyshare(String platform, String title,String content,String webLink,String imgUrl,PlatformActionListener platformActionListener){
		// Each call creates a new OnekeyShare, so no settings carry over from an earlier share.
		OnekeyShare oks = new OnekeyShare();
		// 通知栏图标和标题
		oks.setNotification(R.drawable.app_icon,HousePropertyApplication.getInstance().getString(com.taltetro.mysilding.R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webLink);

		// text是分享文本
		if(!StringUtil.isEmptyString(platform)){
			// Both branches and the outer else set the same content, so the text does not depend
			// on platform.
			if(platform.equals("SinaWeibo")){
				oks.setText(content);
			}else {
				oks.setText(content);
			}
		}else{
			oks.setText(content);
		}

		// 没有图片地址时使用应用图标
		if(StringUtil.isEmptyString(imgUrl)){
			// Taken when StringUtil.isEmptyString reports imgUrl empty, so an image URL is set on
			// every share.
			oks.setImageUrl("http://app.house-share.example/images/app_icon.png");
		}else{
			oks.setImageUrl(imgUrl);
		}

		// url是分享的链接
		oks.setUrl(webLink);
		
		// comment是我对这条分享的评论
		oks.setComment(content);
		
		// site是分享此内容的网站名称
		oks.setSite("赣州房地产App");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.house-share.example");
		
		// 是否直接分享
		oks.setSilent(false);
		
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}		
	
		// 执行分享操作回调
		oks.setCallback(platformActionListener);
		
		// 设置成对话框样式
		oks.setDialogMode();
		
		// 授权时禁用SSO
		oks.disableSSOWhenAuthorize();
		// 自定义各平台的分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		
		// 启动分享
		oks.show(HousePropertyApplication.getInstance());
	}

}
