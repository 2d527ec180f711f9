/*
 * Shows the page whose address arrives in the "vurl" extra in a WebView with JavaScript, DOM
 * storage and zoom enabled. http and https links keep loading in the same view; other schemes go
 * to any app registered for them. Back, from the button or the key, blanks the view before
 * closing. A second button opens the same address in an outside app instead. onPause and onResume
 * forward to the WebView and the analytics agent.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;

public class Page_VideoWeb extends Activity {
	
	private WebView webview;
	private String urls;
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_videoweb);
		
		Intent intent =  getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras with the address under "vurl".
		urls = bundle.getString("vurl");

		webview = (WebView) findViewById(R.id.webView); 
		
		WebSettings webSettings = webview.getSettings();
        // 设置是否启用了javascript  
		
		webSettings.setJavaScriptEnabled(true); 
        //设置插件是否已加载 
		webSettings.setPluginState(WebSettings.PluginState.ON);
        //支持通过JS打开新窗口 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		//禁用保存用户输入的数据
		webSettings.setSaveFormData(false);
		//缓存模式，默认使用内部缓存
		webSettings.setAppCacheEnabled(true);
		// LOAD_DEFAULT uses cached content while it is valid and the network otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		//缩小界面
		webSettings.setLoadWithOverviewMode(true);
		// Together with overview mode, the wide viewport scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);

	    webview.setWebChromeClient(new WebChromeClient());

		// The client is set after this call; links followed after that point are routed through
		// HelloWebViewClient.
		webview.loadUrl(urls);
		// 如果不设置WebViewClient，请求会跳转系统浏览器  
		webview.setWebViewClient(new HelloWebViewClient()); 
		
	   	ImageButton btnBack = (ImageButton) findViewById (R.id.ImageButton_back);
	   	btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replacing the page with empty content stops what it was showing, such as a
				// playing video, before the activity closes.
				webview.loadData("", "text/html; charset=UTF-8", null);
				finish();
			}
		});
	   	
	   	ImageButton btnbrowserWeb = (ImageButton) findViewById (R.id.ImageButton_browser);
	   	btnbrowserWeb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse(urls);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
				// The outside app now shows the address, so this screen closes.
				finish();
			}
		});
		
	}
	
	private class HelloWebViewClient extends WebViewClient {   
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	  // A link such as "tel:" is offered to any app that handles it, and nothing happens
        	  // if none does; returning true keeps the WebView from trying it.
        	  if (!url.startsWith("http:") && !url.startsWith("https:"))
        	  {
        	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	        try {
        	        	Page_VideoWeb.this.startActivity(intent);
        	        } catch (ActivityNotFoundException e) {
        	        	// 没有能打开该链接的程序时不做处理
        	        }
        	        return true;
        	   }
        	  else
        	  {
        		  // http and https links stay inside this WebView; true keeps it from loading them twice.
        		  view.loadUrl(url);
        		return true;
        	  }
        }  
    }  
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN handles each press once.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
			webview.loadData("", "text/html; charset=UTF-8", null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	   public void onPause() {
	      super.onPause();
	      webview.onPause();
	      MobclickAgent.onPageEnd("Page_Webinfo2");
	      MobclickAgent.onPause(this);
	   }
	   public void onResume() {
	      super.onResume();
	      webview.onResume();
	      MobclickAgent.onPageStart("Page_Webinfo2");
	      MobclickAgent.onResume(this);

	   }
}
