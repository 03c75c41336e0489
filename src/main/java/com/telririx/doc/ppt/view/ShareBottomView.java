/*
 * Bottom popup that shares the ShareData given to setShareData to QQ, Qzone, a WeChat chat as a
 * mini program card, or the WeChat timeline as a web page. Each share button records shareType,
 * checks that the target app is installed, then builds the SDK request from shareData. The QQ
 * paths send a Bundle through shareToQQ with the IUiListener given to setIUiListener. The WeChat
 * paths first load a thumbnail with Glide and send the request only from the load callback,
 * keeping the tapped button disabled until the load ends.
 */
package com.telririx.doc.ppt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

/**
 * 分享
 */
public class ShareBottomView extends BottomPopupView implements View.OnClickListener {

    /**
     * Static, so the WeChat API object is created and registered once and then shared by every
     * instance in the process.
     */
    private static IWXAPI wxApi;

    private TextView tvQQ;
    private TextView tvQzone;
    private TextView tvShareWeixin;
    private TextView tvShareWeixinCircle;
    private TextView tvCancel;

    private TextView tvTitle;

    private ShareData shareData;

    private OnShareListener onShareListener;
    /**
     * Passed to shareToQQ; if setIUiListener was never called, null is passed.
     */
    private IUiListener iUiListener;

    /**
     * Holds the Bundle of the most recent QQ or Qzone share; each share replaces it.
     */
    public Bundle param;
    public Tencent mTencent;

    /**
     * Longest side, in pixels, of the timeline thumbnail after resizing.
     */
    private int MAX_SIZE = 150;
    private int shareType = 0; //0-无，1-微信好友，2-微信朋友圈，3-QQ好友，4-QQ空间

    private String APP_NAME = "示例文档";

    public ShareBottomView(@NonNull Context context) {
        super(context);
        // Only the first instance creates and registers the WeChat API, and later ones reuse it,
        // while each instance gets its own Tencent object below.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /**
     * Returns the last target chosen by a share button, using the codes noted on shareType. It is
     * 0 before any share button is tapped, and Cancel does not change it.
     */
    public int getShareType()
    {
        return shareType;
    }

    public void setOnShareListener(OnShareListener onShareListener)
    {
        this.onShareListener = onShareListener;
    }

    public void setShareData(ShareData shareData)
    {
        this.shareData = shareData;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_bottom_view;
    }

    @Override
    protected void initPopupContent() {
        // Views and listeners are set up here, after the layout is inflated; onClick relies on
        // them.
        super.initPopupContent();
        assignViews();
        setListener();
    }

    private void setListener()
    {
        tvQQ.setOnClickListener(this);
        tvQzone.setOnClickListener(this);
        tvShareWeixin.setOnClickListener(this);
        tvShareWeixinCircle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void assignViews()
    {
        tvQQ = (TextView) findViewById(R.id.tvQQ);
        tvQzone = (TextView) findViewById(R.id.tvQzone);
        tvShareWeixin = (TextView) findViewById(R.id.tvShareWeixin);
        tvShareWeixinCircle = (TextView) findViewById(R.id.tvShareWeixinCircle);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvQQ:
                if(shareData == null)
                    return;
                // shareType is set before the install check, so it records the chosen target even
                // when the share goes no further.
                shareType = 3;
                if(!mTencent.isQQInstalled(getContext()))
                {
                    ToastUtils.show(this.getContext(),"未安装QQ");
                    return;
                }
                param = new Bundle();
                param.putString("title", shareData.getTitle());
                param.putString("targetUrl", shareData.getUrl().startsWith("http")?shareData.getUrl():("http://"+shareData.getUrl()));
                param.putString("summary", shareData.getDesc());
                param.putString("imageUrl", shareData.getImg());
                param.putString("appName", APP_NAME);
                param.putInt("req_type", 1);
                if(mTencent != null)
                    mTencent.shareToQQ((Activity) getContext(), param, iUiListener);
                else
                {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
                    mTencent.shareToQQ((Activity) getContext(), param, iUiListener);
                }
                dismiss();
                break;
            case R.id.tvQzone:
                if(shareData == null)
                    return;
                shareType = 4;
                if(!mTencent.isQQInstalled(getContext()))
                {
                    ToastUtils.show(this.getContext(),"未安装QQ");
                    return;
                }
                param = new Bundle();
                param.putString("title", shareData.getTitle());
                param.putString("targetUrl", shareData.getUrl().startsWith("http")?shareData.getUrl():("http://"+shareData.getUrl()));
                param.putString("summary", shareData.getDesc());
                param.putString("imageUrl", shareData.getImg());
                param.putString("appName", APP_NAME);
                param.putInt("req_type", 1);
                // Same bundle as the QQ case plus cflag, which the existing comment marks as
                // optional.
                param.putInt("cflag", 1);//可选
                if(mTencent != null)
                    mTencent.shareToQQ((Activity) getContext(), param, iUiListener);
                else
                {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
                    mTencent.shareToQQ((Activity) getContext(), param, iUiListener);
                }
                dismiss();
                break;
            case R.id.tvShareWeixin:
                if(shareData == null)
                    return;
                shareType = 1;
                if(!wxApi.isWXAppInstalled())
                {
                    ToastUtils.show(this.getContext(),"未安装微信");
                    return;
                }
                try {
                    // Disabled so a second tap cannot start another load; the failure callback,
                    // the ready callback and the catch block enable it again.
                    tvShareWeixin.setEnabled(false);

                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    miniProgramObject.webpageUrl = shareData.getUrl();
                    miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    // The mini program user name comes from SharedUtils rather than from
                    // shareData.
                    miniProgramObject.userName = SharedUtils.getMpID(getContext());     // 小程序原始id
                    miniProgramObject.path = shareData.getPath();
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                    msg.title = shareData.getTitle();
                    msg.description = shareData.getDesc();
                    // The load runs asynchronously, and the dismiss below runs right away, so the
                    // request is sent from the callback after the popup has started closing.
                    Glide.with(getContext())
                                .asBitmap()
                                .load(shareData.getMpImg())
                                .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtils.show(getContext(),"分享失败");
                                    tvShareWeixin.setEnabled(true);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if(resource != null)
                                    {
                                        // Passed with needRecycle false, so the bitmap handed over
                                        // by Glide is not recycled here; unlike the timeline path,
                                        // it is not resized first.
                                        msg.thumbData = ShareBottomView.bmpToByteArray(resource, false);
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("miniProgram");//transaction字段用于唯一标识一个请求
                                        req.message = msg;
                                        req.scene = 0;   // 0代表聊天界面，WXSceneTimeline代表朋友圈，WXSceneFavorite代表收藏
                                        wxApi.sendReq(req);
                                        // Called once the request is handed to WeChat, not when
                                        // the user finishes the share; the QQ paths never call it.
                                        if(onShareListener != null)
                                            onShareListener.onShare();
                                    }else
                                    {
                                        ToastUtils.show(getContext(),"分享失败");
                                    }
                                    tvShareWeixin.setEnabled(true);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                    // Inside the try, so an exception before this point leaves the popup open.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    tvShareWeixin.setEnabled(true);
                }
                break;
            case R.id.tvShareWeixinCircle:
                if(shareData == null)
                    return;
                shareType = 2;
                if(!wxApi.isWXAppInstalled())
                {
                    ToastUtils.show(this.getContext(),"未安装微信");
                    return;
                }
                try {
                    //初始化一个WXWebpageObject对象，填写分享的网页链接
                    tvShareWeixinCircle.setEnabled(false);
                    WXWebpageObject object = new WXWebpageObject();
                    object.webpageUrl = shareData.getUrl();
                    //初始化WXMediaMessage对象，填写标题、描述
                    WXMediaMessage msg = new WXMediaMessage(object);
                    msg.title = shareData.getTitle();
                    msg.description = shareData.getDesc();
                    //如果图片尺寸太大，图片必须裁剪至128k以内
                    Glide.with(getContext())
                            .asBitmap()
                            .load(shareData.getImg())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtils.show(getContext(),"分享失败");
                                    tvShareWeixinCircle.setEnabled(true);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if(resource != null)
                                    {
                                        //图片resize
                                        boolean needRecycle = false;
                                        // Scales the bitmap so its longer side becomes MAX_SIZE
                                        // and keeps its shape. For example, 600x300 becomes 150x75
                                        // and 300x600 becomes 75x150. A square 600x600 takes the
                                        // second branch of each choice and becomes 150x150.
                                        if(resource.getWidth() > MAX_SIZE || resource.getHeight() > MAX_SIZE){
                                            resource = Bitmap.createScaledBitmap(resource, resource.getWidth()>resource.getHeight()?MAX_SIZE:MAX_SIZE*resource.getWidth()/resource.getHeight(), resource.getWidth()>resource.getHeight()?MAX_SIZE*resource.getHeight()/resource.getWidth():MAX_SIZE, true);
                                            // Marks the scaled copy for recycling after
                                            // compression; an unscaled bitmap from Glide is passed
                                            // with needRecycle false.
                                            needRecycle = true;
                                        }
                                        msg.thumbData = bmpToByteArray(resource, needRecycle);
                                        //构造一个Req
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");//transaction字段用于唯一标识一个请求
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                                        //向微信发送请求
                                        wxApi.sendReq(req);
                                        if(onShareListener != null)
                                            onShareListener.onShare();
                                    }else
                                    {
                                        ToastUtils.show(getContext(),"分享失败");
                                    }
                                    tvShareWeixinCircle.setEnabled(true);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                    tvShareWeixinCircle.setEnabled(true);
                }
                // Outside the try, so this path closes the popup even after an exception, unlike
                // the chat path.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 and returns the bytes. When needRecycle is true
     * the bitmap is recycled after compressing, so callers must not use it afterwards. Closing a
     * ByteArrayOutputStream has no effect, so the bytes are complete before close runs.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a request id from the type followed by the current time in milliseconds, such as
     * "webpage" plus that count; a null type gives the count alone. Two calls with the same type
     * in the same millisecond give the same id.
     */
    private static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void setIUiListener(IUiListener iUiListener)
    {
        this.iUiListener = iUiListener;
    }

    public interface OnShareListener
    {
        void onShare();
    }
}
