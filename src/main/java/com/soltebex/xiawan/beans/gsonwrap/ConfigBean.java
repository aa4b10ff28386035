/*
 * Serializable holder for service settings: server and web addresses (main, HTTPS, upload,
 * download, crash upload, feedback, club, message, share), a storage domain, a server timestamp,
 * and two lists kept as raw strings with a Date for each. Every field starts null or 0 and is
 * filled only through its setter, so a reader must allow for any of them being missing. The last
 * three accessor pairs are final.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import java.io.Serializable;
import java.util.Date;

/**
 * 接口的配置文件
 */
public class ConfigBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	// Hot Area
	private String hot_city;

	/**
	 * Held as one String, not a collection, so any splitting or parsing of the list is up to
	 * whoever reads it.
	 */
	private String game_school_list;
	
	private String game_city_list;
	
	/**
	 * This and game_city_list_timestamp are Date objects, unlike the long timestamp field below,
	 * so comparing them needs a conversion such as getTime().
	 */
	private Date game_school_list_timestamp;
	
	private Date game_city_list_timestamp;
	
 
	private String url_crash_upload;//崩溃日志接口

	private String url_upload; //上传地址
	
	private String url_download; //下载地址
	
	private String url_feedback; //反馈
	
	private String url_web_server; //网页前缀地址
	
	private String url_web_club; //俱乐部地址
	
	private String url_main_server; //接口地址
	
	/**
	 * Stays 0 until set, and 0 cannot be told apart from a real value of zero.
	 */
	private long timestamp; //服务器时间戳
	
	/**
	 * Kept separate from url_main_server, so either one may be set while the other is still null.
	 */
	private String url_main_server_https; //HTTPS 请求的接口地址
	
	private String url_message;//消息地址

	private String url_web_share;//分享地址

    private String qiniu_domain;//七牛的域名
    
	public String getHot_city() {
		return hot_city;
	}

	public void setHot_city(String hot_city) {
		this.hot_city = hot_city;
	}

	public String getGame_school_list() {
		return game_school_list;
	}

	public void setGame_school_list(String game_school_list) {
		this.game_school_list = game_school_list;
	}

	public String getGame_city_list() {
		return game_city_list;
	}

	public void setGame_city_list(String game_city_list) {
		this.game_city_list = game_city_list;
	}

	public Date getGame_school_list_timestamp() {
		return game_school_list_timestamp;
	}

	public void setGame_school_list_timestamp(Date game_school_list_timestamp) {
		this.game_school_list_timestamp = game_school_list_timestamp;
	}

	public Date getGame_city_list_timestamp() {
		return game_city_list_timestamp;
	}

	public void setGame_city_list_timestamp(Date game_city_list_timestamp) {
		this.game_city_list_timestamp = game_city_list_timestamp;
	}

	public String getUrl_crash_upload()
	{
		return url_crash_upload;
	}

	public void setUrl_crash_upload(String url_crash_upload)
	{
		this.url_crash_upload = url_crash_upload;
	}

	public String getUrl_upload()
	{
		return url_upload;
	}

	public void setUrl_upload(String url_upload)
	{
		this.url_upload = url_upload;
	}

	public String getUrl_download()
	{
		return url_download;
	}

	public void setUrl_download(String url_download)
	{
		this.url_download = url_download;
	}

	public String getUrl_feedback() {
		return url_feedback;
	}

	public void setUrl_feedback(String url_feedback) {
		this.url_feedback = url_feedback;
	}

	public String getUrl_web_server() {
		return url_web_server;
	}

	public void setUrl_web_server(String url_web_server) {
		this.url_web_server = url_web_server;
	}

	public String getUrl_web_club() {
		return url_web_club;
	}

	public void setUrl_web_club(String url_web_club) {
		this.url_web_club = url_web_club;
	}

	public String getUrl_main_server()
	{
		return url_main_server;
	}

	public void setUrl_main_server(String url_main_server)
	{
		this.url_main_server = url_main_server;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getUrl_main_server_https() {
		return url_main_server_https;
	}

	public void setUrl_main_server_https(String url_main_server_https) {
		this.url_main_server_https = url_main_server_https;
	}

	/**
	 * The accessors from here down are final, so a subclass cannot change how url_message,
	 * url_web_share and qiniu_domain are read or written.
	 */
	public final String getUrl_message() {
		return url_message;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged in url_message.
	 */
	public final void setUrl_message(String messageUrl) {
		this.url_message = messageUrl;
	}

	public final String getUrl_web_share() {
		return url_web_share;
	}

	public final void setUrl_web_share(String url_web_share) {
		this.url_web_share = url_web_share;
	}

	public final String getQiniu_domain() {
		return qiniu_domain;
	}

	public final void setQiniu_domain(String qiniu_domain) {
		this.qiniu_domain = qiniu_domain;
	}
}
