/*
 * Runs the launch screen: it shows a privacy-consent panel until consent is stored, then does the
 * startup work. Startup sends a user-start request carrying device and version details and, 200 ms
 * later, a project-config request. Both replies come back through onSuccess and are passed as
 * messages to a handler on the activity's looper. The handler records the returned user and copies
 * every non-empty config value into shared storage. FINISH messages, which can be queued more than
 * once, open the home screen one time only and then close this screen.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.ProjectInfoBean;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.NativeUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.CommonConfig;
import com.telririx.doc.ppt.view.PrivacyView;
import com.telririx.doclib.config.DocConfig;
import com.telririx.doclib.utils.SharedDocUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the privacy listener so the consent buttons, the text links and the PrivacyView all
 * lead to the same agree, refuse and policy-page callbacks.
 */
public class StartActivity extends BaseTopTitleActivity implements PrivacyView.OnPrivacyListener{

    /**
     * Handler message codes for the user-start reply, the project-config reply and the move to
     * home; onSuccess picks between the first two by the reply's body type.
     */
    private static final int USERSTART = 2001;
    private static final int APPCONFIG = 2002;

    private static final int FINISH = 2004;

    private LinearLayout llCommon;
    private TextView tvPrivacyName;
    private TextView tvPrivacyDesc;
    private TextView tvGatherInfo;

    private LinearLayout llPrivacy;
    private RelativeLayout rlPrivacy;
    private Button btnAgreeYes;
    private TextView tvAgreeNo;

    /**
     * Rebuilt for every reply in onSuccess, because a Message must not be sent again once queued.
     */
    private Message msg;
    private PrivacyView privacyView;

    /**
     * Holds the latest user-start reply, read only inside the USERSTART case.
     */
    private UserLoginBean userLoginBean;

    //是否已同意隐私协议（本地保存）
    private boolean isPrivacy = true;

    //APP配置信息
    private ProjectInfoBean projectInfoBean;

    //防止重复进入
    private boolean isHome = false;

    /**
     * Only the agree and refuse controls are routed here; any other view id matches no case and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAgreeYes:
                onAgree();
                break;
            case R.id.tvAgreeNo:
                onNoAgree();
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_start);
    }

    /**
     * The PrivacyView is created here, but its listener is attached only later in setListener.
     */
    @Override
    public void initViews() {
        super.initViews();
        llCommon = (LinearLayout) findViewById(R.id.llCommon);
        tvPrivacyName = (TextView) findViewById(R.id.tvPrivacyName);
        tvPrivacyDesc = (TextView) findViewById(R.id.tvPrivacyDesc);
        tvGatherInfo = (TextView) findViewById(R.id.tvGatherInfo);
        llPrivacy = (LinearLayout) findViewById(R.id.llPrivacy);
        rlPrivacy = (RelativeLayout) findViewById(R.id.rlPrivacy);
        btnAgreeYes = (Button) findViewById(R.id.btnAgreeYes);
        tvAgreeNo = (TextView) findViewById(R.id.tvAgreeNo);

        privacyView = new PrivacyView(this);
    }

    @Override
    public void initDatas() {
        setLoginUser();
    }

    /**
     * The stored consent flag picks the screen: no consent shows only the privacy panels, while
     * consent shows the normal splash and starts the network work at once.
     */
    @Override
    public void setDatas() {
        isPrivacy = SharedUtils.getPrivacy(this);
        if(!isPrivacy){
            llCommon.setVisibility(View.GONE);
            llPrivacy.setVisibility(View.VISIBLE);
            rlPrivacy.setVisibility(View.VISIBLE);
        }else{
            llCommon.setVisibility(View.VISIBLE);
            llPrivacy.setVisibility(View.GONE);
            rlPrivacy.setVisibility(View.GONE);
            startUser();

            // Fallback move to home after 2200 ms even if no reply ever arrives; the user-start
            // reply queues its own shorter FINISH, and whichever runs first wins.
            handler.sendEmptyMessageDelayed(FINISH, 1500 + 700);
        }

        // Runs in both branches, so the consent texts are filled even when the panel stays hidden.
        initViewData();
    }

    private void initViewData(){
        String appName = getString(R.string.app_name);
        // Fallback name when the app_name resource is empty; the name is used in the heading and
        // inside the minors' policy title.
        if(TextUtils.isEmpty(appName)){
            appName = "本软件";
        }
        tvPrivacyName.setText("感谢您信任并使用" + appName);
        String text = "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您仔细阅读《服务协议》与《隐私政策》的各项内容，并确认完全了解我们对您的个人信息收集处理规则，以及第三方SDK使用目的、方式、范围。如您是未满18周岁的未成年人，请您在监护人陪同下共同阅读《"+appName+"未成年人隐私保护政策》。在使用我们的产品，个人信息保护前，特向您说明如下：";

        SpannableString spannableText = new SpannableString(text);
        // The span offsets are fixed character positions in text. Any edit to the wording before
        // or inside a linked title shifts what is coloured and clickable. Each link pairs a
        // ClickableSpan with a colour span over the same range.
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onProtocol();
            }
        },49,55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7358")), 49,55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacy();
            }
        },56,62, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7358")), 56,62, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The end of this third range grows with the inserted app name, so the link keeps covering
        // the whole title; a four-character name gives the range 138 to 154.
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onSeeChildPrivacy();
            }
        },138,150 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7358")), 138,150 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPrivacyDesc.setText(spannableText);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        tvPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());

        // Plain text without spans, so nothing in this list is clickable.
        text = "1.为了向您提供更好的文档使用体验，我们使用腾讯Bugly SDK，收集您的手机设备信息（包含IMEI、MAC地址、系统版本、型号、Android ID），获取运行中进程信息，Crash环境（Crash信息及线程堆栈、ROM/RAM/SD卡容量、网络/语言等状态） 用于统计分析产品使用过程中的问题与安全风险，优化产品。\n" +
                "2.在您创建文档或使用模板时，我们会申请您的系统存储权限，用于缓存文档文件，存储文档内容。\n" +
                "3.在您分享文档时，我们会获取您的软件安装列表，以实现分享文档到其他应用的服务。\n" +
                "4.在您保存文档时，我们会使用FileDownloader SDK获取运行中进程信息，判断当前下载保存文档所属进程名，以保障文档完整性。\n" +
                "5.在您注册或登录账号时，我们会获取到您的头像、昵称、unionid、及绑定手机信息（第三方快捷登录同此），用于完善用户信息。";
        tvGatherInfo.setText(text);
    }

    //用户启动
    private void startUser(){
        // Any exception, for example from getPackageInfo, is ignored and skips both requests; the
        // FINISH already queued by the caller still moves the user to home.
        try{
            // params is an inherited field and is replaced on every call, so no values carry over
            // from an earlier start.
            params = new HashMap<>();
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            params.put("project", getPackageName());
            params.put("appVer", info.versionName);
            // The version name and code are also kept in UserUtils statics for use after this
            // screen.
            UserUtils.appVer = info.versionName;
            UserUtils.appCode = info.versionCode;
            params.put("appName", "PPT制作设计专业版HW");
            params.put("type", CommonConfig.ANDROID);
            params.put("mobileVer", android.os.Build.VERSION.RELEASE+"");
            // Model strings longer than 15 characters are sent as a fixed placeholder instead of
            // the real model.
            params.put("mobileModel", android.os.Build.MODEL.length() > 15 ? "未知" : android.os.Build.MODEL);

            HashMap<String, String> head = new HashMap<>();
            // The same timestamp goes into the header and into the state signature, so the two
            // always agree.
            long timestamp = DateUtils.getCurrentTime(true);
            head.put("timestamp", timestamp + "");
            head.put("sys", "android".toLowerCase());

            // The unionid comes from the in-memory user first, and only when that is null from the
            // stored user JSON.
            if(UserUtils.userBean != null){
                params.put("unionid", UserUtils.userBean.getUnionid());
                String[] parr = new String[2];
                parr[0] = getPackageName();
                parr[1] = UserUtils.userBean.getUnionid();
                // Sorting fixes the order of package name and unionid by string comparison, so the
                // JSON given to getState does not depend on which value was set first.
                Arrays.sort(parr);
                head.put("state", NativeUtils.getState("android".toLowerCase(), timestamp + "", new Gson().toJson(parr)));
            }else {
                // A stored user marked as quit, or an empty store, sends no unionid and no state
                // header.
                if(!TextUtils.isEmpty(SharedUtils.getUserInfo(StartActivity.this))){
                    String userInfo = SharedUtils.getUserInfo(StartActivity.this);
                    if(!TextUtils.isEmpty(userInfo)){
                        UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
                        if(userBean != null && !userBean.isQuit()) {
                            params.put("unionid", userBean.getUnionid());
                            String[] parr = new String[2];
                            parr[0] = getPackageName();
                            parr[1] = userBean.getUnionid();
                            Arrays.sort(parr);
                            head.put("state", NativeUtils.getState("android".toLowerCase(), timestamp + "", new Gson().toJson(parr)));
                        }
                    }
                }
            }

            // Both requests use code 0, so onSuccess tells their replies apart by body type, not
            // by code.
            sendParams(apiAskService.userStart(params, head), 0);

            // The config request is scheduled only after the user-start request has been sent.
            appConfig();
        }catch (Exception e){

        }
    }

    private void appConfig(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // initOtherApi is pointed at the server_url resource before otherApiService is
                // used for the project-info call.
                initOtherApi(getString(R.string.server_url));
                Call<ProjectInfoBean> call = otherApiService.projectInfo(getPackageName());
                sendParams(call, 0);
            }
        }, 200);
    }

    @Override
    public void setListener() {
        super.setListener();
        privacyView.setOnPrivacyListener(this);
        btnAgreeYes.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);
    }

    /**
     * Opens WebH5Activity with a title and a page address that carries the app name as a query
     * parameter; onProtocol and onSeeChildPrivacy follow the same pattern.
     */
    @Override
    public void onPrivacy() {
        intent = new Intent(this, WebH5Activity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "http://m.docs.example/m/suimi/v2/privacy.html?a=a3&name=" + getString(R.string.app_name));
        Jump(intent);
    }

    @Override
    public void onProtocol() {
        intent= new Intent(this, WebH5Activity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("url", "http://m.docs.example/m/suimi/protocol.html?name=" + getString(R.string.app_name));
        Jump(intent);
    }

    //未成年人隐私保护政策
    public void onSeeChildPrivacy() {
        // Reached only from the third clickable span in initViewData.
        intent = new Intent(this, WebH5Activity.class);
        intent.putExtra("title", "未成年人隐私保护政策");
        intent.putExtra("url", "http://m.docs.example/m/children-privacy.html?a=a3&name=" + getString(R.string.app_name));
        Jump(intent);
    }

    /**
     * Stores consent, swaps to the splash view and starts the same work as the consented branch of
     * setDatas, with a shorter 1200 ms fallback to home.
     */
    @Override
    public void onAgree() {
        // The isPrivacy field is not updated here, so the USERSTART case still sees the value read
        // in setDatas, which is false on a first-time agreement.
        SharedUtils.setPrivacy(this, true);
        llCommon.setVisibility(View.VISIBLE);
        llPrivacy.setVisibility(View.GONE);
        rlPrivacy.setVisibility(View.GONE);

        startUser();

        handler.sendEmptyMessageDelayed(FINISH, 1200);
    }

    @Override
    public void onNoAgree() {
        // Closes without storing anything, so the next launch shows the consent panel again.
        finish();
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        // A body of any other type leaves what at 0, which matches no handler case, so that reply
        // is dropped.
        super.onSuccess(response, requestCode);

        msg = new Message();
        if(response.body() instanceof UserLoginBean){
            msg.what = USERSTART;
        }else if(response.body() instanceof ProjectInfoBean){
            msg.what = APPCONFIG;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Created with the looper of the thread that constructs the activity, so replies from
     * onSuccess are handled in order on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case USERSTART:
                    userLoginBean = (UserLoginBean) msg.obj;
                    // Only a reply with stateCode 0 and non-null data changes the stored user; a
                    // null or failed reply falls through to the FINISH step.
                    if(userLoginBean != null && userLoginBean.getStateCode() == 0){
                        if(userLoginBean.getData() != null){
                            // A non-zero status stores the user in memory, in DocConfig and as
                            // JSON. Status 0 clears the stored JSON, so the next startUser sends
                            // no unionid.
                            if(userLoginBean.getData().getStatus() != 0){
                                UserUtils.userBean = userLoginBean.getData();
                                UserUtils.token = userLoginBean.getData().getToken();

                                DocConfig.setUser(userLoginBean.getData());
                                SharedUtils.setUserInfo(StartActivity.this, new Gson().toJson(userLoginBean.getData()));
                            }else{
                                SharedUtils.setUserInfo(StartActivity.this, "");
                            }
                        }
                    }

                    // The conditional binds more loosely than +, so the delay is 1100 ms when
                    // consent was already stored and 600 ms otherwise.
                    this.sendEmptyMessageDelayed(FINISH, isPrivacy ? 1100 : 500 + 100);
                    break;
                case APPCONFIG:
                    projectInfoBean = (ProjectInfoBean) msg.obj;
                    // Config is only stored here and never queues FINISH, so the move to home does
                    // not wait for the config reply.
                    if(projectInfoBean != null){
                        if(projectInfoBean.getStateCode() == 0 && projectInfoBean.getData() != null){
                            UserUtils.appInfoBean = projectInfoBean.getData();

                            setShared();
                        }
                    }
                    break;
                case FINISH:
                    // Drops any FINISH still queued, so one run of this case covers every
                    // scheduled fallback.
                    this.removeMessages(FINISH);

                    // The first FINISH sets isHome, and any FINISH that arrives later returns
                    // here, so HomeActivity is opened once per instance.
                    if(isHome){
                        return;
                    }
                    isHome = true;

                    Jump(HomeActivity.class);
                    // This screen is finished 300 ms after opening home rather than straight away.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                    break;
            }
        }
    };

    //保存APP配置信息
    private void setShared(){
        // Returns without writing anything when the config or its data is missing.
        if(projectInfoBean == null || projectInfoBean.getData() == null){
            return;
        }

        // Each value below is written only when it is non-empty, so a blank or missing field keeps
        // whatever was stored before.
        if(projectInfoBean.getData().getLink() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getImgBaseUrl())){
                SharedUtils.setImgBaseUrl(this, projectInfoBean.getData().getLink().getImgBaseUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getVipDetailsUrl())){
                SharedUtils.setVipDetailsUrl(this, projectInfoBean.getData().getLink().getVipDetailsUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getProductUrl())){
                SharedUtils.setProductUrl(this, projectInfoBean.getData().getLink().getProductUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getAlbumUrl())){
                SharedUtils.setAlbumUrl(this, projectInfoBean.getData().getLink().getAlbumUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getBaseWxPayUrl())){
                SharedUtils.setBaseWxPayUrl(this, projectInfoBean.getData().getLink().getBaseWxPayUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getHelpUrl())){
                SharedUtils.setHelpUrl(this, projectInfoBean.getData().getLink().getHelpUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getAppassessUrl())){
                SharedUtils.setAppassessUrl(this, projectInfoBean.getData().getLink().getAppassessUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getLink().getShareUrl())){
                SharedUtils.setShareUrl(this, projectInfoBean.getData().getLink().getShareUrl());
            }
        }

        // Image suffix settings come in three groups, and each suffix is written on its own.
        if(projectInfoBean.getData().getImgSuffixs() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getSmall())){
                SharedUtils.setImgSmallSuffix(this, projectInfoBean.getData().getImgSuffixs().getSmall());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getList())){
                SharedUtils.setImgListSuffix(this, projectInfoBean.getData().getImgSuffixs().getList());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getFull())){
                SharedUtils.setImgFullSuffix(this, projectInfoBean.getData().getImgSuffixs().getFull());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getCover())){
                SharedUtils.setImgCoverSuffix(this, projectInfoBean.getData().getImgSuffixs().getCover());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getBigCover())){
                SharedUtils.setImgCoverBigSuffix(this, projectInfoBean.getData().getImgSuffixs().getBigCover());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getShare())){
                SharedUtils.setImgShareSuffix(this, projectInfoBean.getData().getImgSuffixs().getShare());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliSmall())){
                SharedUtils.setImgAliSmallSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliSmall());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliList())){
                SharedUtils.setImgAliListSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliList());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliFull())){
                SharedUtils.setImgAliFullSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliFull());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliCover())){
                SharedUtils.setImgAliCoverSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliCover());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliBigCover())){
                SharedUtils.setImgAliCoverBigSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliBigCover());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getAliShare())){
                SharedUtils.setImgAliShareSuffix(this, projectInfoBean.getData().getImgSuffixs().getAliShare());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getImgSuffixs().getMpShare())){
                SharedUtils.setImgMpShareSuffix(this, projectInfoBean.getData().getImgSuffixs().getMpShare());
            }
        }

        // Customer-service addresses and account details, each written on its own.
        if(projectInfoBean.getData().getCustomer() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getCustomerUrl())){
                SharedUtils.setCustomerUrl(this, projectInfoBean.getData().getCustomer().getCustomerUrl());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getCmsgUrl())){
                SharedUtils.setCmsgUrl(this, projectInfoBean.getData().getCustomer().getCmsgUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getCustomerlogoUrl())){
                SharedUtils.setCustomerLogoUrl(this, projectInfoBean.getData().getCustomer().getCustomerlogoUrl());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getWxCorpId())){
                SharedUtils.setWxCorpId(this, projectInfoBean.getData().getCustomer().getWxCorpId());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getWxCustomerUrl())){
                SharedUtils.setWxCurl(this, projectInfoBean.getData().getCustomer().getWxCustomerUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getWxAccount())){
                SharedUtils.setWxAccount(this, projectInfoBean.getData().getCustomer().getWxAccount());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getCustomer().getWxAccountQrcodeUrl())){
                SharedUtils.setWxAccountQrcodeUrl(this, projectInfoBean.getData().getCustomer().getWxAccountQrcodeUrl());
            }
        }

        if(projectInfoBean.getData().getAli() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getAli().getMerchant())){
                SharedUtils.setAliMerchant(this, projectInfoBean.getData().getAli().getMerchant());
            }
        }

        // Merchant, mini-program and account settings for the Wx group.
        if(projectInfoBean.getData().getWx() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getMerchant())){
                SharedUtils.setWxMerchant(this, projectInfoBean.getData().getWx().getMerchant());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getMpName())){
                SharedUtils.setMpName(this, projectInfoBean.getData().getWx().getMpName());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getName())){
                SharedUtils.setWxName(this, projectInfoBean.getData().getWx().getName());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getProject())){
                SharedUtils.setWxProject(this, projectInfoBean.getData().getWx().getProject());
            }

            // The ticket object is checked for null first, because only its android field is
            // stored.
            if(projectInfoBean.getData().getWx().getTicket() != null && !TextUtils.isEmpty(projectInfoBean.getData().getWx().getTicket().getAndroid())){
                SharedUtils.setWxTicket(this, projectInfoBean.getData().getWx().getTicket().getAndroid());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getMpId())){
                SharedUtils.setMpID(this, projectInfoBean.getData().getWx().getMpId());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getOpenlink())){
                SharedUtils.setOpenlink(this, projectInfoBean.getData().getWx().getOpenlink());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getProductPath())){
                SharedUtils.setProductPath(this, projectInfoBean.getData().getWx().getProductPath());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getWx().getAlbumPath())){
                SharedUtils.setAlbumPath(this, projectInfoBean.getData().getWx().getAlbumPath());
            }

            // Both follow image addresses are saved together as one JSON map under the keys
            // searchImg and followImg.
            if(projectInfoBean.getData().getWx().getFollow() != null){
                Map<String, String> map1 = new HashMap<>();
                map1.put("searchImg", projectInfoBean.getData().getWx().getFollow().getSearchImgUrl());
                map1.put("followImg", projectInfoBean.getData().getWx().getFollow().getFollowImgUrl());
                SharedUtils.setWxFollow(this, new Gson().toJson(map1));
            }

            // Any exception from the pay setting is ignored, so the remaining groups are still
            // saved.
            try{
                SharedUtils.setPayWap(this, projectInfoBean.getData().getWx().getPayWap());
            }catch (Exception e){

            }
        }

        // These Kdoc values go to SharedDocUtils, not SharedUtils.
        if(projectInfoBean.getData().getKdoc() != null){
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getName())){
                SharedDocUtils.setWpsProject(this, projectInfoBean.getData().getKdoc().getName());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getAppid())){
                SharedDocUtils.setWpsAppId(this, projectInfoBean.getData().getKdoc().getAppid());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getTestingLoginUrl())){
                SharedDocUtils.setWpsTestingLoginUrl(this, projectInfoBean.getData().getKdoc().getTestingLoginUrl());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getRedirectUri())){
                SharedDocUtils.setWpsRedirectUrl(this, projectInfoBean.getData().getKdoc().getRedirectUri());
            }

            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getBackUri())){
                SharedDocUtils.setWpsBackUri(this, projectInfoBean.getData().getKdoc().getBackUri());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getReportUri())){
                SharedDocUtils.setWpsReportUri(this, projectInfoBean.getData().getKdoc().getReportUri());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getMeetingUri())){
                SharedDocUtils.setWpsMeetingUri(this, projectInfoBean.getData().getKdoc().getMeetingUri());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getLoginUri())){
                SharedDocUtils.setWpsAccountUri(this, projectInfoBean.getData().getKdoc().getLoginUri());
            }
            if(!TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getLinkUri())){
                SharedDocUtils.setWpsLinkUri(this, projectInfoBean.getData().getKdoc().getLinkUri());
            }
            if(projectInfoBean.getData().getKdoc().getTemplate() != null && !TextUtils.isEmpty(projectInfoBean.getData().getKdoc().getTemplate().getPptx())){
                SharedDocUtils.setPptxTempUrl(this, projectInfoBean.getData().getKdoc().getTemplate().getPptx());
            }

            // If the max-page write throws, the intercept and adopt lists are skipped as well.
            try{
                SharedDocUtils.setWpsMaxPage(this, projectInfoBean.getData().getKdoc().getMaxPage());
                // The lists are stored as JSON only when they hold at least one entry; an empty
                // list keeps the older value.
                if(projectInfoBean.getData().getKdoc().getIntercepts() != null && projectInfoBean.getData().getKdoc().getIntercepts().size() > 0){
                    SharedDocUtils.setWpsIntercepts(this, new Gson().toJson(projectInfoBean.getData().getKdoc().getIntercepts()));
                }

                if(projectInfoBean.getData().getKdoc().getAdopts() != null && projectInfoBean.getData().getKdoc().getAdopts().size() > 0){
                    SharedDocUtils.setWpsAdopts(this, new Gson().toJson(projectInfoBean.getData().getKdoc().getAdopts()));
                }
            }catch (Exception e){

            }
        }

        if(projectInfoBean.getData().getDesign() != null){
            // The whole design object is stored as one JSON string, not field by field.
            SharedUtils.setDesignImgs(this, new Gson().toJson(projectInfoBean.getData().getDesign()));
        }

        // Base URL and ICP code are each taken from their Hanjing field and written only when that
        // field is non-empty.
        if(projectInfoBean.getData().getBaseUrls() != null && !TextUtils.isEmpty(projectInfoBean.getData().getBaseUrls().getHanjing())){
            SharedUtils.setBaseUrl(this, projectInfoBean.getData().getBaseUrls().getHanjing());
        }
        if(projectInfoBean.getData().getIcps() != null && !TextUtils.isEmpty(projectInfoBean.getData().getIcps().getHanjing())){
            SharedUtils.setIcpCode(this, projectInfoBean.getData().getIcps().getHanjing());
        }

        try{
            // The exercise and hw codes are written without an emptiness check, and an exception
            // in either one skips the logo address.
            if(projectInfoBean.getData().getVersion() != null){
                SharedUtils.setExerciseCode(this, projectInfoBean.getData().getVersion().getExercise());
                SharedUtils.setVerCode(this, projectInfoBean.getData().getVersion().getHw());

                if(!TextUtils.isEmpty(projectInfoBean.getData().getVersion().getLogoUrl())){
                    SharedUtils.setAppLogoUrl(this, projectInfoBean.getData().getVersion().getLogoUrl());
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so back cannot leave the launch screen; repeated key
        // events still reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
