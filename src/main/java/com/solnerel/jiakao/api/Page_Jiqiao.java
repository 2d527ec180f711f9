/*
 * Lists articles read from an XML asset and opens the tapped one in Page_Webinfo. onCreate takes
 * the heading and the asset file name from the "title" and "xml" extras. It parses that file with
 * DOM and turns each jk element into an ArticleInfo from its title and url children, then shows
 * the list through AdapterArtcleList. A tap builds an asset URL under jiqiao/ from the item's url.
 * Page start and end are reported to analytics in onResume and onPause.
 */
package com.solnerel.jiakao.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.jiakao.data.ArticleInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//通用页面 
public class Page_Jiqiao extends Activity {
	List<ArticleInfo> ArticleInfolist;
	int Id;
	String Name;
	ListView lv;
	AdapterArtcleList listAdapter = null;
	String titleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_zhangjie);
		//竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle bundle = this.getIntent().getExtras();
		String timu = bundle.getString("title");
		// Both extras must be present; "xml" names a file relative to the assets root, and
		// getAssets().open fails on null or a missing file, which the catch below reports.
		String xmlname = bundle.getString("xml");
		TextView title = (TextView) findViewById(R.id.class_name);
		title.setText(timu);

		ArticleInfolist = new ArrayList<ArticleInfo>();// 装在数据

		ArticleInfo ArticleInfo = null;
		// xml
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream is = null;
		try {
			is = getAssets().open(xmlname);

			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.parse(is);

			Element root = doc.getDocumentElement();

			// getElementsByTagName returns jk elements at any depth in document order, so the list
			// keeps the file's order.
			NodeList jkItems = root.getElementsByTagName("jk");
			for (int ii = 0; ii <= (jkItems.getLength() - 1); ii++) {

				ArticleInfo = new ArticleInfo();
				Element jkNode = (Element) jkItems.item(ii);

				NodeList AttributeNodes = jkNode.getChildNodes();

				// Only element children count, so whitespace text between tags is skipped; other
				// tag names are ignored, and a repeated title or url child overwrites the earlier
				// one.
				for (int jj = 0; jj < AttributeNodes.getLength(); jj++) {
					Node node = AttributeNodes.item(jj);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childElement = (Element) node;
						if ("title".equals(childElement.getNodeName())) {
							// An empty title or url element has no first child, so this throws;
							// the outer catch ends parsing there, keeping only the items already
							// added.
							ArticleInfo.settitle(childElement.getFirstChild()
									.getNodeValue());
						} else if ("url".equals(childElement.getNodeName())) {
							ArticleInfo.seturl(childElement.getFirstChild()
									.getNodeValue());
						}

					}

				}
				ArticleInfolist.add(ArticleInfo);
			}

			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream even when opening or parsing throws partway.
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
		if (ArticleInfolist.size() == 0) {
			title.setText("未找到相关内容！");
		}

		lv = (ListView) findViewById(R.id.itemlist);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (listAdapter == null) {
			// If construction throws, listAdapter stays null and the list is shown with no
			// adapter.
			try {
				listAdapter = new AdapterArtcleList(Page_Jiqiao.this,
						ArticleInfolist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		lv.setAdapter(listAdapter);
		// Clearing the field does not affect the ListView, which keeps the adapter it was given.
		listAdapter = null;
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Page_Jiqiao.this, Page_Webinfo.class);
				Bundle b = new Bundle();
				b.putString("url", "file:///android_asset/jiqiao/" + ArticleInfolist.get(position).geturl());
				b.putString("title", ArticleInfolist.get(position).gettitle());
				b.putString("vurl", null);
				b.putInt("mode", 1);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
			}
		});

		ImageButton backbtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		});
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

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart so the two calls pair up.
		MobclickAgent.onPageEnd("Page_Jiqiao"); 			// 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Jiqiao"); 			// 统计页面
		MobclickAgent.onResume(this);
	}
}
