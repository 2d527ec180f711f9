/*
 * Shows a titled web page: the starting intent supplies the address under "url" and the heading
 * under "name", and the WebView loads that address with its default settings. No WebViewClient is
 * set, so links tapped in the page are left to the WebView's default handling. The back button
 * closes the screen with a slide animation, and inputStream2String reads a whole stream into text.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Page_WebDis extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_htmldis);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Bundle bundle = getIntent().getExtras();
		String wurl = bundle.getString("url");
		String wname = bundle.getString("name");
		
		TextView txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setText(wname);
			
		WebView webview = (WebView) findViewById(R.id.webView); 
		webview.loadUrl(wurl);
		
	   	ImageButton btnBack = (ImageButton)findViewById (R.id.ImageButton_back);
	   	btnBack.setOnClickListener(new View.OnClickListener() {
	   		public void onClick(View v) { 
	   			finish();//关闭窗口
	   			// Called right after finish, so the closing uses these animations instead of the
	   			// default ones.
	   			overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
	   		}
		});
	   	
	   	
	}
	
	/**
	 * Reads the stream in 4096-byte chunks and decodes it once with the platform default charset.
	 */
	public String inputStream2String(InputStream in) throws IOException { 
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        byte[] b = new byte[4096];  
        // Only the n bytes actually read are copied, since the last chunk can be short.
        for (int n; (n = in.read(b)) != -1;) {  
            out.write(b, 0, n);
        }  
         // Decoding once keeps a multi-byte character from being split between chunks.
         return out.toString();  
    } 

	   public void onPause() {
		      super.onPause();
		      // Pairs with the onResume call so the analytics agent can time each visit.
		      MobclickAgent.onPause(this);
		   }
	   
	   public void onResume() {
		      super.onResume();
		      MobclickAgent.onResume(this);
		   }
}
