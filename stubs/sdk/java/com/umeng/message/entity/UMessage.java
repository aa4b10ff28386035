/* Stand-in for the Umeng push SDK's message entity: the fields the app reads. */
package com.umeng.message.entity;

public class UMessage {
	public String custom;
	public String title;
	public String text;
	public int builder_id;
}
