/*
 * Shows a three-column grid of image tiles, each with a title, and opens a web page for the tapped
 * tile. The tiles come from the title list held by the application object. onCreate reads the
 * heading from the "name" extra and fills the grid through AdapterJiaoJingGrid. A tap starts
 * Page_Webinfo with an asset URL under jiaojing/. The adapter loads each tile's picture from
 * assets with getImageFromAssetsFile, keeps it in a map keyed by title name, and shrinks images
 * wider than 160 pixels with bitmapRoom. showPopupInfo is a separate helper that shows a centred,
 * dismissible popup with a title, text and an optional bitmap.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.jiakao.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page_JiaoJingInfo extends Activity {
	List<TitleInfo> Titlelist;
	int Id;
	String Name;
	GridView gridview;
	int id;
	String titleName;
	/**
	 * Screen width in pixels, filled in onCreate from the default display's metrics.
	 */
	int phoneWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_biaozhiinfo);
		//竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		phoneWidth = dm.widthPixels;// 手机屏幕的宽度
		
		// The launching intent must carry extras that include a "name" string, because getExtras
		// returns null when there are none.
		Bundle bundle = this.getIntent().getExtras();
		String name = bundle.getString("name");
		TextView title = (TextView) findViewById(R.id.class_name);
		title.setText(name);

		// The application object must be a DataShare; the grid shows the list as it stands here,
		// and an empty list only swaps the heading for a not-found message, leaving the grid
		// empty.
		Titlelist = ((DataShare) getApplication()).getTitlelist();
		if (Titlelist.size() == 0) {
			title.setText("未找到相关内容！");
		}

		gridview = (GridView) findViewById(R.id.itemlist);
		// A transparent selector removes the default highlight drawn behind a pressed tile.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setNumColumns(3);
		AdapterJiaoJingGrid listAdapter = new AdapterJiaoJingGrid(this, Titlelist);

		gridview.setAdapter(listAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Page_JiaoJingInfo.this, Page_Webinfo.class);
				Bundle b = new Bundle();
				b.putString("url", "file:///android_asset/jiaojing/"
						+ Titlelist.get(position).getcontent());
				b.putString("title", Titlelist.get(position).gettitlename());
				b.putString("vurl", null);
				b.putInt("mode", 1);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.popup_enter_right,
						R.anim.popup_exit_left);
			}
		});

		ImageButton backbtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Closing runs the reverse slide of the one used to open Page_Webinfo.
				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}
	
	/**
	 * Builds a popup that fills the width and wraps its height, then centres it over parent; the
	 * image view is set only when bt is non-null, so a null bitmap leaves the layout's own image
	 * in place.
	 */
	public void showPopupInfo(Context context, View parent,
			String strTitle, String strText, Bitmap bt) {
		LayoutInflater minflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popPreSelView = minflater.inflate(R.layout.popup_info, null,
				false);
		// The last argument makes the popup focusable so it takes touches and the back key.
		final PopupWindow pwinfo = new PopupWindow(popPreSelView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView tv = (TextView) popPreSelView.findViewById(R.id.textinfo);
		TextView tv_title = (TextView) popPreSelView.findViewById(R.id.titles);
		ImageView img = (ImageView) popPreSelView.findViewById(R.id.img);
		tv_title.setText(strTitle);
		tv.setText(strText);
		if (bt != null)
		{
			img.setImageBitmap(bt);
		}

		final ImageView btnCancel = (ImageView) popPreSelView
				.findViewById(R.id.BtnCancel);
		btnCancel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下操作
					btnCancel.setImageResource(R.drawable.cancel_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) { //抬起操作
					btnCancel.setImageResource(R.drawable.cancel);
				}
				return false; //不处理事件，继续执行后续操作
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pwinfo.dismiss();
			}
		});

		pwinfo.setAnimationStyle(R.style.PopupAnimation);
		// The popup is given a background drawable, which on older platform versions is what lets
		// a focusable PopupWindow close on outside taps and the back key.
		pwinfo.setBackgroundDrawable(new BitmapDrawable());
		pwinfo.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Holds the title and image views of one grid cell, stored as the cell's tag so a recycled
	 * cell skips findViewById.
	 */
	static class ViewHolder {
		TextView title;
		ImageView img;

	}

	public class AdapterJiaoJingGrid extends ArrayAdapter<TitleInfo> {
		/**
		 * Keyed by title name and holding the unscaled bitmap, so items that share a title share
		 * one image; nothing here removes entries, so the map grows with each distinct title
		 * shown.
		 */
		private Map<String, Bitmap> DrawableMap;

		public AdapterJiaoJingGrid(Activity context, List<TitleInfo> comments) {
			// Resource id 0 is passed because getView inflates item_biaozhi itself.
			super(context, 0, comments);
			DrawableMap = new HashMap<String, Bitmap>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = ((Activity) getContext()).getLayoutInflater()
						.inflate(R.layout.item_biaozhi, null);

				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);

				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TitleInfo titleInfo = getItem(position);

			viewHolder.title.setText(titleInfo.gettitlename());

			//先在内存寻找，若没有，则从assets中读取，最后显示在页面上
			Bitmap bt = DrawableMap.get(titleInfo.gettitlename());
			if (bt == null) {
				String ImageUrl = titleInfo.getphoto();
				if (ImageUrl != null) {
					// The path is "jiqiao/trafficMark/" plus the photo name, so photo "p1.png"
					// reads assets/jiqiao/trafficMark/p1.png.
					bt = getImageFromAssetsFile("jiqiao/trafficMark/" + ImageUrl);
				}
			}
			if (bt != null) {
				// A 400x300 image gives scale 0.4 and newHeight 120 and is shown at 160x120; a
				// 100-wide image gives scale 1.6 and is shown as is, so images are never enlarged.
				float scale = (float) 160 / (float) (bt.getWidth());
				int newHeight = (int) (bt.getHeight() * scale);
				if (scale < 1.0f)
				{
					viewHolder.img.setImageBitmap(bitmapRoom(bt, newHeight, 160));
				}
				else
				{
					viewHolder.img.setImageBitmap(bt);
				}

				// The original bitmap is cached rather than the scaled copy, so scaling is redone
				// each time the tile is bound.
				DrawableMap.put(titleInfo.gettitlename(), bt);
			}
			return convertView;
		}
	}

	/**
	 * The first back press finishes with the reverse slide; every key returns false without
	 * reaching the base class handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			onDestroy();
			overridePendingTransition( R.anim.popup_enter_left, R.anim.popup_exit_right);
			return false;

			
		}
		return false;
	}

	/**
	 * Scales the bitmap to exactly width x height pixels with filtering; the source is left
	 * unchanged, and it is returned as is if no new bitmap comes back.
	 */
	public Bitmap bitmapRoom(Bitmap bitmap, int height, int width) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Arguments come as height then width; the adapter passes (newHeight, 160), so a 400x300
		// source gets x and y factors of 0.4 each.
		float scaleWidth = ((float) width) / w;
		float scaleHeight = ((float) height) / h;
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

		if (newbmp != null) {
			return newbmp;
		} else {
			return bitmap;
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened (the IOException is printed) or when
	 * BitmapFactory cannot decode the stream.
	 */
	private Bitmap getImageFromAssetsFile(String fileName)  
    {  
         Bitmap image = null;  
         AssetManager am = getResources().getAssets();  
         try  
         {  
              InputStream is = am.open(fileName);  
              image = BitmapFactory.decodeStream(is);  
              is.close();  
         }  
         catch (IOException e)  
         {  
              e.printStackTrace();  
         }    
         return image;  
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("Page_JiaoJingInfo"); 			// 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_JiaoJingInfo"); 		// 统计页面
		MobclickAgent.onResume(this);
	}

}
