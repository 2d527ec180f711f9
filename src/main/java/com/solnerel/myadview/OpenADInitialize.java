/*
 * Shows one ad image inside a caller-supplied layout and refreshes the ad list from a server in
 * the background. The constructor inflates the view with a placeholder image. onPreExecute sets up
 * the shared ImageLoader, loads the list cached in the "myflag" preferences and displays a
 * randomly chosen entry. doInBackground downloads the JSON text, and onPostExecute compares its
 * version with the stored one, saves it and redisplays. adList and currentItem are shared by the
 * display code and the click listener, so a tap opens the ad whose image was last requested.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnerel.jiakao.api.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenADInitialize extends AsyncTask<String, Void, String> {
	
	public static String IMAGE_CACHE_PATH="imageloader/Cache"; 
	private ScheduledExecutorService scheduledExecutorService;
	private int currentItem  = 0;   //当前图片的索引号
	private int imgRid=0;
	private ImageView adimg;
	private SharedPreferences sett;
	private Activity activity;

	private List<AdInfos> adList;
	private ImageLoader				 mImageLoader; 
	private ImageViewCallback mImageViewCallback;
	private DisplayImageOptions options;
	private View mView;
	LinearLayout adview;
	
	/**
	 * dothings receives 1 just before an ad page is opened, and 2 when the list is found empty
	 * after a server reply.
	 */
	public interface        ImageViewCallback{
		public void dothings(int flag);
		
	}
	

	/**
	 * Inflates the layout and adds it to _adview at once, so the placeholder _imgRid is visible
	 * before any network work starts.
	 */
	public OpenADInitialize(Activity activity,LinearLayout _adview, int _imgRid,ImageViewCallback mImageViewCallback)
	{
		this.activity = activity;
		this.imgRid=_imgRid;
		this.adview =_adview; 
		this.mImageViewCallback=mImageViewCallback;
		sett=activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);	
		adList = new ArrayList<AdInfos>();
		
		LayoutInflater inflater = activity.getLayoutInflater();
	    View view = inflater.inflate(R.layout.open, null);
	        
	    adimg = (ImageView) view.findViewById(R.id.adimg);
	    adimg.setImageResource(_imgRid);
	    adimg.setClickable(true);
	    adview.addView(view);
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		initImageLoader();
		
		// The JSON and its version are always saved together in onPostExecute. A stored version of
		// 0 or below skips the cached list, while the default of 1 lets cached JSON load if no
		// version was ever stored.
		String strjson=sett.getString("openadjson",null);
		int opnadversion=sett.getInt("openadversion", 1);
		
		if(strjson!=null&&opnadversion>0)
		{
			
			adList=parseAdList(strjson);
		}
		mImageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure images are all the placeholder, so it stays in view while an
		// ad image loads, has no URL or fails.
		options = new DisplayImageOptions.Builder()
						.showStubImage(imgRid)
						.showImageForEmptyUri(imgRid)
						.showImageOnFail(imgRid)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.EXACTLY)
						.build();
		
		initDynamicView();
		
		adimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Needed when the server cleared the list, because currentItem then still holds an
				// index from the old list.
				if(adList==null||adList.size()==0) return;
				mImageViewCallback.dothings(1);
				Intent intent = new Intent();
		    	Bundle bundle = new Bundle();	    	
				intent.setClass(activity, Page_ADinfo.class);
			    bundle.putString("title",adList.get(currentItem).getTitle());
				bundle.putString("url", adList.get(currentItem).getTargetUrl());
				intent.putExtras(bundle);						        
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
				
			}
		});
	}

	@Override
	protected String doInBackground(String... arg0) {
		 try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		 URL myfileurl =null;
		 // The URL is the first argument to execute. This read is outside the try, so calling
		 // execute with no arguments throws here.
		 String Surl=arg0[0];
		 String result=null;
		 HttpURLConnection conn=null;
		 try {
				myfileurl= new URL(Surl);
				//打开url连接
				conn=(HttpURLConnection)myfileurl.openConnection();
				//设置相关的属性
				conn.setDoInput(true);
				// Connect and read each time out after 2500 ms, so a slow server makes the task
				// return null rather than wait.
				conn.setReadTimeout(2500);
				conn.setConnectTimeout(2500);
				conn.connect();
				//获得输入流
				InputStream is =conn.getInputStream();
				
				StringBuffer buffer = new StringBuffer();
				String str = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				// readLine drops the line breaks, which only removes whitespace between JSON
				// tokens.
				while ((str = reader.readLine()) != null) {
					buffer.append(str);
				}
				is.close();
				result=buffer.toString();
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) conn.disconnect();
			}
		
		
		// Null when the connection or read failed. onPostExecute then fails to parse it and leaves
		// through its catch, keeping the cached list.
		return result;
	}
	//处理获取的广告数据，版本更新时保存并刷新显示
	@Override
	protected void onPostExecute(String strjson) {
		
		try {
			JSONObject adlist=new JSONObject(strjson);
			int savedversion=adlist.getInt("version");
			int currentversion=sett.getInt("openadversion", 0);
			// Version rules against the stored version (none stored counts as 0): newer replaces the
			// list, equal or older is ignored, 0 clears it. With server 3 and stored 3, nothing is
			// saved. A negative server version is saved but keeps the current list.
			if(savedversion<=currentversion&&savedversion>0){
			// Even when the version is unchanged, an empty list still reports 2 to the caller.
			if(adList.size()==0)
				 mImageViewCallback.dothings(2);
			return;}
			if(savedversion>currentversion){
				adList=parseAdList(strjson);
				}else if(savedversion==0)
				adList.clear();
							
			// The raw response is stored as received, so the next onPreExecute parses exactly this
			// text.
			SharedPreferences.Editor editor= sett.edit();
	    	editor.putInt("openadversion", savedversion);
	    	editor.putString("openadjson", strjson);
	    	editor.commit();
	    	
	    	if(adList.size()==0)
				 mImageViewCallback.dothings(2);
	    	else initDynamicView();
	    	
		}catch(Exception e){
			e.printStackTrace();
		}		
	
	}
	/**
	 * Builds a new list instead of editing the field. Any error stops parsing but keeps the
	 * entries read so far: if the third entry lacks "imgurl", the result holds the first two.
	 * Malformed JSON yields an empty list.
	 */
	private List<AdInfos> parseAdList(String strjson)
	{
		List<AdInfos> adList =new ArrayList<AdInfos>();; 		//读入资源数据
		try{
			JSONObject adlist=new JSONObject(strjson);
			JSONArray top=adlist.getJSONArray("adlist");
			if(top!=null&&top.length()>0)
			{
				for(int l=0;l<top.length();l++)
				{
					AdInfos uad = new AdInfos();
					uad.setTitle(top.getJSONObject(l).getString("title"));
					uad.setTargetUrl(top.getJSONObject(l).getString("httpurl"));
					uad.setImgUrl(top.getJSONObject(l).getString("imgurl"));
					adList.add(uad);
				}
			}
		}catch(Exception e){}
		return adList;
	}

    private void initImageLoader() {
		// This configuration tuning is custom. You can tune every option, you may tune some of them, 
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
    	
    	File cacheDir = StorageUtils.getOwnCacheDirectory(activity.getApplicationContext(), IMAGE_CACHE_PATH);  	
    	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
    		.cacheInMemory(true) 
    		.cacheOnDisc(true) 
    		.build();
    	// The memory cache is 2*1024*1024*6 = 12,582,912 bytes. The disc cache allows 32 MB and
    	// 100 files, and loader threads run at NORM_PRIORITY - 2 = 3. LIFO order loads the most
    	// recently requested image first.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
	    	.defaultDisplayImageOptions(defaultOptions)
	    	.memoryCache(new LruMemoryCache(2 * 1024 * 1024 * 6))
			.memoryCacheSize(2 * 1024 * 1024 * 6)
			.discCacheSize(32 * 1024 * 1024)
			.discCacheFileCount(100)
			.discCache(new UnlimitedDiscCache(cacheDir))
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
	    	.build();
    	
    	ImageLoader.getInstance().init(config);
 	
	} 

    /**
     * With three ads, nextInt(3) picks 0, 1 or 2, and with one ad the index is 0. The layout is
     * made visible when an ad exists, but it is not hidden here when the list is empty; only the
     * placeholder is restored.
     */
    private void initDynamicView(){
        if (adList.size() > 1)
        {
            currentItem = new Random().nextInt(adList.size());
        }
        else
        {
        	currentItem = 0;
        }
        if(adList.size()>0)
        {
        	adview.setVisibility(View.VISIBLE);
        	
        	mImageLoader.displayImage(adList.get(currentItem).getImgUrl(),adimg,options);
        }
        else adimg.setImageResource(imgRid);
	}
	

}
