/* Stand-in for ShareSDK's QQ platform: its name, the only member the app uses. */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
