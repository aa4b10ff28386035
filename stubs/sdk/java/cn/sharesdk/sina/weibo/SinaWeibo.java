/* Stand-in for ShareSDK's Sina Weibo platform: its name, the only member the app uses. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
