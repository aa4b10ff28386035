/* Stand-in for ShareSDK's WeChat platform: its name, the only member the app uses. */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
