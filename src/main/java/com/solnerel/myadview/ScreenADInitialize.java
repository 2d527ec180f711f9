/*
 * Shows the ad list as a paged image carousel with dot indicators and advances it on a timer. The
 * constructor inflates the pager and the indicator row. onPreExecute sets up the ImageLoader,
 * loads the list cached under "adjson", builds one ImageView and one dot per ad, attaches the
 * adapter and starts a single-thread scheduler. doInBackground downloads the JSON, and
 * onPostExecute applies the same version rules as the single-ad view before rebuilding the pages.
 * The timer, the page listener and the Handler share currentItem: the timer advances it, the
 * Handler moves the pager, and a manual swipe resets it.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.solnerel.jiakao.api.R;
import com.solnerel.myadview.MyViewPager.OnViewPagerTouchEvent;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenADInitialize  extends AsyncTask<String, Void, String>{
	
	public static String IMAGE_CACHE_PATH="imageloader/Cache"; 	
	private ImageLoader mImageLoader;
	private int currentItem  = 0;   //当前图片的索引号
	private int imgRid;
	private SharedPreferences sett;
	private Activity activity;
	//定义ViewPager广告条
	private MyViewPager adViewPager;
	//小圆点的LinearLayout
	LinearLayout indicator;
	LinearLayout adview;
	//定义装载图片ImageView 的list
	private List<ImageView> imageViews;
	private List<LinearLayout> alldots;
	private List<AdInfos> adList;
	private ImageViewCallback mImageViewCallback;
	private DisplayImageOptions options;
	MyAdapter PageAdapter;
	
	//创建一个线程池
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * doMyJob receives false when the pager is touched and true when the touch ends.
	 */
	public interface ImageViewCallback{
		/**
		 * 
		 * @param flag if "true" do it else "false" do not it;
		 */
		public void doMyJob(boolean flag);
		
	}
	
	/**
	 * Builds the views at once and sets imgRid as the pager background, so the placeholder shows
	 * before any ad list exists.
	 */
	public ScreenADInitialize(Activity activity,LinearLayout _adview, int _imgRid, ImageViewCallback imageViewCallback) {
		super();
		this.activity = activity;
		this.adview =_adview; 
		this.imgRid=_imgRid;
		this.mImageViewCallback=imageViewCallback;
		sett=activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);	
		
		LayoutInflater inflater = activity.getLayoutInflater();
	    View view = inflater.inflate(R.layout.screen, null);
	    indicator=(LinearLayout)view.findViewById(R.id.indicator);
	    adViewPager =(MyViewPager)view.findViewById(R.id.vp);
	    //设置ImageView对象集合
		imageViews = new ArrayList<ImageView>();	
		alldots=new ArrayList<LinearLayout>();
		adList = new ArrayList<AdInfos>();
		adViewPager.setBackgroundResource(imgRid);
	    adview.addView(view);
	}
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		initImageLoader();
		
		// A stored version of 0 or below skips the cached list. The default of 1 lets cached JSON
		// load if no version was ever stored.
		String strjson=sett.getString("adjson",null);
		int adversion=sett.getInt("adversion", 1);
		if(strjson!=null&&adversion>0)
		{
			adList=parseAdList(strjson);
		}
		
		mImageLoader = ImageLoader.getInstance();
        
		options = new DisplayImageOptions.Builder()
										.showStubImage(imgRid) 
										.showImageOnFail(imgRid)
										.showImageForEmptyUri(imgRid)  
										.cacheInMemory(true) 
										.cacheOnDisc(true) 
										.bitmapConfig(Bitmap.Config.RGB_565)
										.imageScaleType(ImageScaleType.EXACTLY)
										.build();
		
		// Order matters: initDynamicView fills imageViews before initAdView attaches the adapter
		// that hands those views out by position.
		initDynamicView();
		initAdView();
		startIndicatorMove();
		
	}

	@Override
	protected String doInBackground(String... arg0) {
		 try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		 URL myfileurl =null;
		 // The URL must be the first argument to execute. This read is outside the try, so an
		 // empty argument list throws.
		 String Surl=arg0[0];
		 String result=null;
		 HttpURLConnection conn=null;
		 try {
				myfileurl= new URL(Surl);
				//打开url连接
				conn=(HttpURLConnection)myfileurl.openConnection();
				//设置相关的属性
				conn.setDoInput(true);
				// Both timeouts are 2500 ms. On a timeout or any other error, result stays null
				// and the catch in onPostExecute absorbs the parse failure.
				conn.setReadTimeout(2500);
				conn.setConnectTimeout(2500);
				conn.connect();
				//获得输入流
				InputStream is =conn.getInputStream();
				
				StringBuffer buffer = new StringBuffer();
				String str = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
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
		
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String strjson) {
		
		try {
			JSONObject adlist=new JSONObject(strjson);
			int savedversion= adlist.getInt("version");
			int currentversion = sett.getInt("adversion", 0);
			// An unchanged positive version returns silently here. Unlike the single-ad view, no
			// callback is made.
			if(savedversion<=currentversion&&savedversion>0)return;
			
			if(savedversion>currentversion){					
				adList=parseAdList(strjson);
			}else if(savedversion==0){
				adList.clear();
			}
				 		 
			   // PageAdapter was created in onPreExecute, which AsyncTask runs before
			   // onPostExecute, so it is set by the time it is used below.
			   SharedPreferences.Editor editor= sett.edit();
		    	editor.putInt("adversion", savedversion);
		    	editor.putString("adjson", strjson);
		    	editor.commit();
		    
		    	// imageViews must be rebuilt before notifyDataSetChanged, because the adapter
		    	// takes its pages from that list by position.
		    	initDynamicView();
		    	PageAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}		
	
	}
	/**
	 * Returns a new list. A parse error keeps the entries read before it, and malformed JSON gives
	 * an empty list.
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
    	// Same settings as the single-ad view: a 12,582,912-byte memory cache, a 32 MB disc cache
    	// of up to 100 files, and newest requests first.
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
	 * Connects the pager to the adapter and page listener, and forwards the pager's touch events
	 * to the callback.
	 */
	private void initAdView()
	{

		PageAdapter=new MyAdapter();
        adViewPager.setAdapter(PageAdapter);//设置填充ViewPager页面的适配器
        //设置一个监听器，当ViewPager中的页面改变时调用
        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
        adViewPager.setOnViewPagerTouchEventListener(new OnViewPagerTouchEvent() {
			
			@Override
			public void onTouchUp() {
				mImageViewCallback.doMyJob(true);
			}
			
			@Override
			public void onTouchDown() {
				mImageViewCallback.doMyJob(false);
			}
		});
	}
	
    /**
     * Rebuilds every page and dot from adList, clearing the old ones first so repeated calls do
     * not duplicate them. Dots are 6 units square with 4-unit margins, scaled by screen density:
     * at density 2.0 that is 12 px with 8 px margins. The first dot starts focused. The dot row
     * shows only with two or more ads, and the pager only with at least one.
     */
    private void initDynamicView(){
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		float density = metrics.density;
    		
    		indicator.removeAllViews();
	        imageViews.clear();
	        alldots.clear();
	        for(int i=0;i<adList.size();i++){
	            ImageView imageView = new ImageView(activity);
	            
	            mImageLoader.displayImage(adList.get(i).getImgUrl(),imageView,options);
	            imageView.setScaleType(ScaleType.FIT_XY);
	            imageViews.add(imageView);
	            LinearLayout dot = new LinearLayout(activity);
	    		
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(6*density),(int)(6*density),1);
		        params.setMargins((int)(4*density), (int)(4*density), (int)(4*density), (int)(4*density));
		        dot.setLayoutParams(params);
		        if(i == 0){
		    		dot.setBackgroundResource(R.drawable.dot_focused);
		    	}
		    	else{
		    		dot.setBackgroundResource(R.drawable.dot_normal);
		    	}
	   	   		alldots.add(dot);
		   	    indicator.addView(dot);	    				
		    }
	        if(adList.size()>1) indicator.setVisibility(View.VISIBLE);
	        else indicator.setVisibility(View.GONE);
	        if(adList.size()>0) adViewPager.setVisibility(View.VISIBLE);
	        else adViewPager.setVisibility(View.GONE);
		}
    //适配器
	private class MyAdapter extends PagerAdapter{
 
			/**
			 * The page count follows adList, which initDynamicView keeps the same length as
			 * imageViews.
			 */
			@Override
			public int getCount() {
				return adList.size();
			}
 
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are not created here but taken from imageViews. The listener captures this
				// position's ad, so a tap opens its title and target URL in Page_ADinfo.
				ImageView imageView = imageViews.get(position);
				((ViewPager) container).addView(imageView);
	
				final AdInfos adDomain = adList.get(position);
				imageView.setOnClickListener(new OnClickListener() {				
					public void onClick(View v) {	
						Intent intent = new Intent();
					    Bundle bundle = new Bundle();	    	
						intent.setClass(activity, Page_ADinfo.class);
						bundle.putString("title",adDomain.getTitle());
						bundle.putString("url", adDomain.getTargetUrl());
						intent.putExtras(bundle);				        
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
					}
				});
				return imageView;
			}
	 
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
	
			@Override
			public void finishUpdate(View container) {
			}
	 
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself, so comparing identity is enough.
				return arg0 == arg1;
			}
	
			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}
	
			@Override
			public Parcelable saveState() {
				// Returning null means the pager saves no adapter state.
				return null;
			}
	
			@Override
			public void startUpdate(View container) {
			}
	}
	
	/**
	* 当ViewPager中页面的状态发生改变时调用
	*/
	private class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;
		 
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	 
		@Override
		public void onPageSelected(int position) {
			// Locks the pager as ScrollTask does, so a swipe and a timer tick do not interleave
			// their writes to currentItem. The next tick then advances from the page the user
			// chose.
			synchronized (adViewPager) {
				currentItem = position;
			}
			AdInfos adDomain = adList.get(position);
			
			// Afterwards only the dot at position is focused. For position 2 of 4 ads, dots 0, 1
			// and 3 become normal.
			for(int i = 0; i < alldots.size(); i++) {
				if (position == i) {
					alldots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					alldots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
	
			}
			oldPosition = position;
		}
	}

	/**
	* 换行切换任务,执行答应图片的轮播情况
	*/
	private class ScrollTask implements Runnable {
		 
		public void run() {
			synchronized (adViewPager) {
				// 页面关闭后停止轮播，不再占住页面
				if (activity.isFinishing()) {
					scheduledExecutorService.shutdown();
					return;
				}
				// 没有图片时跳过，避免异常终止定时任务
				int size = imageViews.size();
				if (size == 0) return;
				// Wraps past the last page: with 3 pages, currentItem 2 becomes 0. The count comes
				// from imageViews, which matches adList after each rebuild.
				currentItem = (currentItem + 1) % size;
				// The timer thread does not touch views itself. It only posts a message, and the
				// Handler calls setCurrentItem on its own thread.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
	   
	/**
	* 开始轮播图切换
	*/
	private void startIndicatorMove() {
		// A single-thread scheduler runs ticks one at a time, so ScrollTask never overlaps itself.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First advance after 5 s, then every 5 s, until the activity finishes.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
	}
	
	
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this task, the
	 * same thread that inflates the views in the constructor.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Moves to whatever currentItem holds when the message is handled.
			adViewPager.setCurrentItem(currentItem);
		}
	};
 
}
