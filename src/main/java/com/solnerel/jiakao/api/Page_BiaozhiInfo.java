/*
 * Shows a three-column grid of traffic-sign entries from the application's shared title list, each
 * with a name and an image read from assets under jiqiao/trafficMark/. The inner adapter decodes
 * each image once, caches it by title name, and shrinks it to 160 pixels wide when it is wider.
 * Tapping a cell decodes the image again, shrinks it to the screen width if needed, and passes it
 * with the entry's text to showPopupInfo, which builds a centered popup. The back button and the
 * hardware back key both finish with the same slide animation, and onResume/onPause bracket the
 * page for MobclickAgent statistics.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class Page_BiaozhiInfo extends Activity {
	String titleName;
	List<TitleInfo> Titlelist;
	int Id;
	String Name;
	GridView gridview;
	int id;
	/**
	 * Screen width in pixels, read once in onCreate and used as the target width when a tapped
	 * sign image is wider than the screen.
	 */
	int phoneWidth;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_biaozhiinfo);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 当前Activity的显示为竖屏，即不随手机的翻转而改变显示模式
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		phoneWidth = dm.widthPixels;

		Bundle extras = getIntent().getExtras();
		String titles = extras.getString("name");
		final TextView title = (TextView) findViewById(R.id.class_name);
		title.setText(titles);

		// The list comes from the Application object (DataShare), so the screen that opened this
		// page must have filled it; the adapter and the click handler index into this same list
		// object.
		Titlelist = ((DataShare) this.getApplication()).getTitlelist();
		// An empty list leaves the grid blank and replaces the heading passed in "name" with a
		// not-found message.
		if (Titlelist.size() == 0)
			title.setText("未找到相关内容！");

		gridview = (GridView) findViewById(R.id.itemlist);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置GridView选中时的颜色为透明
		gridview.setNumColumns(3); // 设置三列

		AdapterBiaozhiGrid listAdapter = new AdapterBiaozhiGrid(this,
				Titlelist);
		gridview.setAdapter(listAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				TitleInfo TI = Titlelist.get(position);

				String filename = TI.getphoto();
				Bitmap bMap = null;

				if (filename != null) {
					bMap = getImageFromAssetsFile("jiqiao/trafficMark/"
							+ filename);
					if (bMap != null) {
						// zoom is screen width divided by image width; e.g. a 1080 px screen and a
						// 1440×960 image give zoom 0.75 and height 720, so the image becomes
						// 1080×720. Images no wider than the screen (zoom >= 1) keep their size
						// and are never enlarged.
						float zoom = phoneWidth / (float) bMap.getWidth();
						int heigth = (int) (bMap.getHeight() * zoom);
						if (zoom < 1)
							bMap = bitmapRoom(bMap, heigth, phoneWidth);
					}
				}
				// bMap is still null here when the entry has no photo or the asset could not be
				// decoded, and showPopupInfo then shows text only.
				showPopupInfo(Page_BiaozhiInfo.this, findViewById(R.id.itemlist), TI.gettitlename(),
						TI.getcontent(), bMap);
			}
		});

		ImageButton imgButton = (ImageButton) findViewById(R.id.ImageButton_back);
		imgButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Page_BiaozhiInfo.this.finish();
				Page_BiaozhiInfo.this.overridePendingTransition(
						R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
	}

	// 显示题目弹出窗口
	public void showPopupInfo(Context context, View parent, String title,
			String info, Bitmap img) {
		// 获取自定义布局文件popup_info.xml
		LayoutInflater l = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = l.inflate(R.layout.popup_info, null, false);
		// The final true makes the popup focusable, so it takes touches and the back key while
		// shown.
		final PopupWindow pwinfo = new PopupWindow(v,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView textinfo = (TextView) v.findViewById(R.id.textinfo);
		TextView textTitles = (TextView) v.findViewById(R.id.titles);
		ImageView imgInfo = (ImageView) v.findViewById(R.id.img);

		// The image box is three fifths of StaticVariable.phoneWidth wide, and its height keeps
		// the bitmap's aspect ratio; e.g. width 600 with a 1080×720 bitmap gives height 400.
		// Without a bitmap the height from the layout file stays.
		int imgWidth = StaticVariable.phoneWidth * 3 / 5;
		ViewGroup.LayoutParams l1 = imgInfo.getLayoutParams();
		l1.width = imgWidth;
		if (img != null)
			l1.height = imgWidth * img.getHeight() / img.getWidth();
		imgInfo.setLayoutParams(l1);

		textTitles.setText(title);
		textinfo.setText(info);

		if (img != null)
			imgInfo.setImageBitmap(img);

		final ImageView btnCancel = (ImageView) v.findViewById(R.id.BtnCancel);
		btnCancel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN)
					btnCancel.setImageResource(R.drawable.cancel_press);
				else if (arg1.getAction() == MotionEvent.ACTION_UP)
					btnCancel.setImageResource(R.drawable.cancel);
				// Returning false leaves the touch unconsumed, so the click listener below still
				// fires after the pressed and released image swap.
				return false;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pwinfo.dismiss();
			}
		});

		pwinfo.setAnimationStyle(R.style.PopupAnimation);
		// An empty background drawable is set so the focusable popup can be closed by an outside
		// touch or the back key.
		pwinfo.setBackgroundDrawable(new BitmapDrawable());
		pwinfo.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Only the first key-down of a back press finishes the page; auto-repeats are ignored, and
	 * every key returns false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
			Page_BiaozhiInfo.this.overridePendingTransition(
					R.anim.popup_enter_left, R.anim.popup_exit_right);
		}
		return false;
	}

	/**
	 * Scales bmp separately on each axis to exactly width × height, with filtering, through a
	 * Matrix. The source is returned only if createBitmap yields null. Callers derive height from
	 * the width ratio, so the aspect ratio is kept.
	 */
	public Bitmap bitmapRoom(Bitmap bmp, int height, int width) {
		Bitmap bmpRet = null;
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) width / (float) bmpWidth;
		float scaleHeight = (float) height / (float) bmpHeight;
		matrix.postScale(scaleWidht, scaleHeight);
		bmpRet = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix,
				true);
		if (bmpRet != null) {
			return bmpRet;
		} else
			return bmp;
	}

	// 网格列表
	public class AdapterBiaozhiGrid extends ArrayAdapter<TitleInfo> {
		/**
		 * Cache keyed by title name that holds the decoded, unscaled bitmap, so entries with the
		 * same title share one image for the adapter's lifetime.
		 */
		private Map<String, Bitmap> DrawableMap = new HashMap<String, Bitmap>();

		public AdapterBiaozhiGrid(Activity context, List<TitleInfo> items) {
			super(context, 0, items);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled; recycled views carry their
			// looked-up child views in the tag, which saves repeated findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) getContext())
						.getLayoutInflater();
				convertView = inflater.inflate(R.layout.item_biaozhi, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TitleInfo TI = getItem(position);
			holder.title.setText(TI.gettitlename());

			Bitmap bMap = DrawableMap.get(TI.gettitlename());
			if (bMap == null) { // 如果缓存中没有则加载
				// 加载图片
				String filename = TI.getphoto();
				if (filename != null)// 加上不为空处理
					bMap = getImageFromAssetsFile("jiqiao/trafficMark/"
							+ filename);
			}

			if (bMap != null) {
				// Grid thumbnails are capped at 160 pixels wide: a 320×200 image gives zoom 0.5
				// and is drawn at 160×100, and a 120-pixel-wide image is shown as is. The scaled
				// copy is made on every call, and only the original goes into the cache.
				float zoom = 160.0f / bMap.getWidth();
				int heigth = (int) (bMap.getHeight() * zoom);
				if (zoom < 1)
					holder.img.setImageBitmap(bitmapRoom(bMap, heigth, 160));
				else
					holder.img.setImageBitmap(bMap);
				DrawableMap.put(TI.gettitlename(), bMap); // 将新图片存入缓存
			}

			return convertView;
		}
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
	}

	/**
	 * Returns null when the asset can't be opened (the stack trace is printed) or when the stream
	 * can't be decoded.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Page_BiaozhiInfo"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_BiaozhiInfo"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
}
