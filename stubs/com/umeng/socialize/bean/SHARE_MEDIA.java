// Stand-in for the umeng social share SDK (no platform client exists here): the platforms Page_Share names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS
}
