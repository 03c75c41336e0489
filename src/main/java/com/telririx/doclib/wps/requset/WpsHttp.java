/*
 * Provides static helpers that each send one request through Request and copy every entry of a
 * header map onto it. get and post return the response JSON as a string, and uploadFile returns
 * the parsed upload commit data. Failures propagate as YunException.
 */
package com.telririx.doclib.wps.requset;

import android.text.TextUtils;

import com.telririx.doclib.wps.exception.YunException;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * http请求
 */
public class WpsHttp {

    public static String get(String url, Map<String, String> mapHeader) throws YunException {
        Request request = new Request().url(url).get();
        // mapHeader must not be null; an empty map adds no headers.
        for (String key : mapHeader.keySet()) {
            request.addHeader(key, mapHeader.get(key));
        }
        Response response = request.execute();
        JSONObject jsonObject = response.getJSONObject();
        String result = jsonObject.toString();
        return result;
    }

    public static String post(String url, JSONBuilder jsonBuilder, Map<String, String> mapHeader) throws YunException {
        // Returns null without sending anything when the URL is empty or no builder is given.
        if (TextUtils.isEmpty(url) || jsonBuilder == null) {
            return null;
        }
        // The JSON body goes out with the application/json type that RequestBody(JSONBuilder)
        // sets.
        Request request = new Request().url(url).put(new RequestBody(jsonBuilder));
        for (String key : mapHeader.keySet()) {
            request.addHeader(key, mapHeader.get(key));
        }
        Response response = request.execute();
        JSONObject jsonObject = response.getJSONObject();
        String result = jsonObject.toString();
        return result;
    }


    /**
     * 上传文件
     *
     * @param url    上传地址
     * @param header 请求头
     * @param file   上传文件
     * @return 返回值
     * @throws YunException 抛出异常
     */
    public static UploadCommitData uploadFile(String url, Map<String, String> header, File file) throws YunException {
        // The file-only constructor sets no media type, so the upload body carries none.
        RequestBody requestBody = new RequestBody(file);
        Request request = new Request().url(url).put(requestBody);
        for (String key : header.keySet()) {
            request.addHeader(key, header.get(key));
        }
        Response response = request.execute();

        // Reads the new file name from the response JSON and the etag from its headers.
        UploadCommitData uploadCommitData = UploadCommitData.fromReponse(response);
        return uploadCommitData;
    }
}
