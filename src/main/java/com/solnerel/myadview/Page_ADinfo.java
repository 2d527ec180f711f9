/*
 * Shows a web page inside a portrait-only Activity, taking the start URL and a first caption from
 * the launching Intent's "url" and "title" extras. onCreate sets up the WebView with JavaScript,
 * DOM storage and zoom, installs a chrome client and a navigation client, then loads the URL. The
 * chrome client replaces the caption with each page's title. The navigation client keeps http and
 * https links in this WebView, sends .apk links and other schemes to an outside app, and shows or
 * hides the loading animation. The back button, the hardware back key and the close button all end
 * in finish() with the same slide transition, and a popup menu shares, opens or copies the page
 * address. The webview field is shared by every handler and is destroyed in onPause once the
 * Activity is finishing.
 */
package com.solnerel.myadview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.jiakao.api.R;
import org.json.JSONArray;

/**
 * Every field is filled in onCreate and then read by the click listeners, the nested client and
 * the key handler, so none of them is ready before onCreate has run.
 */
public class Page_ADinfo  extends Activity  {
    
	/**
	 * Start address read from the "url" extra; it is loaded once in onCreate and reused by the
	 * browser menu item when the WebView reports no current URL.
	 */
	String urls;

		
	 /**
	  * Shared by the button listeners, onKeyDown, the nested client and the popup menu; onPause
	  * destroys it when the Activity is finishing.
	  */
	 WebView webview;

	 /**
	  * Progress view whose background is cast to AnimationDrawable in onCreate, so its layout must
	  * give it an animation-list background or the cast throws ClassCastException.
	  */
	 View loading;
	 /**
	  * Started on each page start and stopped on each page finish by the nested client.
	  */
	 private AnimationDrawable loadingAnimation;
   
	 /**
	  * Literal JSON array text in which each element is an object with a "code" key and a "name"
	  * key.
	  */
	 String cityjson = "[{\"code\":\"sy\",\"name\":\"沈阳\"},{\"code\":\"cc\",\"name\":\"长春\"},{\"code\":\"lz\",\"name\":\"兰州\"},{\"code\":\"hrb\",\"name\":\"哈尔滨\"},"
				+ "{\"code\":\"xj\",\"name\":\"乌鲁木齐\"},{\"code\":\"hz\",\"name\":\"杭州\"},{\"code\":\"nmg\",\"name\":\"呼和浩特\"},{\"code\":\"yc\",\"name\":\"银川\"}"
				+ ",{\"code\":\"xz\",\"name\":\"拉萨\"},{\"code\":\"xa\",\"name\":\"西安\"},{\"code\":\"gy\",\"name\":\"贵阳\"},{\"code\":\"nc\",\"name\":\"南昌\"},"
				+ "{\"code\":\"wh\",\"name\":\"武汉\"},{\"code\":\"cs\",\"name\":\"长沙\"},{\"code\":\"cd\",\"name\":\"成都\"},{\"code\":\"nj\",\"name\":\"南京\"}"
				+ ",{\"code\":\"km\",\"name\":\"昆明\"},{\"code\":\"xn\",\"name\":\"西宁\"},{\"code\":\"fz\",\"name\":\"福州\"},{\"code\":\"ty\",\"name\":\"太原\"},"
				+ "{\"code\":\"zz\",\"name\":\"郑州\"},{\"code\":\"nn\",\"name\":\"南宁\"},{\"code\":\"hn\",\"name\":\"海口\"},{\"code\":\"aomen\",\"name\":\"澳门\"}"
				+ ",{\"code\":\"jn\",\"name\":\"济南\"},{\"code\":\"bj\",\"name\":\"北京\"},{\"code\":\"xianggang\",\"name\":\"香港\"},{\"code\":\"sh\",\"name\":\"上海\"},"
				+ "{\"code\":\"tj\",\"name\":\"天津\"},{\"code\":\"sjz\",\"name\":\"石家庄\"},{\"code\":\"cq\",\"name\":\"重庆\"},{\"code\":\"gz\",\"name\":\"广州\"},"
				+ "{\"code\":\"hf\",\"name\":\"合肥\"},{\"code\":\"wuhu\",\"name\":\"芜湖\"},{\"code\":\"su\",\"name\":\"苏州\"},{\"code\":\"jingdezhen\",\"name\":\"景德镇\"},"
				+ "{\"code\":\"dl\",\"name\":\"大连\"},{\"code\":\"qujing\",\"name\":\"曲靖\"},{\"code\":\"gl\",\"name\":\"桂林\"},{\"code\":\"huangshi\",\"name\":\"黄石\"},"
				+ "{\"code\":\"haidong\",\"name\":\"海东\"},{\"code\":\"datong\",\"name\":\"大同\"},"
				+ "{\"code\":\"luoyang\",\"name\":\"洛阳\"},{\"code\":\"baotou\",\"name\":\"包头\"},{\"code\":\"sanya\",\"name\":\"三亚\"},"
				+ "{\"code\":\"jinchang\",\"name\":\"金昌\"},{\"code\":\"jilin\",\"name\":\"吉林\"},{\"code\":\"qiqihaer\",\"name\":\"齐齐哈尔\"},"
				+ "{\"code\":\"tongchuan\",\"name\":\"铜川\"},{\"code\":\"qd\",\"name\":\"青岛\"},{\"code\":\"xm\",\"name\":\"厦门\"},"
				+ "{\"code\":\"zhuzhou\",\"name\":\"株洲\"},{\"code\":\"liupanshui\",\"name\":\"六盘水\"},"
				+ "{\"code\":\"kelamayi\",\"name\":\"克拉玛依\"},{\"code\":\"nb\",\"name\":\"宁波\"},"
				+ "{\"code\":\"changdu\",\"name\":\"昌都\"},{\"code\":\"zigong\",\"name\":\"自贡\"},"
				+ "{\"code\":\"sz\",\"name\":\"深圳\"},{\"code\":\"shizuishan\",\"name\":\"石嘴山\"},"
				+ "{\"code\":\"tangshan\",\"name\":\"唐山\"},{\"code\":\"wuzhong\",\"name\":\"吴忠\"},"
				+ "{\"code\":\"baoji\",\"name\":\"宝鸡\"},{\"code\":\"tulufan\",\"name\":\"吐鲁番\"},"
				+ "{\"code\":\"siping\",\"name\":\"四平\"},{\"code\":\"baiyin\",\"name\":\"白银\"},{\"code\":\"wenzhou\",\"name\":\"温州\"},"
				+ "{\"code\":\"liuzhou\",\"name\":\"柳州\"},{\"code\":\"jixi\",\"name\":\"鸡西\"},"
				+ "{\"code\":\"dg\",\"name\":\"东莞\"},{\"code\":\"yangquan\",\"name\":\"阳泉\"},"
				+ "{\"code\":\"handan\",\"name\":\"邯郸\"},{\"code\":\"shannan\",\"name\":\"山南\"},"
				+ "{\"code\":\"wei\",\"name\":\"威海\"},{\"code\":\"pingdingshan\",\"name\":\"平顶山\"},"
				+ "{\"code\":\"wuhai\",\"name\":\"乌海\"},{\"code\":\"bengbu\",\"name\":\"蚌埠\"},"
				+ "{\"code\":\"putian\",\"name\":\"莆田\"},{\"code\":\"haibei\",\"name\":\"海北\"},"
				+ "{\"code\":\"luzhou\",\"name\":\"泸州\"},{\"code\":\"yuxi\",\"name\":\"玉溪\"},"
				+ "{\"code\":\"pingxiang\",\"name\":\"萍乡\"},{\"code\":\"xiangyang\",\"name\":\"襄阳\"},"
				+ "{\"code\":\"zunyi\",\"name\":\"遵义\"},{\"code\":\"wx\",\"name\":\"无锡\"},"
				+ "{\"code\":\"xiangtan\",\"name\":\"湘潭\"},{\"code\":\"anshan\",\"name\":\"鞍山\"},"
				+ "{\"code\":\"rikaze\",\"name\":\"日喀则\"},{\"code\":\"jiaozuo\",\"name\":\"焦作\"},"
				+ "{\"code\":\"shiyan\",\"name\":\"十堰\"},{\"code\":\"zhuhai\",\"name\":\"珠海\"},"
				+ "{\"code\":\"hegang\",\"name\":\"鹤岗\"},{\"code\":\"zibo\",\"name\":\"淄博\"},"
				+ "{\"code\":\"hengyang\",\"name\":\"衡阳\"},{\"code\":\"qh\",\"name\":\"琼海\"},"
				+ "{\"code\":\"deyang\",\"name\":\"德阳\"},"
				+ "{\"code\":\"fushun\",\"name\":\"抚顺\"},{\"code\":\"wuzhou\",\"name\":\"梧州\"},{\"code\":\"xingtai\",\"name\":\"邢台\"},"
				+ "{\"code\":\"maanshan\",\"name\":\"马鞍山\"},{\"code\":\"guyuan\",\"name\":\"固原\"},{\"code\":\"chifeng\",\"name\":\"赤峰\"},"
				+ "{\"code\":\"jiujiang\",\"name\":\"九江\"},{\"code\":\"xianyang\",\"name\":\"咸阳\"},{\"code\":\"baoshan\",\"name\":\"保山\"},"
				+ "{\"code\":\"sanming\",\"name\":\"三明\"},{\"code\":\"anshun\",\"name\":\"安顺\"},{\"code\":\"liaoyuan\",\"name\":\"辽源\"},"
				+ "{\"code\":\"tianshui\",\"name\":\"天水\"},{\"code\":\"hami\",\"name\":\"哈密\"},{\"code\":\"jiaxing\",\"name\":\"嘉兴\"},"
				+ "{\"code\":\"huangnan\",\"name\":\"黄南\"},{\"code\":\"xuzhou\",\"name\":\"徐州\"},{\"code\":\"changzhi\",\"name\":\"长治\"},"
				+ "{\"code\":\"jingzhou\",\"name\":\"荆州\"},{\"code\":\"weinan\",\"name\":\"渭南\"},"
				+ "{\"code\":\"naqu\",\"name\":\"那曲\"},{\"code\":\"shaoyang\",\"name\":\"邵阳\"},"
				+ "{\"code\":\"zhaotong\",\"name\":\"昭通\"},{\"code\":\"jincheng\",\"name\":\"晋城\"},"
				+ "{\"code\":\"xinyu\",\"name\":\"新余\"},{\"code\":\"tongliao\",\"name\":\"通辽\"},"
				+ "{\"code\":\"wuwei\",\"name\":\"武威\"},{\"code\":\"hetian\",\"name\":\"和田\"},"
				+ "{\"code\":\"qinzhou\",\"name\":\"钦州\"},{\"code\":\"hainanzhou\",\"name\":\"海南州\"},"
				+ "{\"code\":\"zhongwei\",\"name\":\"中卫\"},{\"code\":\"anqing\",\"name\":\"安庆\"},"
				+ "{\"code\":\"huzhou\",\"name\":\"湖州\"},{\"code\":\"zaozhuang\",\"name\":\"枣庄\"},"
				+ "{\"code\":\"tongren\",\"name\":\"铜仁\"},{\"code\":\"shantou\",\"name\":\"汕头\"},"
				+ "{\"code\":\"quanzhou\",\"name\":\"泉州\"},{\"code\":\"hebi\",\"name\":\"鹤壁\"},"
				+ "{\"code\":\"mianyang\",\"name\":\"绵阳\"},{\"code\":\"shuangyashan\",\"name\":\"双鸭山\"},"
				+ "{\"code\":\"changzhou\",\"name\":\"常州\"},{\"code\":\"baoding\",\"name\":\"保定\"},"
				+ "{\"code\":\"dandong\",\"name\":\"丹东\"},{\"code\":\"tonghua\",\"name\":\"通化\"},"
				+ "{\"code\":\"yanan\",\"name\":\"延安\"},{\"code\":\"shuozhou\",\"name\":\"朔州\"},"
				+ "{\"code\":\"honghe\",\"name\":\"红河\"},{\"code\":\"baishan\",\"name\":\"白山\"},"
				+ "{\"code\":\"daqing\",\"name\":\"大庆\"},{\"code\":\"zhangye\",\"name\":\"张掖\"},"
				+ "{\"code\":\"jinzhou\",\"name\":\"锦州\"},{\"code\":\"nanchong\",\"name\":\"南充\"},"
				+ "{\"code\":\"yueyang\",\"name\":\"岳阳\"},{\"code\":\"nantong\",\"name\":\"南通\"},"
				+ "{\"code\":\"guoluo\",\"name\":\"果洛\"},{\"code\":\"zhangzhou\",\"name\":\"漳州\"},"
				+ "{\"code\":\"yingtan\",\"name\":\"鹰潭\"},{\"code\":\"bijie\",\"name\":\"毕节\"},"
				+ "{\"code\":\"yichang\",\"name\":\"宜昌\"},{\"code\":\"shaoxing\",\"name\":\"绍兴\"},"
				+ "{\"code\":\"xinxiang\",\"name\":\"新乡\"},{\"code\":\"ali\",\"name\":\"阿里\"},"
				+ "{\"code\":\"dongying\",\"name\":\"东营\"},{\"code\":\"guigang\",\"name\":\"贵港\"},"
				+ "{\"code\":\"foshan\",\"name\":\"佛山\"},{\"code\":\"eerduosi\",\"name\":\"鄂尔多斯\"}"
				+ ",{\"code\":\"zhangjiakou\",\"name\":\"张家口\"},{\"code\":\"chuzhou\",\"name\":\"滁州\"},"
				+ "{\"code\":\"akesu\",\"name\":\"阿克苏\"},{\"code\":\"chengde\",\"name\":\"承德\"},"
				+ "{\"code\":\"gxyulin\",\"name\":\"玉林\"},{\"code\":\"fuyang\",\"name\":\"阜阳\"},"
				+ "{\"code\":\"qianxinan\",\"name\":\"黔西南\"},{\"code\":\"yingkou\",\"name\":\"营口\"},"
				+ "{\"code\":\"yantai\",\"name\":\"烟台\"},{\"code\":\"changde\",\"name\":\"常德\"},"
				+ "{\"code\":\"lianyungang\",\"name\":\"连云港\"},{\"code\":\"linzhi\",\"name\":\"林芝\"},"
				+ "{\"code\":\"hanzhong\",\"name\":\"汉中\"},{\"code\":\"liangshan\",\"name\":\"凉山\"},"
				+ "{\"code\":\"yushu\",\"name\":\"玉树\"},{\"code\":\"jingmen\",\"name\":\"荆门\"},"
				+ "{\"code\":\"nanping\",\"name\":\"南平\"},{\"code\":\"ganzhou\",\"name\":\"赣州\"},"
				+ "{\"code\":\"hljyichun\",\"name\":\"伊春\"},{\"code\":\"jinzhong\",\"name\":\"晋中\"},"
				+ "{\"code\":\"hulunbeier\",\"name\":\"呼伦贝尔\"},{\"code\":\"jinhua\",\"name\":\"金华\"},"
				+ "{\"code\":\"anyang\",\"name\":\"安阳\"},{\"code\":\"songyuan\",\"name\":\"松原\"},"
				+ "{\"code\":\"kashi\",\"name\":\"喀什\"},{\"code\":\"jiangmen\",\"name\":\"江门\"},"
				+ "{\"code\":\"pingliang\",\"name\":\"平凉\"},{\"code\":\"xishuangbanna\",\"name\":\"西双版纳\"},"
				+ "{\"code\":\"yili\",\"name\":\"伊犁\"},{\"code\":\"jiamusi\",\"name\":\"佳木斯\"},"
				+ "{\"code\":\"shangrao\",\"name\":\"上饶\"},{\"code\":\"zhongshan\",\"name\":\"中山\"},"
				+ "{\"code\":\"danzhou\",\"name\":\"儋州\"},{\"code\":\"quzhou\",\"name\":\"衢州\"},"
				+ "{\"code\":\"chuxiong\",\"name\":\"楚雄\"},{\"code\":\"qiandongnan\",\"name\":\"黔东南\"},"
				+ "{\"code\":\"leshan\",\"name\":\"乐山\"},{\"code\":\"chenzhou\",\"name\":\"郴州\"},"
				+ "{\"code\":\"cangzhou\",\"name\":\"沧州\"},{\"code\":\"ezhou\",\"name\":\"鄂州\"},"
				+ "{\"code\":\"weifang\",\"name\":\"潍坊\"},{\"code\":\"ahsuzhou\",\"name\":\"宿州\"},"
				+ "{\"code\":\"sxyulin\",\"name\":\"榆林\"},{\"code\":\"nanyang\",\"name\":\"南阳\"},"
				+ "{\"code\":\"longyan\",\"name\":\"龙岩\"},{\"code\":\"huaian\",\"name\":\"淮安\"},"
				+ "{\"code\":\"haixi\",\"name\":\"海西\"},{\"code\":\"baise\",\"name\":\"百色\"},"
				+ "{\"code\":\"baicheng\",\"name\":\"白城\"},{\"code\":\"yuncheng\",\"name\":\"运城\"},"
				+ "{\"code\":\"liaoyang\",\"name\":\"辽阳\"},{\"code\":\"jiuquan\",\"name\":\"酒泉\"},"
				+ "{\"code\":\"bayannaoer\",\"name\":\"巴彦淖尔\"},{\"code\":\"zhoushan\",\"name\":\"舟山\"},"
				+ "{\"code\":\"yanbian\",\"name\":\"延边\"},{\"code\":\"luohe\",\"name\":\"漯河\"},"
				+ "{\"code\":\"xinzhou\",\"name\":\"忻州\"},{\"code\":\"dali\",\"name\":\"大理\"},"
				+ "{\"code\":\"chaohu\",\"name\":\"巢湖\"},{\"code\":\"wulanchabu\",\"name\":\"乌兰察布\"},"
				+ "{\"code\":\"heihe\",\"name\":\"黑河\"},{\"code\":\"qingyang\",\"name\":\"庆阳\"},"
				+ "{\"code\":\"shihezi\",\"name\":\"石河子\"},{\"code\":\"huizhou\",\"name\":\"惠州\"},"
				+ "{\"code\":\"yongzhou\",\"name\":\"永州\"},{\"code\":\"hechi\",\"name\":\"河池\"},"
				+ "{\"code\":\"xiantao\",\"name\":\"仙桃\"},{\"code\":\"ankang\",\"name\":\"安康\"},"
				+ "{\"code\":\"qiannan\",\"name\":\"黔南\"},{\"code\":\"dazhou\",\"name\":\"达州\"},"
				+ "{\"code\":\"langfang\",\"name\":\"廊坊\"},{\"code\":\"ningde\",\"name\":\"宁德\"},"
				+ "{\"code\":\"panjin\",\"name\":\"盘锦\"},{\"code\":\"jian\",\"name\":\"吉安\"},"
				+ "{\"code\":\"laiwu\",\"name\":\"莱芜\"},{\"code\":\"yancheng\",\"name\":\"盐城\"},"
				+ "{\"code\":\"bayinguoleng\",\"name\":\"巴音郭楞\"},{\"code\":\"laibin\",\"name\":\"来宾\"},"
				+ "{\"code\":\"binzhou\",\"name\":\"滨州\"},{\"code\":\"jiyuan\",\"name\":\"济源\"},"
				+ "{\"code\":\"maoming\",\"name\":\"茂名\"},{\"code\":\"xingan\",\"name\":\"兴安\"},"
				+ "{\"code\":\"qianjiang\",\"name\":\"潜江\"},{\"code\":\"yibin\",\"name\":\"宜宾\"},"
				+ "{\"code\":\"huludao\",\"name\":\"葫芦岛\"},{\"code\":\"loudi\",\"name\":\"娄底\"},"
				+ "{\"code\":\"shangluo\",\"name\":\"商洛\"},{\"code\":\"yangzhou\",\"name\":\"扬州\"},"
				+ "{\"code\":\"jxfuzhou\",\"name\":\"抚州\"},{\"code\":\"dingxi\",\"name\":\"定西\"},"
				+ "{\"code\":\"zjtaizhou\",\"name\":\"台州\"},{\"code\":\"dehong\",\"name\":\"德宏\"},"
				+ "{\"code\":\"suihua\",\"name\":\"绥化\"},{\"code\":\"qinhuangdao\",\"name\":\"秦皇岛\"},"
				+ "{\"code\":\"linfen\",\"name\":\"临汾\"},{\"code\":\"luan\",\"name\":\"六安\"},"
				+ "{\"code\":\"xilinguole\",\"name\":\"锡林郭勒\"},{\"code\":\"beihai\",\"name\":\"北海\"},"
				+ "{\"code\":\"panzhihua\",\"name\":\"攀枝花\"},{\"code\":\"huainan\",\"name\":\"淮南\"},"
				+ "{\"code\":\"lijiang\",\"name\":\"丽江\"},{\"code\":\"jining\",\"name\":\"济宁\"},"
				+ "{\"code\":\"qitaihe\",\"name\":\"七台河\"},{\"code\":\"kaifeng\",\"name\":\"开封\"},"
				+ "{\"code\":\"zhenjiang\",\"name\":\"镇江\"},{\"code\":\"lishui\",\"name\":\"丽水\"},"
				+ "{\"code\":\"zhangjiajie\",\"name\":\"张家界\"},{\"code\":\"lvliang\",\"name\":\"吕梁\"},"
				+ "{\"code\":\"kezilesu\",\"name\":\"克孜勒苏\"},{\"code\":\"jiayuguan\",\"name\":\"嘉峪关\"},"
				+ "{\"code\":\"shaoguan\",\"name\":\"韶关\"},{\"code\":\"jxyichun\",\"name\":\"宜春\"},"
				+ "{\"code\":\"benxi\",\"name\":\"本溪\"},{\"code\":\"hengshui\",\"name\":\"衡水\"},"
				+ "{\"code\":\"xiaogan\",\"name\":\"孝感\"},{\"code\":\"cixi\",\"name\":\"慈溪\"},"
				+ "{\"code\":\"puyang\",\"name\":\"濮阳\"},{\"code\":\"jstaizhou\",\"name\":\"泰州\"},"
				+ "{\"code\":\"mudanjiang\",\"name\":\"牡丹江\"},{\"code\":\"longnan\",\"name\":\"陇南\"},"
				+ "{\"code\":\"taian\",\"name\":\"泰安\"},{\"code\":\"huaibei\",\"name\":\"淮北\"},"
				+ "{\"code\":\"yiyang\",\"name\":\"益阳\"},{\"code\":\"fangchenggang\",\"name\":\"防城港\"},"
				+ "{\"code\":\"huanggang\",\"name\":\"黄冈\"},{\"code\":\"fuxin\",\"name\":\"阜新\"},"
				+ "{\"code\":\"zhanjiang\",\"name\":\"湛江\"},{\"code\":\"alashan\",\"name\":\"阿拉善\"},"
				+ "{\"code\":\"changji\",\"name\":\"昌吉\"},{\"code\":\"guangyuan\",\"name\":\"广元\"},"
				+ "{\"code\":\"puer\",\"name\":\"普洱\"},{\"code\":\"tongling\",\"name\":\"铜陵\"},"
				+ "{\"code\":\"yiwu\",\"name\":\"义乌\"},{\"code\":\"suining\",\"name\":\"遂宁\"},"
				+ "{\"code\":\"linxia\",\"name\":\"临夏\"},{\"code\":\"xianning\",\"name\":\"咸宁\"},"
				+ "{\"code\":\"daxinganling\",\"name\":\"大兴安岭\"},{\"code\":\"zhaoqing\",\"name\":\"肇庆\"},"
				+ "{\"code\":\"tieling\",\"name\":\"铁岭\"},{\"code\":\"huaihua\",\"name\":\"怀化\"},"
				+ "{\"code\":\"lincang\",\"name\":\"临沧\"},{\"code\":\"suqian\",\"name\":\"宿迁\"},"
				+ "{\"code\":\"xuchang\",\"name\":\"许昌\"},{\"code\":\"boertala\",\"name\":\"博尔塔拉\"},"
				+ "{\"code\":\"hezhou\",\"name\":\"贺州\"},{\"code\":\"rizhao\",\"name\":\"日照\"},"
				+ "{\"code\":\"chongzuo\",\"name\":\"崇左\"},{\"code\":\"kunshan\",\"name\":\"昆山\"},"
				+ "{\"code\":\"xiangxi\",\"name\":\"湘西\"},{\"code\":\"tacheng\",\"name\":\"塔城\"},"
				+ "{\"code\":\"suizhou\",\"name\":\"随州\"},{\"code\":\"wenshan\",\"name\":\"文山\"},"
				+ "{\"code\":\"gannan\",\"name\":\"甘南\"},{\"code\":\"meizhou\",\"name\":\"梅州\"},"
				+ "{\"code\":\"linyi\",\"name\":\"临沂\"},{\"code\":\"neijiang\",\"name\":\"内江\"},"
				+ "{\"code\":\"huangshan\",\"name\":\"黄山\"},{\"code\":\"chaoyang\",\"name\":\"朝阳市\"},"
				+ "{\"code\":\"sanmenxia\",\"name\":\"三门峡\"},{\"code\":\"guangan\",\"name\":\"广安\"},"
				+ "{\"code\":\"enshi\",\"name\":\"恩施\"},{\"code\":\"aletai\",\"name\":\"阿勒泰\"},"
				+ "{\"code\":\"shangqiu\",\"name\":\"商丘\"},{\"code\":\"shanwei\",\"name\":\"汕尾\"},"
				+ "{\"code\":\"dezhou\",\"name\":\"德州\"},{\"code\":\"changshu\",\"name\":\"常熟\"},"
				+ "{\"code\":\"nujiang\",\"name\":\"怒江\"},{\"code\":\"bozhou\",\"name\":\"亳州\"},"
				+ "{\"code\":\"diqing\",\"name\":\"迪庆\"},{\"code\":\"xinyang\",\"name\":\"信阳\"},"
				+ "{\"code\":\"meishan\",\"name\":\"眉山\"},{\"code\":\"heyuan\",\"name\":\"河源\"},"
				+ "{\"code\":\"tianmen\",\"name\":\"天门\"},{\"code\":\"chizhou\",\"name\":\"池州\"},"
				+ "{\"code\":\"liaocheng\",\"name\":\"聊城\"},{\"code\":\"heze\",\"name\":\"菏泽\"},"
				+ "{\"code\":\"zhoukou\",\"name\":\"周口\"},{\"code\":\"yaan\",\"name\":\"雅安\"},"
				+ "{\"code\":\"yangjiang\",\"name\":\"阳江\"},{\"code\":\"shennongjia\",\"name\":\"神农架\"},"
				+ "{\"code\":\"xuancheng\",\"name\":\"宣城\"},{\"code\":\"jiaozhou\",\"name\":\"胶州\"},"
				+ "{\"code\":\"qingyuan\",\"name\":\"清远\"},{\"code\":\"bazhong\",\"name\":\"巴中\"},"
				+ "{\"code\":\"zhumadian\",\"name\":\"驻马店\"},{\"code\":\"jimo\",\"name\":\"即墨\"},"
				+ "{\"code\":\"chaozhou\",\"name\":\"潮州\"},{\"code\":\"ziyang\",\"name\":\"资阳\"},"
				+ "{\"code\":\"jieyang\",\"name\":\"揭阳\"},{\"code\":\"aba\",\"name\":\"阿坝\"},"
				+ "{\"code\":\"ganzi\",\"name\":\"甘孜\"},{\"code\":\"yunfu\",\"name\":\"云浮\"},"
				+ "{\"code\":\"pixian\",\"name\":\"郫县\"},{\"code\":\"shuangliu\",\"name\":\"双流\"},"
				+ "{\"code\":\"wuzhishan\",\"name\":\"五指山\"},{\"code\":\"kuerle\",\"name\":\"库尔勒\"},"
				+ "{\"code\":\"alaer\",\"name\":\"阿拉尔\"},{\"code\":\"tumushuke\",\"name\":\"图木舒克\"},"
				+ "{\"code\":\"wujiaqu\",\"name\":\"五家渠\"}]";
	JSONArray BigList=null;
	
	 
	   /**
	    * Suppresses the lint warning raised by setJavaScriptEnabled(true) below.
	    */
	   @SuppressLint("SetJavaScriptEnabled")
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout must be set before any findViewById call, or every lookup below returns
	        // null.
	        setContentView(R.layout.page_ad);
	        // Locks this screen to portrait, so the page is never laid out in landscape.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	      
	        // The spinner is shown and animated before the WebView exists, so it is already
	        // visible while the first page loads.
	        loading = findViewById(R.id.loading_progressBar);
	    	loading.setVisibility(View.VISIBLE);
			loadingAnimation = (AnimationDrawable) loading.getBackground();
			loadingAnimation.start();
	        // The launching Intent must carry an extras Bundle: "url" is passed to loadUrl, and
	        // "title" is only the caption shown until the page reports its own title.
	        Bundle bundle = this.getIntent().getExtras(); 
	    	
	    	urls = bundle.getString("url");
	    	
	    	String title=bundle.getString("title");
	    	
	    	// Declared final so the anonymous WebChromeClient below can capture it and update the
	    	// caption.
	    	final TextView titles = (TextView) findViewById(R.id.class_name);
	    	
	    	titles.setText(title);
	    			  
	    	webview = (WebView) findViewById(R.id.webView);
	    	
	       webview.getSettings().setJavaScriptEnabled(true);
	       // Lets page scripts open new windows without a user gesture, on top of the JavaScript
	       // enabled just above.
	       webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	       
	      // The first page loads with LOAD_NO_CACHE; shouldOverrideUrlLoading switches the mode to
	      // LOAD_DEFAULT on the first link the page follows, so only the start page always skips
	      // the cache.
	      WebSettings webSettings = webview.getSettings();

			// 设置WebView加载的内容不使用缓存, 一直从网络获取;
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		 
			// 设置DOM Storage缓存;
			webSettings.setDomStorageEnabled(true);

			webSettings.setDatabaseEnabled(true);// 设置H5数据缓存
			webSettings.setAppCacheEnabled(true);// 设置H5 Application缓存
		
				
				//自适应屏幕
				webSettings.setLoadWithOverviewMode(true);
				// Together with setLoadWithOverviewMode, the page is laid out at its own viewport
				// width and then zoomed out to fit the screen width.
				webview.getSettings().setUseWideViewPort(true); 
				
				// Zoom support must be on for the built-in zoom controls enabled next to have any
				// effect.
				webview.getSettings().setSupportZoom(true);
				// 设置支持缩放
				webSettings.setBuiltInZoomControls(true); 
				
	       // Handles browser-chrome events; it only updates the caption and leaves alerts to the
	       // default behaviour.
	       webview.setWebChromeClient(new WebChromeClient(){  
				@Override  
				public void onReceivedTitle(WebView view, String title) {  
					super.onReceivedTitle(view, title);
					
					// Each title the page reports overwrites the Intent caption, so after the
					// first page load the bar shows the page's own title.
					titles.setText(title);
					
				}  
			
				@Override  
				public boolean onJsAlert(WebView view, String url, String message,  
						JsResult result) {  
					// Returns the superclass result unchanged, so JavaScript alerts keep the
					// WebView's default handling.
					return super.onJsAlert(view, url, message, result);  
				}  
	   });
	    	
	    	
	    	//自定义页面跳转处理
	       webview.setWebViewClient(new HelloWebViewClient());
	       
	       // This direct load does not pass through shouldOverrideUrlLoading, so the start URL is
	       // always loaded here even if it is an .apk or non-http address.
	       webview.loadUrl(urls);
	       
	     //返回按钮  
			ImageButton ImageButton_back = (ImageButton) findViewById(R.id.ImageButton_back);  
			// Follows the same rule as the hardware back key: step back in WebView history while
			// there is any, and only finish when there is none.
			ImageButton_back.setOnClickListener(new OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					//返回上一页面而不是退出浏览器
					if(webview.canGoBack()) {
						webview.goBack();
						}else {
					finish();
					// Called right after finish() so the slide-out animation replaces the default
					// transition for this close.
					overridePendingTransition(R.anim.popup_enter_left,R.anim.popup_exit_right);
					}
				}  
			});  

	       
			
			 //关闭按钮  
			ImageButton ImageButton_close = (ImageButton) findViewById(R.id.ImageButton_close);  
			// Unlike the back button, this finishes at once, however much WebView history there
			// is.
			ImageButton_close.setOnClickListener(new OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					finish();
					overridePendingTransition(R.anim.popup_enter_left,R.anim.popup_exit_right);  
				}  
			});  
			
			 
		     //popmenu菜单  
		   ImageButton ImageButton_more = (ImageButton) findViewById(R.id.ImageButton_more);
		   ImageButton_more.setOnClickListener(new OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   // The more button itself is passed as the anchor, so the popup opens just below
				   // it.
				   showMenu(Page_ADinfo.this,findViewById(R.id.ImageButton_more));
			   }
		   });

	    }
	   
	   
	   /**
	    * Non-static inner class, so it can reach the Activity's webview, loading view, animation
	    * and startActivity.
	    */
	   private class HelloWebViewClient extends WebViewClient {
			/**
			 * Called only for navigations started by the page, such as link taps and redirects,
			 * never for the loadUrl in onCreate; every branch returns true, so the WebView never
			 * loads the URL on its own.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
				//恢复默认缓存模式
					webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
						
				// An .apk link goes to the system and is not loaded in this WebView.
				if (url.contains(".apk")) {
					// The test is a plain substring match made before the scheme check, so an
					// https address ending in /app.apk goes to the system and is never shown here.
					try {
					//下载apk
					Intent intent = new Intent();
		       intent.setAction(Intent.ACTION_VIEW); 
		       intent.setData(Uri.parse(url)); 
		       // ACTION_VIEW with the download URL lets the system choose an app, typically a
		       // browser, to fetch the file.
		       startActivity(intent);
					} catch (ActivityNotFoundException e) {  
					// When no app can take the Intent, the exception is caught and the tap has no
					// visible effect.
					e.getMessage();
			}  
					return true;
				} 
				//http和https在当前WebView中加载
				if (url.startsWith("http:") || url.startsWith("https:")) {  
			         // The scheme test is case-sensitive: "http:" and "https:" stay here, while
			         // "HTTP:" falls to the outside-app branch.
			         view.loadUrl(url);
			    // Returning true keeps the WebView from loading the page a second time.
			    return true;  
			}
				
			else {  
				  // Any other scheme, for example "tel:123" or "mailto:", is handed to whatever
				  // app declares ACTION_VIEW for it.
				  try {  
				        // 其他协议交给系统处理
				        final Intent intent = new Intent(  
				                Intent.ACTION_VIEW, Uri.parse(url));  
				        Page_ADinfo.this.startActivity(intent);  
				    } catch (ActivityNotFoundException e) {  
				    	 // A scheme no installed app handles is dropped silently here, and the
				    	 // link still counts as handled.
				    	 e.getMessage(); 
				    	 
				    	 }  
				return true;
			} 
		}
		
		 
			// 这个事件不能拦截并重定向url
		// 且无法判断http返回码
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Runs for every page start, including links kept in this WebView, so the spinner
			// comes back on each navigation after the first.
			loadingAnimation.start();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			loadingAnimation.stop();
			// GONE rather than INVISIBLE, so the spinner stops taking layout space once a page has
			// finished.
			loading.setVisibility(View.GONE);
		}
		   
	   }
		
     //弹出框
public void showMenu(Context context,View parent){ 
    	
	//1.加载弹出窗体布局
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    // Inflated with no parent, so the popup's size comes only from the WRAP_CONTENT values passed
    // to the PopupWindow; the true focusable flag plus the empty background drawable let the
    // window take focus and be dismissed by a tap outside or the back key.
    View contentView = inflater.inflate(R.layout.popwin_share, null, false);  
    //2、定义弹出窗体
    final PopupWindow pwwin = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);  
    //3、设置弹出窗体的动画效果
    pwwin.setAnimationStyle(R.style.PopupAnimation_alpha);  
   //4、设置弹出窗体的背景 
    pwwin.setBackgroundDrawable(new BitmapDrawable()); 
    //5、设置弹出窗体显示的位置
    pwwin.showAsDropDown(parent,0,0); 
    //参照点为当前view的左下角

    //分享
    Button share = (Button) contentView.findViewById(R.id.share); 
    
    // Each of the three menu buttons acts on the WebView's address at the moment it is tapped,
    // then dismisses the popup.
    share.setOnClickListener(new OnClickListener() {  
		@Override  
		public void onClick(View v) {  
	
		    // ACTION_SEND with text/plain offers every app that accepts shared text.
		    Intent intent = new Intent(Intent.ACTION_SEND);  
		    intent.setType("text/plain");  
		    intent.putExtra(Intent.EXTRA_SUBJECT,"选择分享方式");//分享的主题
		    // getUrl() is read at tap time, so the address of the page currently shown is shared,
		    // which may differ from the start URL after navigation.
		    intent.putExtra(Intent.EXTRA_TEXT, webview.getUrl());  //分享的连接内容
		    // setFlags replaces any flags already on the Intent, so NEW_TASK is the only flag set.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    startActivity(intent);  
		    
		    // The popup is dismissed only after startActivity returns, so if the launch throws,
		    // the menu stays open.
		    pwwin.dismiss();

		}  
	});  
    //浏览器打开
    Button liulanqi = (Button) contentView.findViewById(R.id.liulanqi); 
    
    // Sends the page to an outside app through ACTION_VIEW, leaving this screen open behind it.
    liulanqi.setOnClickListener(new OnClickListener() {  
		@Override  
		public void onClick(View v) {  

		  //弹出系统默认浏览器选择 
			Intent intent= new Intent();  
		    intent.setAction(Intent.ACTION_VIEW);  
		    // Opens the current page in an outside browser, or the starting URL while none has loaded.
		    Uri content_url = Uri.parse(webview.getUrl() != null ? webview.getUrl() : urls);  
		    intent.setData(content_url);  
		    startActivity(intent);  
		    
		    // Dismissed after the Intent is sent, as in the share item.
		    pwwin.dismiss();

		}  
	});    
    
    //复制网址
    Button fuzhi = (Button) contentView.findViewById(R.id.fuzhi); 
    
    // Copies the address of the page shown at tap time to the system clipboard, then confirms with
    // a toast.
    fuzhi.setOnClickListener(new OnClickListener() {  
		@Override  
		public void onClick(View v) {  
	   
            //判断　API 是否能兼容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	// ClipData exists from API 11, which is why this branch is guarded by the
            	// HONEYCOMB check; the label "text" is the clip's description, not part of the
            	// copied address.
            	ClipData clip = ClipData.newPlainText("text", webview.getUrl());  //网址
            	ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clip);
            } else {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Older platforms take the text directly through setText instead of a ClipData.
                cmb.setText(webview.getUrl());   //网址
            }
            // The toast is shown after either branch, so it appears on every API level.
            Toast.makeText(Page_ADinfo.this, "已复制网址到剪贴板。",Toast.LENGTH_SHORT).show();
   
		    // Dismissed last, after the copy and the toast.
		    pwwin.dismiss();

		}  
	});  
           
}
   

   //监听后退键
	// 监听到用户点击了回退按钮时，就执行回退操作，
	// 返回false则交给系统处理（退出）。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press counts; while the key is held, the repeated
		// events have a repeat count above zero and fall to the final branch.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 返回上一页面而不是退出浏览器
			if(webview.canGoBack()) {
				// Steps one page back in WebView history, so the hardware back key moves through
				// pages before it closes the screen.
				webview.goBack();
				// Returning true consumes the key so the system does not also close the Activity.
				return true;
				}else {
			// With no history left, the Activity finishes with the same slide transition used by
			// the back and close buttons.
			finish();
			overridePendingTransition(R.anim.popup_enter_left,R.anim.popup_exit_right);
			return false;
			}
		}else {
		
		// Other keys and repeated back events return false here without calling super.onKeyDown.
		return false;
		}
	}
	
	 /**
	  * A pause that is not a finish, such as switching to another app, keeps the WebView and its
	  * page alive.
	  */
	 @Override
	    public void onPause() {
	        super.onPause();
	      //关闭activity时释放WebView
	        if (isFinishing()) {
	            // Destroyed only once isFinishing() is true, so the WebView is released as the
	            // Activity closes and no handler may use it afterwards.
	            webview.destroy();
	        }

	    }
	    /**
	     * Only forwards to the superclass; the WebView is not resumed or reloaded here.
	     */
	    @Override
	    public void onResume() {
	        super.onResume();

	    }
		
}
