/*
 * Declares the Retrofit endpoints for a document service: exchanging an authorization code for a
 * token, refreshing a token, and creating, uploading, committing, linking, getting a download URL
 * for and deleting files. Every method is a GET whose {project} path segment is filled from the
 * first argument. Even the create and delete operations therefore send all their inputs as query
 * parameters. The file methods take a free-form map, so the caller, not this interface, decides
 * which keys a call carries. Each returns an unexecuted Call that the caller must enqueue or
 * execute.
 */
package com.telririx.doclib.api;

import com.telririx.doclib.bean.CreateKdocFileBean;
import com.telririx.doclib.bean.KdocDownloadUrlBean;
import com.telririx.doclib.bean.KdocFileDelBean;
import com.telririx.doclib.bean.KdocFileLinkBean;
import com.telririx.doclib.bean.KdocRefreshTokenBean;
import com.telririx.doclib.bean.KdocRequestUploadBean;
import com.telririx.doclib.bean.KdocTokenBean;
import com.telririx.doclib.bean.KdocUploadCommitBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiDocAskService {
    @GET("conf/v1/kdoc/{project}/token")
    Call<KdocTokenBean> getToken(@Path("project") String project, @Query("code") String code);

    @GET("conf/v1/kdoc/{project}/refresh/token")
    Call<KdocRefreshTokenBean> refreshToken(@Path("project") String project, @Query("refresh_token") String refresh_token);

    @GET("conf/v1/kdoc/{project}/file/create")
    Call<CreateKdocFileBean> fileCreate(@Path("project") String project, @QueryMap Map<String, String> maps);

    //上传文件
    @GET("conf/v1/kdoc/{project}/file/upload/request")
    Call<KdocRequestUploadBean> requestUpload(@Path("project") String project, @QueryMap Map<String, String> maps);

    //上传提交
    @GET("conf/v1/kdoc/{project}/file/upload/commit")
    Call<KdocUploadCommitBean> commitUpload(@Path("project") String project, @QueryMap Map<String, String> maps);

    //生成连接
    @GET("conf/v1/kdoc/{project}/file/link")
    Call<KdocFileLinkBean> fileLink(@Path("project") String project, @QueryMap Map<String, String> maps);

    //下载文件地址
    @GET("conf/v1/kdoc/{project}/file/download/url")
    Call<KdocDownloadUrlBean> downloadUrl(@Path("project") String project, @QueryMap Map<String, String> maps);

    //删除文件
    @GET("conf/v1/kdoc/{project}/file/delete")
    Call<KdocFileDelBean> fileDelete(@Path("project") String project, @QueryMap Map<String, String> maps);

}
