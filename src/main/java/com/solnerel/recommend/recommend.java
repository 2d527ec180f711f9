/*
 * Shows recommended entries fetched as XML over HTTP. onCreate starts a worker thread that parses
 * each pinfo element into a recommendinfo, drops the one whose uri equals this app's package name,
 * and fills Plist. It then posts what=3 or what=4 to the handler, which on the UI thread hides the
 * progress bar and either attaches a recommendadapter over Plist or shows a toast. Tapping a row
 * opens its purl only for http or https links, and back finishes with a slide animation.
 */
package com.solnerel.recommend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.api.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class recommend extends Activity {
	private final String DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HDWallpaper/apk";
	recommendadapter listAdapter = null;
	/**
	 * Filled only by the worker thread. The UI thread reads it after the what=3 message, which is
	 * sent only once the loop has finished adding.
	 */
	List<recommendinfo> Plist = null;
	private ListView lv = null;
	PopupWindow pw = null;
	private ProgressBar pb;
	private TextView tv;
	String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_main);

		try {
			// Compared against each entry's uri text to skip this app's own entry.
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		lv = (ListView) findViewById(R.id.plist);
		Plist = new ArrayList<recommendinfo>();
		new Thread(new Runnable(){
			@Override
			public void run() {
		        DocumentBuilderFactory disf=DocumentBuilderFactory.newInstance();  
		        // do not resolve external entities in the downloaded list
		        try {
		            // Features and entity expansion are set before newDocumentBuilder, because the
		            // builder takes the factory's settings when it is created. A parser that
		            // rejects a feature throws ParserConfigurationException, which is ignored so
		            // that parsing still goes ahead.
		            disf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		            disf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        } catch (ParserConfigurationException e) {
		        }
		        disf.setExpandEntityReferences(false);
		        HttpURLConnection conn=null;
		        try {  
		            DocumentBuilder builder=disf.newDocumentBuilder();  
		            URL url=new URL("http://recommend-host.example/apk/rec_list.xml");  
		            conn=(HttpURLConnection)url.openConnection();
		            conn.setDoInput(true);  
		            conn.connect();
		            InputStream is=conn.getInputStream();
		            Document doc=builder.parse(is);  
		            NodeList nodeList=null;
		            Element root=doc.getDocumentElement();  
		            Node node;
		            // getElementsByTagName searches all descendants of the root, not only its
		            // direct children, so pinfo elements at any depth become entries.
		            nodeList=root.getElementsByTagName("pinfo");
		        for(int i=0;i<nodeList.getLength(); i++){
		        	//循环检测每个pinfo
		        	recommendinfo prec = new recommendinfo();
		            Element rec=(Element)nodeList.item(i);
		            String mode = rec.getAttribute("mode");
		            prec.setMode(mode);
		            // Only direct children are scanned. Text nodes fail the ELEMENT_NODE test and
		            // unknown tags are ignored, so a missing tag leaves its field null; e.g.
		            // <pinfo mode="a"><name>X</name><size>1</size></pinfo> gives mode a, name X
		            // and every other field null.
		            NodeList list=rec.getChildNodes();  
		            //循环添加数据
		            for(int k=0; k<list.getLength(); k++){
		                node = list.item(k);
		                if(node.getNodeType()==Node.ELEMENT_NODE){
		                    Element child=(Element)node;
		                    if("name".equals(child.getNodeName())){
		                    	prec.setName(child.getTextContent());
		                    }else if("purl".equals(child.getNodeName())){
		                    	prec.setPurl(child.getTextContent());
		                    }else if("uri".equals(child.getNodeName())){
		                    	prec.setUriName(child.getTextContent());
		                    }else if("pic".equals(child.getNodeName())){
		                    	prec.setPicUrl(child.getTextContent());
		                    }else if("info".equals(child.getNodeName())){
		                    	prec.setInfo(child.getTextContent());
		                    }
		                }
		            }
		            //排除掉当前应用的recommendinfo
		            if(!packageName.equals(prec.getUriName())){
		            	Plist.add(prec);
		           }
		        }
	            is.close();  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } finally {
		            if(conn!=null) conn.disconnect();
		        }
				// Runs after the finally block, so a result message is sent whether or not the
				// download succeeded.
				if(!Plist.isEmpty()){
					sendMsg(3,0,0,null);
				}else{
					sendMsg(4,0,0,null);
				}
			}
		}).start();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes Plist directly, which holds because the adapter is built
					// over this same list.
					String purl = Plist.get(position).getPurl();
					//只打开网页链接
					if(purl==null||!(purl.startsWith("http://")||purl.startsWith("https://"))) return;
					Uri uri = Uri.parse(purl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

		ImageButton btnBack = (ImageButton) findViewById(R.id.ImageButton_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					recommend.this.finish();
					overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
				}
			});
	}
	
	/**
	 * Queues the message on handler, which was created on the UI thread along with the activity,
	 * so handleMessage runs there.
	 */
	private void sendMsg(int what,int arg1,int arg2,Object obj){
		Message msg = new Message();
		msg.what=what;
		msg.arg1=arg1;
		msg.arg2=arg2;
		msg.obj=obj;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (Thread.currentThread().isInterrupted())	{
			} else {
				switch (msg.what) {
					case -1:
						// Expects the text under the key "error" in the message's data Bundle.
						String err=msg.getData().getString("error");
						Toast.makeText(recommend.this,err,Toast.LENGTH_LONG).show();
						break;
					case 3:
						ProgressBar pb=(ProgressBar)findViewById(R.id.progressbars);
						pb.setVisibility(View.GONE);
						try{
							// The adapter is built over Plist itself. Clearing the field
							// afterwards leaves the ListView holding its own reference.
							listAdapter = new recommendadapter(recommend.this, Plist);
						} catch (Exception exp){
							exp.printStackTrace();
						}
						lv.setAdapter(listAdapter);
						listAdapter=null;
						break;
					case 4:
						ProgressBar pb2=(ProgressBar)findViewById(R.id.progressbars);
						pb2.setVisibility(View.GONE);
						Toast.makeText(recommend.this,"没有获取到数据！",Toast.LENGTH_LONG).show();
						break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back is consumed here so that the exit plays the same slide animation as the back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish(); 
			overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right); 
			return true;
		} 
		return super.onKeyDown(keyCode, event); 
	}
	
	public void onPause() {
	    super.onPause();       // Always call the superclass method first
	    MobclickAgent.onPageEnd("recommend");
	    MobclickAgent.onPause(this);
	}
	
	public void onResume() {
	    super.onResume();       // Always call the superclass method first
	    MobclickAgent.onPageStart("recommend");
	    MobclickAgent.onResume(this);
	}

}
