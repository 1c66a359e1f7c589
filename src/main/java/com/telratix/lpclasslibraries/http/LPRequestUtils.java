/*
 * Static helpers that send GET, POST and file-upload requests through one shared AsyncHttpClient,
 * handing each caller's callback straight to it.
 */
package com.telratix.lpclasslibraries.http;

import com.telratix.lpclasslibraries.http.async.AsyncHttpClient;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class LPRequestUtils {
    /**
     * Public and mutable, so reassigning it changes the client behind every helper here.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void clientGet(String url, LPNetCallBack lpNetCallBack) {
        client.get(url, lpNetCallBack);
    }

    public static void clientPost(String url, RequestParams params, LPNetCallBack lpNetCallBack) {
        client.post(url, params, lpNetCallBack);
    }

    public static void clientPost(String url, LPNetCallBack lpNetCallBack) {
        clientPost(url, null, lpNetCallBack);
    }

    public static void uploadFile(String filePath, String url,  LPUploadCallBack lpCallBack) {
        File file = new File(filePath);
        // A missing or zero-length file is skipped: no request is sent and the callback is never
        // invoked.
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                params.put("uploadfile", file);
                client.post(url, params, lpCallBack);
            } catch (FileNotFoundException e) {
                // If put throws, post is never reached, so the failure is only printed and the
                // callback hears nothing.
                e.printStackTrace();
            }
        }
    }

    public static void downloadFile(String remoteFilePath) {

    }
}
