// Stand-in for the Sina Weibo SDK: an SDK error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
