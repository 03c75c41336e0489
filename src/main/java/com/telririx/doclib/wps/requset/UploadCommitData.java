/*
 * Parses an upload response into the fsha1 and etag values that later steps use.
 */
package com.telririx.doclib.wps.requset;

import com.telririx.doclib.wps.exception.YunException;

public class UploadCommitData {
    public String etag;
    public String fsha1;


    public static UploadCommitData fromReponse(Response response) throws YunException {
        UploadCommitData rsp = new UploadCommitData();
        // optString yields "" when the JSON has no newfilename key.
        rsp.fsha1= response.getJSONObject().optString("newfilename");
        // Removes every double quote, so a header value "\"abc\"" becomes abc.
        rsp.etag = response.getHeader("etag").replaceAll("\"", "");
        return rsp;
    }
}
