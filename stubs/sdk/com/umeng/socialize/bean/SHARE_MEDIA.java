// Stand-in for the Umeng social SDK: the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only five values; the real enum has many more platforms.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
