/*
 * Startup screen that asks for storage and phone-state permissions where the platform needs it,
 * then runs LoadAppData to show an open-screen ad, a skip countdown and a background thread. That
 * thread reads screen size and saved settings, copies the bundled database to storage, and fetches
 * a remote XML config that updates ad records, the per-channel ad flag and the newest version
 * number. The thread and the UI talk only through handler_first messages: 1 moves on to the next
 * page, 2 shows the permission or error dialog, 3 offers an upgrade, and 11, 12 and -1 report APK
 * download progress, completion and failure. OPENMAIN is the shared flag that messages 1 and 3
 * check and clear, so only one of them moves the user on.
 */
package com.solnerel.jiakao.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.myadview.OpenADInitialize;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Page_Index extends Activity {
	private int versionCode; //版本号
	private String versionName;  //版本名称
	private String UMENG_CHANNEL;//渠道号
	/**
	 * Remote XML fetched on every launch; its aditem elements and its SYSINFO element are read in
	 * LoadAppData's background thread.
	 */
	final private String classURI="http://config.example/data/jiakao/TEST.xml";
	/**
	 * Holds both the copied database (when external storage is mounted) and downloaded APK files.
	 */
	private final String DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/music/jiakao";
	/**
	 * Local version number compared with the server's; replaced by the "APPVER" value in the
	 * "myflag" preferences when one is stored.
	 */
	private int APPVER=1003;
	private String URLs=null,NewVersionname=null,versionintroduce=null;
	PopupWindow pw;
	private ProgressBar pb;
	private TextView tv;
	/**
	 * Stays false until the background thread reads it, so a skip tapped before that routes to
	 * Page_SelectABCfirst.
	 */
	private boolean setabc=false;
	private TextView mCountDownTextView;
	private MyCountDownTimer mCountDownTimer;
	/**
	 * Cleared by the skip tap, by an ad error, and by the first of messages 1 or 3 to be handled;
	 * after that, later messages 1 and 3 do nothing.
	 */
	private boolean OPENMAIN=true;
	/**
	 * versionCode saved at the last intro display; 0 when none was saved, so any positive
	 * versionCode counts as newer.
	 */
	private  int programvertion;
	//表示是否第一次运行，是的话就显示引导页
	private boolean firstopen;
	@Override
	public void onBackPressed() { 
		// super is not called, so Back does not close this screen; it only passes this activity
		// and 1 to ZipDownloader.showAd.
		ZipDownloader.showAd(this,1);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.indexs);

		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,       WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		//设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			

		//6.0 版本后（部分） api23及以上需要动态申请权限，下面的if会检测是否申请了这些权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int writestorage = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE); //是否申请存储的权限
			int phonestate = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE); //是否申请手机识别码的权限
			//是不是申请了其中之一 如果是 再向系统申请
			if (writestorage != PackageManager.PERMISSION_GRANTED||phonestate!= PackageManager.PERMISSION_GRANTED) {
				// 动态申请权限
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
				// Returning here defers LoadAppData to onRequestPermissionsResult, so the database
				// copy cannot start before the user answers the permission request.
				return;
			} 
		}
		//已经申请了 或者没有申请的必要（因为api 23以下 只要在mainfest里添加了就自动获取了 不需要额外申请）就执行
		LoadAppData();
	}

	//系统回调获得的个权限申请是否正确
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		switch (requestCode) {
		// grantResults follows the order of PERMISSIONS_STORAGE, so index 0 is phone state and
		// index 1 is external-storage read; both must be granted to continue.
		case REQUEST_EXTERNAL_STORAGE:
			//已经 授权
			if (grantResults.length>1 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				LoadAppData();
			}  else {//拒绝了权限，给予相关提示
				// A denial at index 1 gets the storage message; any other result, including an
				// empty array from an interrupted request, gets the general message.
				if(grantResults.length>1&&grantResults[1] != PackageManager.PERMISSION_GRANTED){	
					handler_first.sendMessage(handler_first.obtainMessage(2,"您拒绝了开启存储权限，将导致无法载入题库到手机，同意使用权限后才能继续使用本APP！！！"));
				}
				else{
					handler_first.sendMessage(handler_first.obtainMessage(2,"您拒绝了开启相关手机权限，将导致APP无法正常运行，同意使用权限后才能继续使用本APP！！！"));
				}
			}

			break;
		}
	}

	void LoadAppData(){
		LinearLayout mainlayout=(LinearLayout) findViewById(R.id.myadview);
		new OpenADInitialize(this,mainlayout,R.drawable.bgopen,new OpenADInitialize.ImageViewCallback(){
			@Override
			public void dothings(int err) {	
				// Any value other than 2 clears OPENMAIN, so neither the delayed message 1 nor an
				// upgrade prompt moves on and the user must tap skip; 2 posts message 1 at once.
				if(err!=2){
					OPENMAIN=false;//出错时不再自动跳转
				}
				else
				{
					Message message = new Message();
					message.what = 1;
					handler_first.sendMessage(message);
				}
			}
		}).execute(StaticVariable.httpurl+"zydata/adinfo/OPENad"+StaticVariable.appid+".htm");
		
		Message message = new Message();
		message.what = 1;
		// Fallback jump: if OPENMAIN has already been cleared when this arrives, case 1 ignores
		// it.
		handler_first.sendMessageDelayed(message, 5000);//5秒后 跳转到主页面
		mCountDownTextView = (TextView) findViewById(R.id.start_skip_count_down);
		mCountDownTextView.setText("5s 点击跳过");
		mCountDownTextView.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms for 6000 ms. onTick writes whole seconds by integer division, e.g.
        // 4300 ms left shows "4s".
        mCountDownTimer = new MyCountDownTimer(6000, 1000);
        mCountDownTimer.start();
        mCountDownTextView.setClickable( true);
        mCountDownTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing the flag first makes the pending message 1 and any later message 3 do
				// nothing. This path never shows the intro page, even on a first run.
				OPENMAIN=false;
				//进入主界面
				Intent intent = new Intent();
				if(setabc)intent.setClass(Page_Index.this, MainActivity.class);
				else
				intent.setClass(Page_Index.this, Page_SelectABCfirst.class);
				startActivity(intent);
				Page_Index.this.finish();
				
			}
        	
        });
        //启动线程，读取相关数据
		new Thread(new Runnable(){
			@Override
			public void run(){
				//获取分辨率相关信息
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				// Taking min and max makes width the short side in either orientation, e.g.
				// 1920x1080 gives width 1080 and height 1920.
				StaticVariable.phoneWidth =Math.min(dm.heightPixels, dm.widthPixels);
				StaticVariable.phoneHeigth=Math.max(dm.heightPixels, dm.widthPixels);
				//手机dip密度
				StaticVariable.dpi=dm.density;

				//获取设置标记:ABC和科目和夜间模式
				SharedPreferences myflag = getSharedPreferences("myflag",Context.MODE_PRIVATE);
				// Defaults when nothing is saved: subject 1, day mode, font size 16, and the
				// current StaticVariable.ad value.
				StaticVariable.ExamSubject=myflag.getInt("ExamSubject",1);
				setabc=myflag.getBoolean("setabc", false);
				StaticVariable.NightMode=myflag.getBoolean("nightmode",false);	
				StaticVariable.fontsize=myflag.getFloat("fontsize",16);
				StaticVariable.ad=myflag.getInt("usead",StaticVariable.ad);
				APPVER=myflag.getInt("APPVER",APPVER);
				// Activity-private preferences, separate from "myflag"; case 1 of the handler
				// rewrites "first" and "ver" here.
				SharedPreferences mypreference2 = getPreferences(MODE_PRIVATE);
				//上次运行的版本号和是否第一次运行
				 programvertion=mypreference2.getInt("ver",0);
				 firstopen=mypreference2.getBoolean("first",true);
				try {
					//获取渠道号
					ApplicationInfo appInfo=getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					UMENG_CHANNEL=appInfo.metaData.getString("UMENG_CHANNEL");
					PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
					versionCode = pi.versionCode;
					versionName=pi.versionName;
					vername=Float.parseFloat(pi.versionName);
				} catch (PackageManager.NameNotFoundException e) {
				}


				// 拷贝到手机中 系统可能会拒绝读写权限 需要先询问 如果不允许 给提示
				if(!copyDatabase()){
					// Posts the permission dialog and ends the thread, so the network config step
					// is skipped.
					handler_first.sendMessage(handler_first.obtainMessage(2,"初始化数据文件失败，请确保您的手机对本APP开启了“读写存储”权限！"));
					return;
				}

				//获取API服务器版本号
				DocumentBuilderFactory  dbf = null;
				InputStream is = null;
				Element element=null,appver=null;
				dbf = DocumentBuilderFactory.newInstance();//用来解析xml的
				// Entity references are not expanded while the remote XML is parsed.
				dbf.setExpandEntityReferences(false);

				//判断更新API
				try 
				{
					URL url=new URL(classURI);                    
					HttpURLConnection con=(HttpURLConnection)url.openConnection();//通过该URL，建立连接和服务器的 HTTP 连接
					con.setDoInput(true);                        
					// If connecting and reading take longer than the 5-second jump, message 3
					// finds OPENMAIN cleared and no prompt is shown.
					con.setReadTimeout(2500);       //读取数据超时:2.5秒
					con.setConnectTimeout(2500);    //连接超时:2.5秒
					con.connect();
					is=con.getInputStream();
					Document docs =dbf.newDocumentBuilder().parse(is);
					element=docs.getDocumentElement();
					is.close();

					///////////////////////////更新广告信息////////////////////////////
					NodeList items= element.getElementsByTagName("aditem");   
					// Each aditem is saved in its own preferences file named "addata" plus its
					// adid, so a repeated adid overwrites the earlier one. A non-numeric ver
					// throws, and the catch at the end then skips the remaining items and SYSINFO.
					for (int i = 0; i < items.getLength(); i++) {
						Element adelement = (Element) items.item(i);  
						int adver=Integer.valueOf(adelement.getAttribute("ver"));//获取ver
						String adid=adelement.getAttribute("adid");//获取adid
						String picurl=adelement.getAttribute("picurl");//获取picurl
						String gourl=adelement.getAttribute("gourl");//获取gourl
						String adtext=adelement.getFirstChild().getNodeValue(); //获取文本			        	
						//保存相关数据 adid 文本、版本、网址
						SharedPreferences mySharedPreferences= getSharedPreferences("addata"+adid, Activity.MODE_PRIVATE); 
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putInt("ver",adver);
						editor.putString("picurl",picurl);
						// The "*#68#*" marker stands for "&" in saved links; in the version notes
						// the same marker becomes a line break.
						editor.putString("gourl",gourl.replace("*#68#*", "&"));
						editor.putString("adtext", adtext);
						editor.commit();//提交                       
					}
					////////////////////////////////////////////////////////////////////////
					//获取服务器最新版本(从根节点返回子节点集，存放在NodeList中)
					appver=(Element) element.getElementsByTagName("SYSINFO").item(0);
					//获取升级地址					
					String tmp=appver.getFirstChild().getNodeValue();
					/*
	       			 *格式：渠道号:是否显示广告:版本号，多个渠道之间用“|”分隔
	       			 *与本渠道匹配时更新显示广告和版本升级等信息
	       			*/
					String[] channels=tmp.split("\\|");
					// Stays 0 when no entry matches this channel. If several entries match, the
					// last one wins.
					int newver=0;
					for (int i=0; i < channels.length;i++) {
						// Example: text "a:1:1005|b:0:1004" on channel b gives fields [b,0,1004].
						// The ad flag becomes 0 and is saved, and newver becomes 1004. Entries
						// without exactly three fields are skipped.
						String[] fields=channels[i].split(":");
						if(fields.length==3){
							if(UMENG_CHANNEL.equals(fields[0]))
							{
								newver=Integer.valueOf(fields[2]);
								//是否显示广告
								if(Integer.valueOf(fields[1])!=StaticVariable.ad)
								{
									StaticVariable.ad=Integer.valueOf(fields[1]);
									//保存到SharedPreferences
									SharedPreferences.Editor myflagsave=myflag.edit();
									myflagsave.putInt("usead",StaticVariable.ad);
									myflagsave.commit();
								}
							}
						}
					}
					
					// Only a strictly higher server number prompts, e.g. 1004 against the default
					// 1003; an equal number does not.
					if(newver>APPVER){
						URLs=appver.getAttribute("url");
						NewVersionname=appver.getAttribute("versionname");
						versionintroduce=appver.getAttribute("versionintroduce");
						Message message = new Message();
						message.what = 3;
						handler_first.sendMessage(message);
					}
				}catch (Exception e){ }    
			}
		}).start();
	}
    /**
     * @param context 打开本应用的系统设置详情页
     */
	private void getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//判断sdk版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		} 
		else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
		{
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(intent);
	}

	private long firstTime=0;
	/**
	 * Built as a field of the activity on the main thread, so handleMessage runs on the UI thread
	 * and the worker threads can post view work here.
	 */
	Handler handler_first = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
			//5秒后 跳转到主页面
			case 1:
				if(OPENMAIN){
					OPENMAIN=false;
					//非第一次显示欢迎界面 如果有新版本 再显示
					if(firstopen||versionCode>programvertion){
						//第一次运行的显示欢迎页面
						Intent intent = new Intent();
						intent.setClass(Page_Index.this, PageIntroduce.class);		
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);

						// Preferences are updated before leaving, so the next launch skips the
						// intro until versionCode rises above the saved "ver".
						SharedPreferences mypreference2 = getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = mypreference2.edit();
						editor.putBoolean("first", false);
						editor.putInt("ver",versionCode);
						editor.commit();//提交数据 isfrist 0

						startActivity(intent);
						finish();
					}
					else
					{
						//不是第一次跳转到主页面
						Intent intent = new Intent();
						if(setabc)intent.setClass(Page_Index.this, MainActivity.class);
						else
							intent.setClass(Page_Index.this, Page_SelectABCfirst.class);
						startActivity(intent);
						Page_Index.this.finish();
					}
				}
				break;
			//提示权限问题
			case 2:
				// The dialog offers either to end the process or to open this app's settings page
				// so the permission can be granted there.
				new AlertDialog.Builder(Page_Index.this).setTitle("提示").setMessage((String)msg.obj)
				.setPositiveButton("退出程序",
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
						System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
					}
				}).setNegativeButton("配置读写权限", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						getAppDetailSettingIntent(Page_Index.this);
					}
				}).create().show();	
				break;
			//有升级提示
			case 3:
				if(OPENMAIN){
					OPENMAIN=false;
					// Turns each marker in the server's notes into a line break before it is
					// shown.
					versionintroduce=replaceString(versionintroduce, "*#68#*", "\r\n");
					new AlertDialog.Builder(Page_Index.this).setTitle("升级提示").setMessage("检查到有新的软件版本，是否升级？\n[当前版本]："+versionName+"\n[新的版本]："+NewVersionname+"\n[更新说明]：\n"+versionintroduce)
					.setPositiveButton("立刻升级",
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							if(URLs!=null){
								// Starts the download popup and thread; this activity stays open
								// to receive progress messages.
								Begindownload(URLs);
							}
							else{
								DisplayToast("获取升级地址失败！！");
								Intent intent = new Intent();
								if(setabc)intent.setClass(Page_Index.this, MainActivity.class);
								else
									intent.setClass(Page_Index.this, Page_SelectABCfirst.class);         
								startActivity(intent);
								Page_Index.this.finish();
								Page_Index.this.onDestroy();
								System.gc();//进行垃圾回收
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int arg1) {
							Intent intent = new Intent();
							if(setabc)	intent.setClass(Page_Index.this, MainActivity.class);
							else
								intent.setClass(Page_Index.this, Page_SelectABCfirst.class);         
							startActivity(intent);
							Page_Index.this.finish();
							Page_Index.this.onDestroy();
							System.gc();//进行垃圾回收
						}
					}).create().show();
				}
				break;
			case 11:
				// The product is taken as long so that 100 times a large byte count cannot
				// overflow an int, e.g. 51200 of 204800 bytes gives 25.
				long x = msg.arg1 * 100L / msg.arg2;
				pb.setProgress((int) x);
				// Sizes are shown in whole kilobytes by integer division, e.g. 51200 bytes shows
				// 50KB.
				tv.setText("已经下载：" + msg.arg1 / 1024 + "KB/" + msg.arg2 / 1024+"KB");
				break;
			case 12:
				pw.dismiss();
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// msg.obj holds only the file name; it is resolved inside DATA_PATH and handed to
				// the package installer.
				intent.setDataAndType(Uri.fromFile(new File(DATA_PATH,(String) msg.obj)),"application/vnd.android.package-archive");
				startActivity(intent);
				break;
			case -1:
				String error = (String) msg.obj;
				Toast.makeText(Page_Index.this, error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};


	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces literal occurrences, not regular expressions, scanning left to right without
	 * overlaps; "a*#68#*b" becomes "a\r\nb". An empty search string never moves the index forward,
	 * so callers must pass a non-empty one.
	 */
	public static String replaceString(String src,String regex,String replacement){
		StringBuffer sbf = new StringBuffer();
		int lastEndIndex = 0;//上一次查找到的index
		int index = src.indexOf(regex);
		while(index != -1){
			sbf.append(src.substring(lastEndIndex, index));
			sbf.append(replacement);
			index = index + regex.length();//跳过regex的长度
			lastEndIndex = index;
			index =src.indexOf(regex,index);//重新开始查找
		}
		// Appends whatever follows the last match; when nothing matched, this is the whole of src.
		if(lastEndIndex < src.length()){//如果最后一个lastEndIndex < ｓｔｒ的长度，那么久添加
			sbf.append(src.substring(lastEndIndex));
		}
		return sbf.toString();
	}
	private float vername=0;
	/**
	 * Written by the cancel button on the UI thread and read by the download loop on its own
	 * thread; volatile makes each write visible to the loop.
	 */
	private volatile boolean downcancel;
	public void Begindownload(final String  url) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.popup_download, null, false);
		// Width is 90% of phoneWidth, which the startup thread set earlier.
		pw = new PopupWindow(menuView,StaticVariable.phoneWidth*9/10, LayoutParams.WRAP_CONTENT, true);
		pb = (ProgressBar) menuView.findViewById(R.id.down_pb);
		tv = (TextView) menuView.findViewById(R.id.tv);
		Button BtnCancel = (Button)menuView.findViewById(R.id.BtnCancel);
		BtnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				downcancel = true;
				pw.dismiss();
			}
		});
		// Reset before the thread starts, so a cancel from an earlier download does not stop this
		// one.
		downcancel = false;
		pw.setAnimationStyle(R.style.PopupAnimation);
		pw.showAtLocation((View) findViewById(R.id.logo), Gravity.CENTER, 0, 0);

		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				// A timestamp name gives each download its own file in DATA_PATH.
				String apkname = System.currentTimeMillis() + ".apk";
				HttpEntity entity;
				int length = 0;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					entity = response.getEntity();
					length = (int) entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						File file = new File(DATA_PATH);
						if(!file.exists()){
							file.mkdirs();
						}
						File ApkFile = new File(DATA_PATH, apkname);
						fileOutputStream = new FileOutputStream(ApkFile);
						int ch = 0;
						int count = 0;
						byte[] buf = new byte[1024];
						// downcancel is checked before every read. A cancel leaves the partial
						// file and sends no completion message.
						while (!downcancel && (ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							sendMsg(11, count, length, null);
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
						fileOutputStream = null;
					}
					if (downcancel)
						return;
					//只把本程序的安装包交给安装器（系统只装签名与已装程序相同的更新）
					PackageInfo apkinfo = getPackageManager().getPackageArchiveInfo(new File(DATA_PATH, apkname).getPath(), 0);
					if (apkinfo == null || !getPackageName().equals(apkinfo.packageName))
						throw new IOException("安装包校验失败");
					sendMsg(12, 0, 0, apkname);
				} catch (Exception e) {
					// Every failure, including the package check, reaches the user as a long toast
					// of e.toString().
					sendMsg(-1, 0, 0, e.toString());
				} finally {
					// Closes whatever is still open after an error; on success the output stream
					// is already null.
					try {
						if (is != null) is.close();
						if (fileOutputStream != null) fileOutputStream.close();
					} catch (IOException e) { }
				}
			}

		}.start();
	}

	/**
	 * Packs the message code, the two counts and an optional object into one handler message for
	 * the UI thread.
	 */
	private void sendMsg(int flag, int current, int length, Object obj) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = current;
		msg.arg2 = length;
		msg.obj = obj;
		handler_first.sendMessage(msg);
	}
	/**
	 * Falls back to the app's internal databases path when external storage is not mounted. It
	 * copies R.raw.data only when the target file is missing, so an existing database is never
	 * replaced. It returns false on any exception, which the startup thread turns into message 2.
	 */
	@SuppressLint({ "ShowToast", "SdCardPath" }) private boolean copyDatabase() {// 初始化数据库方法
		String fileDir = DATA_PATH;//外部存储路径
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果SD卡不存在或无法使用
			fileDir = "/data/data/com.solnerel.jiakao.api/databases";//内部存储路径
		}    
		try {
			String fileName = fileDir+"/"+StaticVariable.DATABASE_FILENAME;//得到数据文件路径+文件名
			File dir = new File(fileDir);//得到文件目录（不包含文件名）
			if(!dir.exists()){
				dir.mkdirs();
			}
			if(!(new File(fileName)).exists()){//文件不存在，就复制
			InputStream is = Page_Index.this.getResources().openRawResource(R.raw.data); //欲导入的数据库资源
			FileOutputStream fos = new FileOutputStream(fileName);
			byte[] buffer = new byte[1024];
			int count = 0;	//循环写出
			// Copies in 1024-byte chunks until read returns -1.
			while ((count = is.read(buffer)) > 0) { 
				fos.write(buffer, 0, count); 
			}
			fos.flush();//关闭流 
			fos.close();
			is.close(); 
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//6.0及以上需要动态申请的权限  授权成功后继续初始化 失败则提示必须授权  文件写入权限标记
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Order matters: onRequestPermissionsResult reads grant results by index in this order.
	 */
	private String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};	

	@Override
	protected void onDestroy() {
		//停止倒计时
		if(mCountDownTimer != null){
			// Stops the timer so onTick does not keep writing to the label after the activity is
			// destroyed.
			mCountDownTimer.cancel();
		}
		super.onDestroy();		
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart and onResume calls in onResume, so the analytics page time
		// covers the visible period.
		MobclickAgent.onPageEnd("Page_Index"); 
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Index"); 
		MobclickAgent.onResume(this);
		}
	
	@Override 
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Hands the base context to ZipDownloader.checkAndLoad as soon as it is attached, before
		// onCreate runs.
		ZipDownloader.checkAndLoad(newBase);
	}
	
	/**
	 * Updates the skip label once a second and shows the plain skip text when the time runs out;
	 * it does not navigate by itself.
	 */
	class MyCountDownTimer extends CountDownTimer {
	        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }
	        @Override
	        public void onFinish() {
	            mCountDownTextView.setText("点击跳过");
	        }
	        @Override
	        public void onTick(long millisUntilFinished) {
	            mCountDownTextView.setText(millisUntilFinished / 1000 + "s 点击跳过");
	        }
	}
 
}
