/*
 * Stand-in for the share SDK's WeChat message (its SDK can't be had here).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
