/*
 * Drives a page loaded in the WebView through javascript: URLs. It can attach an onclick to every
 * img that calls window.imagelistner.openImage with the image source. It can fill the HPZL, HPNO,
 * HPHM and CLSBDH fields from the public fields and press the element with id "button". It can
 * also collect table rows and pass them as JSON to window.imagelistner.getSearchHtmlData.
 */
package com.caldemex.houseproperty.ui.custorm.shouwebview;

import android.webkit.WebView;

import java.util.Locale;

public class JsToJava {
	public String type;
	public String area;
	public String num;
    public int sixNum;
	private WebView mWebView;

	public JsToJava(WebView mWebView) {
		this.mWebView = mWebView;
	}

	// 注入js函数监听
	public void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		mWebView.loadUrl("javascript:("
				+ "function()"
				+ "{"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{    "
				+ "objs[i].onclick=function()      "
				+ "{          "
				+ "window.imagelistner.openImage(this.src);      "
				+ "}  " + "}" + "})()");
	}
	
	/**
	 * type, area and num are inserted as quoted strings; sixNum is inserted as a quoted
	 * six-digit string. Set the fields first.
	 */
	public void addClickButtonSearch(){
		mWebView.loadUrl("javascript:window.document.getElementById('HPZL').value=\""+type+"\"");
		mWebView.loadUrl("javascript:window.document.getElementById('HPNO').value=\""+area+"\"");
		mWebView.loadUrl("javascript:window.document.getElementById('HPHM').value=\""+num+"\"");
		// With a sixNum of 42, the field receives "000042".
		mWebView.loadUrl("javascript:window.document.getElementById('CLSBDH').value=\""+String.format(Locale.US, "%06d", sixNum)+"\"");

		// The button is clicked only after the four fields have been set.
		mWebView.loadUrl("javascript:window.document.getElementById('button').onclick();");
	}

	public void getSearchData(){
		
		// getDate skips the first and last rows of table1 and keeps the text of only the visible
		// cells in each row. It uses $, so the page must provide jQuery.
		mWebView.loadUrl("javascript:function getDate(){ var data=new Array();for(var n=1;n<($('#table1>tbody>tr').length-1);n++){  var item=new Array();$('#table1 tbody tr').eq(n).find('td').each(function(i, o){ if($(o).is(':visible')){ item.push($(o).text()); }}); data.push(item);}return JSON.stringify(data);}");
		// This call must follow the getDate definition above. The JSON string goes to the object
		// registered as imagelistner.
		mWebView.loadUrl("javascript:window.imagelistner.getSearchHtmlData(getDate());");

	}
}
