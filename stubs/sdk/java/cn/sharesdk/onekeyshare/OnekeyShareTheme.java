/* Stand-in for ShareSDK's one-key-share editor themes. */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	SKYBLUE, CLASSIC
}
