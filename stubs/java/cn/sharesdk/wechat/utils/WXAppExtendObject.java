/*
 * Stand-in for the share SDK's WeChat app payload (its SDK can't be had here).
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
