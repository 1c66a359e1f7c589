package com.telratix.lpclasslibraries.http;

/**
 * 文件上传回调
 */
public abstract class LPUploadCallBack extends LPNetCallBack {
}
