/*
 * Displays subject 2 and subject 3 video entries in a grid, with a radio group that switches
 * between them and two buttons that open a rules page or a tips page for the chosen subject. On
 * first view creation it either reuses the static lists filled earlier or starts a background
 * thread that downloads an XML feed and sorts each entry into one of two static lists by its "m"
 * value. The thread reports back through a Handler with code 3 (data ready) or 4 (failure). The
 * Handler then copies the selected subject's list into the list the adapter shows. The kemu field
 * is the shared state that every click handler and the Handler read to choose between subject 2
 * and subject 3.
 */
package com.solnerel.jiakao.api;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.data.KeTwoInfo;
import com.solnerel.jiakao.data.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class fragment_Ke2 extends Fragment{

	AdapterKetwo listAdapter = null;
	private View mView;
	private ProgressBar progressbar;
	/**
	 * Backing list of the adapter. It is never filled directly; its contents are replaced by
	 * copying one of the two static lists.
	 */
	List<KeTwoInfo> KeTwoInfolist;
	/**
	 * Static, so the lists outlive this fragment instance. A later instance finds them filled and
	 * skips the download.
	 */
	static List<KeTwoInfo> KeTwoInfolist2 = new ArrayList<KeTwoInfo>();
	static List<KeTwoInfo> KeTwoInfolist3 = new ArrayList<KeTwoInfo>();
	NoScrollGridView LV2;
	TextView mijitxt;
	String titleName;
	int Id;
	String Name;
	int id;
	/**
	 * Holds either 2 or 3 and starts at 2, matching the subject 2 lists.
	 */
	int kemu=2;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainActivity activity = (MainActivity) this.getActivity();
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		activity.getSupportActionBar().setTitle("科目二/三 · 大小路考");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and all its listeners are built once per fragment instance. Later calls return
		// the cached view with its data intact.
		if(mView ==null){
			mView = inflater.inflate(R.layout.page_ke2, null);
			progressbar = (ProgressBar)mView.findViewById(R.id.pb);
			KeTwoInfolist = new ArrayList<KeTwoInfo>();
	        LV2 = (NoScrollGridView)mView.findViewById(R.id.list);
	        // A transparent selector hides the grid's default press highlight.
	        Drawable dw = new ColorDrawable(Color.TRANSPARENT);
	        LV2.setSelector(dw);
	        if(listAdapter==null)
			try {
				listAdapter = new AdapterKetwo(getActivity(), KeTwoInfolist);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        
			LV2.setAdapter(listAdapter);
			// The download is skipped only when both static lists are non-empty. The copy into the
			// shown list still goes through the Handler, so it follows the same path as a fresh
			// download.
			if(KeTwoInfolist2.size()!=0&&KeTwoInfolist3.size()!=0){
				sendMsg(3, 0, 0, null);
			} else {
				progressbar.setVisibility(View.VISIBLE);
				getdata();
			}
			LinearLayout kaoguibnt = (LinearLayout) mView.findViewById(R.id.kaogui);
			LinearLayout mijibtn = (LinearLayout) mView.findViewById(R.id.miji);
			
			mijitxt=(TextView) mView.findViewById(R.id.miji_text);
			TextView mijitxt2=(TextView) mView.findViewById(R.id.miji_text2);
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "light.otf");
			mijitxt.setTypeface(tf);
			mijitxt2.setTypeface(tf);
			kaoguibnt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// For example, with ExamSubject equal to 1 the subject 2 button opens
					// ke2xiaoche.html. Any other value opens ke2dache.html.
					if(kemu==2)
					 {
						intent.setClass(getActivity(), Page_Webinfo.class);
						if(StaticVariable.ExamSubject==1)
							bundle.putString("url", "file:///android_asset/kaogui/ke2xiaoche.html");
						else
							bundle.putString("url", "file:///android_asset/kaogui/ke2dache.html");
						bundle.putString("title", "科二考规");
						bundle.putString("vurl", null);
						bundle.putInt("mode",1);
					 }
					else
					 {
						intent.setClass(getActivity(), Page_Webinfo.class);
						if(StaticVariable.ExamSubject==1)
							bundle.putString("url", "file:///android_asset/kaogui/ke3xiaoche.html");
						else
							bundle.putString("url", "file:///android_asset/kaogui/ke3dache.html");
						bundle.putString("title", "科三考规");
						bundle.putString("vurl", null);
						bundle.putInt("mode",1);
					 } 
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
				}
			});
			mijibtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if(kemu==2)
					{
						intent.setClass(getActivity(), Page_Jiqiao.class);
						bundle.putString("title", "科二必过秘籍");
						// Page_Jiqiao receives a file name and a title; the file differs by
						// subject.
						bundle.putString("xml", "course2.xml");
					}
					else
					{
						intent.setClass(getActivity(), Page_Jiqiao.class);
						bundle.putString("title", "科三必过秘籍");
						bundle.putString("xml", "course3.xml");
					}
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
				}
			});
			LV2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapterView, View arg1, int position,long arg3) {
					// The position indexes the static list, not KeTwoInfolist. The two line up
					// because the shown list is a copy of the selected static list.
					if(kemu==2){
						Intent intent = new Intent();
						intent.setClass(getActivity(), Page_VideoWeb.class);
						Bundle bundle = new Bundle();
						bundle.putString("vurl", KeTwoInfolist2.get(position).getvideourl());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(getActivity(), Page_VideoWeb.class);
						Bundle bundle = new Bundle();
						bundle.putString("vurl", KeTwoInfolist3.get(position).getvideourl());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			});
			RadioGroup radioGroup = (RadioGroup)mView.findViewById(R.id.radio_group);
			final RadioButton btn_ke2 = (RadioButton)mView.findViewById(R.id.btn_ke2);
			final RadioButton btn_ke3 = (RadioButton)mView.findViewById(R.id.btn_ke3);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == btn_ke2.getId()){
						kemu=2;
						KeTwoInfolist.clear();
						KeTwoInfolist.addAll(KeTwoInfolist2);
						mijitxt.setText("科二考规");
					}else if(checkedId == btn_ke3.getId()){
						kemu=3;
						KeTwoInfolist.clear();
						KeTwoInfolist.addAll(KeTwoInfolist3);
						mijitxt.setText("科三考规");
					}else{
						// An unrecognised id leaves kemu and the list unchanged and skips the
						// adapter refresh.
						return;
					}
					listAdapter.notifyDataSetChanged();
				}
			});
		}

		
		// A view that still has a parent cannot be added to a new container, so the cached view is
		// detached before it is returned.
		ViewGroup p = (ViewGroup)mView.getParent();
		if(p!=null){
			p.removeView(mView);
		}
		return mView;
	}
	
	public void getdata() {
		// Network work runs off the main thread. Results reach the UI only through sendMsg.
		new Thread(new Runnable() {
			public void run() {

			    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			    HttpURLConnection conn = null;
				try 
				{
					URL url = new URL("http://app.example/data/jiakao/akemu23.xml");
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
			        DocumentBuilder dBuilder=dbFactory.newDocumentBuilder();  
			        Document doc=dBuilder.parse(is); 
			        Element root = doc.getDocumentElement();  
			        // Each "jk" element becomes one KeTwoInfo. Its child elements title, purl,
			        // vuri, intro and m map to setters, and any other names are ignored.
			        NodeList books = root.getElementsByTagName("jk");
			        // Both lists are cleared before parsing, so a repeated download replaces
			        // entries instead of appending duplicates.
			        KeTwoInfolist2.clear();
			        KeTwoInfolist3.clear();
			        for(int i=0;i<books.getLength();i++)
			        {
			        	KeTwoInfo jk = new KeTwoInfo();
			             Element book = (Element)books.item(i);   
			             NodeList items = book.getChildNodes();
			             for(int j= 0;j<items.getLength();j++)
			             {
			                  Node node = items.item(j);
			                  if(node.getNodeType() == Node.ELEMENT_NODE)
			                  {
			                       Element me = (Element)node;
			                      if("title".equals(me.getNodeName()))
			                      {
			                    	  // An empty child element has no first child. The resulting
			                    	  // exception is caught below and reported as code 4.
			                    	  jk.settitlename(me.getFirstChild().getNodeValue());
			                      }else if("purl".equals(me.getNodeName()))
			                      {
			                    	  jk.setpicurl(me.getFirstChild().getNodeValue());
			                      }else if("vuri".equals(me.getNodeName()))
			                      {
			                    	  jk.setvideourl(me.getFirstChild().getNodeValue());
			                      }else if("intro".equals(me.getNodeName()))
			                      {
			                    	  jk.setintrourl(me.getFirstChild().getNodeValue());
			                      }else if("m".equals(me.getNodeName()))
			                      {
			                    	  // A non-numeric "m" throws NumberFormatException, which also
			                    	  // ends in code 4.
			                    	  jk.setnum(Integer.valueOf(me.getFirstChild().getNodeValue()));
			                      }
			                  }
			             }
			             // subject 2 items go to the first list, everything else to the second
			             if(jk.getnum() == 2)
			            	 KeTwoInfolist2.add(jk);
			             else
			            	 KeTwoInfolist3.add(jk);
			        }
			        // Success depends only on the subject 2 list. A feed holding only subject 3
			        // entries fills list 3 but still reports code 4.
			        if(KeTwoInfolist2.size()>0)
					{
		        	  	sendMsg(3, 0, 0, null);
					}
		        	else
		        	{	
		        		sendMsg(4, 0, 0, null);
		        	}
			        is.close();
				} catch (Exception e) {
					e.printStackTrace();
	        		sendMsg(4,0, 0, null);
				} finally {
					// Runs on both the success and the exception path.
					if (conn != null) conn.disconnect();
				}
			}
		}).start();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The Handler is bound to the thread that constructs the fragment, so handleMessage can touch
	 * views and the adapter.
	 */
	private Handler handler = new Handler()
	{
	    public void handleMessage(Message msg) 
	    {
	    	if (!Thread.currentThread().isInterrupted())
	    	{
	    		switch (msg.what)
	            {
	                // Copies the list chosen by the current kemu, hides the spinner and refreshes
	                // the grid.
	                case 3:
	                {
	                	if(kemu==2){
	                    	KeTwoInfolist.clear();
	                		KeTwoInfolist.addAll(KeTwoInfolist2);
	                	}
	                	else{
	                    	KeTwoInfolist.clear();
	                		KeTwoInfolist.addAll(KeTwoInfolist3);
	                	}
	                	progressbar.setVisibility(ProgressBar.GONE);
	                	listAdapter.notifyDataSetChanged();
	                }
	                    break;
	                // The toast is guarded because the fragment may no longer be attached when the
	                // message arrives. The case then falls into default, which only breaks.
	                case 4:
	                {
	                	progressbar.setVisibility(ProgressBar.GONE);
	                	// 页面已离开时不再提示
	                	if (getActivity() != null)
	                		Toast.makeText(fragment_Ke2.this.getActivity(), "没有获取到数据！", Toast.LENGTH_LONG).show();
	                }
	                default:
	                    break;
	            }
	    	}	
	    	super.handleMessage(msg);
	    	
	    }
	};
	
	/**
	 * Only what is read by the Handler; arg1, arg2 and obj are set but never used there.
	 */
	private void sendMsg(int what,int arg1,int arg2,Object obj)
	{
		Message msg = new Message();
	    msg.what = what;
	    msg.arg1 = arg1;
	    msg.arg2 = arg2;
	    msg.obj = obj;
	    handler.sendMessage(msg);
	}

	public void onPause() {
		super.onPause();
		// Closes the analytics page session opened in onResume under the same "ke2" name.
		MobclickAgent.onPageEnd("ke2"); //统计页面
	}

	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is counted as one page view.
		MobclickAgent.onPageStart("ke2");
	}
}
