/*
 * Declares the HTTP endpoints of one backend as a Retrofit service interface, from config and
 * sign-in calls through catalogue, course and membership lookups to orders, payment and download
 * addresses. Each method only describes a request; Retrofit builds the implementation, and every
 * call returns a Call whose body is parsed into the named bean. Relative paths such as
 * "office/v1/product/lists" resolve against the base URL of the Retrofit instance. POST methods
 * are form-encoded and send their map as body fields. GET methods send query parameters. Only
 * session, start, SMS send and the two download-address calls add per-call headers through a
 * header map.
 */
package com.telririx.bklib.api;

import com.telririx.bklib.bean.AlbumDetailsBean;
import com.telririx.bklib.bean.AlbumListsBean;
import com.telririx.bklib.bean.BannerItemListsBean;
import com.telririx.bklib.bean.BrowseListsBean;
import com.telririx.bklib.bean.CategoryListsBean;
import com.telririx.bklib.bean.CollectListsBean;
import com.telririx.bklib.bean.ColorListsBean;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.CouponListsBean;
import com.telririx.bklib.bean.CourseDetailsBean;
import com.telririx.bklib.bean.CourseListsBean;
import com.telririx.bklib.bean.CreateListsBean;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.GoodsDetailsBean;
import com.telririx.bklib.bean.GoodsDownAddrBean;
import com.telririx.bklib.bean.GoodsListsBean;
import com.telririx.bklib.bean.HomeHotsBean;
import com.telririx.bklib.bean.HomeSelectsBean;
import com.telririx.bklib.bean.HomeTabsBean;
import com.telririx.bklib.bean.HotsListsBean;
import com.telririx.bklib.bean.OrderCancelBean;
import com.telririx.bklib.bean.OrderDetailsBean;
import com.telririx.bklib.bean.OrderListsBean;
import com.telririx.bklib.bean.OrderQueryBean;
import com.telririx.bklib.bean.PayInfoBean;
import com.telririx.bklib.bean.ProductDetailsBean;
import com.telririx.bklib.bean.ProductDownAddrBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.bean.ProjectInfoBean;
import com.telririx.bklib.bean.QiyuCustomerOnlineBean;
import com.telririx.bklib.bean.RecordBean;
import com.telririx.bklib.bean.SendCodeBean;
import com.telririx.bklib.bean.UserApplyBean;
import com.telririx.bklib.bean.UserAuthBindingBean;
import com.telririx.bklib.bean.UserCancelCollectBean;
import com.telririx.bklib.bean.UserCollectBean;
import com.telririx.bklib.bean.UserListsBean;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.bean.UserPwdResetBean;
import com.telririx.bklib.bean.VipListsBean;
import com.telririx.bklib.bean.WithdrawBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiAskService {


    //配置获取
    @GET("config/v1/project/info")
    Call<ProjectInfoBean> projectInfo(@Query("project") String project);

    //客服在线状态
    @GET("config/v1/qiyu/online")
    Call<QiyuCustomerOnlineBean> customerOnline();

    //用户登录
    @FormUrlEncoded
    @POST("office/v1/user/login")
    Call<UserLoginBean> userLogin(@FieldMap Map<String, String> map);

    //用户注册
    @FormUrlEncoded
    @POST("office/v1/user/register")
    Call<UserLoginBean> userRegister(@FieldMap Map<String, String> map);

    //用户会话
    @FormUrlEncoded
    @POST("office/v1/user/session")
    Call<UserLoginBean> userSession(@FieldMap Map<String, String> map,
                                    @HeaderMap Map<String, String> headers);

    //用户启动
    @FormUrlEncoded
    @POST("office/v1/user/start")
    Call<UserLoginBean> userStart(@FieldMap Map<String, String> map,
                                  @HeaderMap Map<String, String> headers);

    //用户验证码
    @GET("office/v1/user/sms/send")
    Call<SendCodeBean> sendCode(@QueryMap Map<String, String> conds,
                                @HeaderMap Map<String, String> headers);

    //添加记录
    @GET("office/v1/user/record")
    Call<RecordBean> addRecord(@QueryMap Map<String, String> map);

    //用户奖励
    @GET("office/v1/user/reward")
    Call<CommonBean> userReward(@QueryMap Map<String, String> map);

    //分类列表
    @GET("office/v1/category/lists")
    Call<CategoryListsBean> getCategoryLists();

    //颜色列表
    @GET("office/v1/color/lists")
    Call<ColorListsBean> getColorists();

    //轮播图列表
    @GET("office/v1/banner/item/lists")
    Call<BannerItemListsBean> getBannerItemLists(@QueryMap Map<String, String> map);

    //首页热门
    @GET("office/v1/product/home/hots")
    Call<HomeHotsBean> homeHots();

    //首页精选
    @GET("office/v1/product/home/selects")
    Call<HomeSelectsBean> homeSelects(@Query("sys") String sys);

    //首页标签
    @GET("office/v1/product/tab/lists")
    Call<HomeTabsBean> homeTabs(@Query("id") int id);

    //产品列表
    @GET("office/v1/product/lists")
    Call<ProductListsBean> getProductLists(@QueryMap Map<String, String> map);

    //产品详情
    @GET("office/v1/product/details")
    Call<ProductDetailsBean> getProductDetails(@Query("id") int id, @Query("project") String project);

    //商品列表
    @GET("office/v1/goods/lists")
    Call<GoodsListsBean> getGoodsLists(@QueryMap Map<String, String> map);

    //标签商品列表
    @GET("office/v1/goods/tab/lists")
    Call<GoodsListsBean> getTabLists(@QueryMap Map<String, String> map);

    //商品详情
    @GET("office/v1/goods/details")
    Call<GoodsDetailsBean> goodsDetails(@Query("id") int id);

    //热门商品列表
    @GET("office/v1/goods/hots/lists")
    Call<HotsListsBean> hotsLists(@QueryMap Map<String, String> map);

    //精选热门列表
    @GET("office/v1/goods/hots/selects/lists")
    Call<GoodsListsBean> hotsSelectsLists(@QueryMap Map<String, String> map);

    //创作列表
    @GET("office/v1/product/create/lists")
    Call<CreateListsBean> getCreateLists();

    //专辑列表
    @GET("office/v1/product/album/lists")
    Call<AlbumListsBean> albumLists(@QueryMap Map<String, String> map);

    //专辑详情
    @GET("office/v1/product/album/details")
    Call<AlbumDetailsBean> getAlbumDetails(@QueryMap Map<String, String> map);

    //课程列表
    @GET("office/v1/course/lists")
    Call<CourseListsBean> courseLists(@Query("categoryItemId") int categoryItemId);

    //课程详情
    @GET("office/v1/course/details")
    Call<CourseDetailsBean> getCourseDetails(@Query("id") int id);

    //课程内容学习
    @GET("office/v1/course/contents/stu")
    Call<CommonBean> cotentsStu(@Query("id") int id);

    //会员列表
    @GET("office/v1/vip/lists")
    Call<VipListsBean> vipLists(@Query("type") Integer type);

    //临时订单创建
    @FormUrlEncoded
    @POST("office/v1/temp/order/create")
    Call<CreateOrderBean> createTempOrder(@FieldMap Map<String, String> map);

    //临时订单详情
    @GET("office/v1/temp/order/details")
    Call<OrderDetailsBean> getTempOrderDetails(@Query("id") Integer id);

    //支付信息
    @GET("office/v1/pay/{payWay}/{merchant}/info")
    Call<PayInfoBean> getPayInfo(@Path("payWay") String payWay, @Path("merchant") String merchant,
                                 @QueryMap Map<String, String> map);

    //支付查询
    @GET("office/v1/pay/{payWay}/{merchant}/query")
    Call<OrderQueryBean> queryOrder(@Path("payWay") String payWay, @Path("merchant") String merchant,
                                    @QueryMap Map<String, String> map);

    ////////////////////////////////////鉴权接口
    //用户退出登录
    @GET("office/v1/user/auth/exit/login")
    Call<CommonBean> exitLogin();

    //用户绑定
    @FormUrlEncoded
    @POST("office/v1/user/auth/binding")
    Call<UserAuthBindingBean> userBinding(@FieldMap Map<String, String> map);

    //重置密码
    @FormUrlEncoded
    @POST("office/v1/user/auth/pwd/reset")
    Call<UserPwdResetBean> userPwdReset(@FieldMap Map<String, String> map);

    //意见反馈
    @FormUrlEncoded
    @POST("office/v1/user/auth/feedback")
    Call<CommonBean> feedback(@FieldMap Map<String, String> map);

    //收藏
    @GET("office/v1/user/auth/collect")
    Call<UserCollectBean> collect(@QueryMap Map<String, String> map);

    //取消收藏
    @GET("office/v1/user/auth/collect/cancel")
    Call<UserCancelCollectBean> cancelCollect(@Query("id") int id, @Query("type") int type);

    //收藏列表
    @GET("office/v1/user/auth/collect/lists")
    Call<CollectListsBean> getCollectLists(@QueryMap Map<String, String> map);

    //浏览列表
    @GET("office/v1/user/auth/browse/lists")
    Call<BrowseListsBean> getBrowseLists(@QueryMap Map<String, String> map);

    //使用列表
    @GET("office/v1/user/auth/use/lists")
    Call<UserListsBean> getUserLists(@QueryMap Map<String, String> map);

    //优惠券列表
    @GET("office/v1/user/auth/coupon/lists")
    Call<CouponListsBean> getCouponLists(@QueryMap Map<String, String> map);

    //订单列表
    @GET("office/v1/user/auth/order/lists")
    Call<OrderListsBean> getOrderLists(@QueryMap Map<String, String> map);

    //提现
    @GET("office/v1/user/auth/withdraw")
    Call<WithdrawBean> withdraw();

    //产品申请
    @GET("office/v1/product/auth/apply")
    Call<UserApplyBean> apply(@Query("id") int id);

    //产品下载地址
    @GET("office/v1/product/auth/down/addr")
    Call<ProductDownAddrBean> getDownAddr(@Query("id") int id, @Query("project") String project,
                                          @HeaderMap Map<String, String> headers);

    //商品下载地址
    @GET("office/v1/goods/auth/down")
    Call<GoodsDownAddrBean> goodsDown(@Query("id") int id, @HeaderMap Map<String, String> headers);

    //订单创建
    @FormUrlEncoded
    @POST("office/v1/order/auth/create")
    Call<CreateOrderBean> createOrder(@FieldMap Map<String, String> map);

    //订单详情
    @GET("office/v1/order/auth/details")
    Call<OrderDetailsBean> getOrderDetails(@Query("id") Integer id);

    //订单取消
    @GET("office/v1/order/auth/cancel")
    Call<OrderCancelBean> orderCancel(@Query("id") Integer id);

}
