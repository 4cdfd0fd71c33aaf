package com.chat.fidaa.api;

import com.chat.fidaa.bean.BasicResponse;
import com.chat.fidaa.bean.CallInfo;
import com.chat.fidaa.bean.CallLogBean;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.GiftReceivedBean;
import com.chat.fidaa.bean.InviteInfoBean;
import com.chat.fidaa.bean.LikeAndRateBean;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.PayDiscountInfoDto;
import com.chat.fidaa.bean.PayssionBean;
import com.chat.fidaa.bean.ProductBean;
import com.chat.fidaa.bean.RecordsBean;
import com.chat.fidaa.bean.RegionPopularBean;
import com.chat.fidaa.bean.RewardWeeklyRecordDto;
import com.chat.fidaa.bean.TokenBean;
import com.chat.fidaa.bean.TotalDiamondBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.bean.VipBean;

import e.c.h_2;

import f.c0;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoint definitions. Paths have no leading slash, so they resolve against the base
 * URL's path rather than its host root. The prefixes differ per endpoint (api, api2 or none), so
 * copy each one exactly.
 */
public interface ApiService {

    /**
     * Request bodies are free-form maps, so the key names and value types the server expects are
     * not checked at compile time.
     */
    @POST("api2/user/login")
    h_2<BasicResponse<TokenBean>> login(@Body HashMap<String, Object> body);

    @POST("api/call/result")
    h_2<BasicResponse<CallInfo>> postCallResult(@Body HashMap<String, Object> body);

    /**
     * Endpoints typed with a raw BasicResponse carry no typed payload; callers can only read the
     * status fields.
     */
    @POST("api/user/delete/dynamic")
    h_2<BasicResponse> deleteDynamic(@Body HashMap<String, Object> body);

    /**
     * The platform filter is fixed in the path and cannot be changed per call. A JSON Content-Type
     * header is sent even though a GET has no body.
     */
    @GET("action/version?platform=android")
    @Headers(value = {"Content-Type:application/json"})
    h_2<BasicResponse> getVersion();

    @POST("api2/message/user/list")
    h_2<BasicResponse<ArrayList<ChatUserBean>>> getChatUserList(@Body HashMap<String, Object> body);

    /**
     * No api prefix here, unlike most endpoints.
     */
    @POST("user/block")
    h_2<BasicResponse> blockUser(@Body HashMap<String, Object> body);

    @POST("api/invite/info")
    h_2<BasicResponse<InviteInfoBean>> getInviteInfo(@Body HashMap<String, Object> body);

    @POST("api/user/feedback")
    h_2<BasicResponse> submitFeedback(@Body HashMap<String, Object> body);

    @POST("api/user/reward")
    h_2<BasicResponse> rewardUser(@Body HashMap<String, Object> body);

    @POST("api/user/star")
    h_2<BasicResponse> starUser(@Body HashMap<String, Object> body);

    @POST("api/userStar/list")
    h_2<BasicResponse<RecordsBean<UserBean>>> getUserStarList(@Body HashMap<String, Object> body);

    @POST("api/message/send")
    h_2<BasicResponse> sendMessage(@Body HashMap<String, Object> body);

    @POST("api2/message/user/detail")
    h_2<BasicResponse<ArrayList<ChatMessageBean>>> getChatMessageDetail(@Body HashMap<String, Object> body);

    /**
     * Returns a bare Integer, so its meaning depends on server codes the caller must interpret.
     */
    @POST("api/pay/chat")
    h_2<BasicResponse<Integer>> checkChatPay(@Body HashMap<String, Object> body);

    @POST("api/message/unReadNum")
    h_2<BasicResponse<Integer>> getUnreadMessageCount();

    @POST("api/common/record")
    h_2<BasicResponse> commitCommonRecord(@Body HashMap<String, Object> body);

    // 用户
    @POST("api/user/search")
    h_2<BasicResponse<RecordsBean<UserBean>>> searchUsers(@Body HashMap<String, Object> body);

    @POST("api/user/info")
    h_2<BasicResponse<UserBean>> getUserInfo(@Body HashMap<String, Object> body);

    @POST("api/user/dynamic")
    h_2<BasicResponse<RecordsBean<MomentBean>>> getUserDynamic(@Body HashMap<String, Object> body);

    @POST("api/user/list")
    h_2<BasicResponse<RecordsBean<UserBean>>> getUserList(@Body HashMap<String, Object> body);

    @POST("api/page/video")
    h_2<BasicResponse<RecordsBean<MomentBean>>> getVideoPage(@Body HashMap<String, Object> body);

    @POST("api/paypal/createN")
    h_2<BasicResponse<String>> createPaypalOrder(@Body HashMap<String, Object> body);
    @POST("api/paysession/createN")
    h_2<BasicResponse<PayssionBean>> createPayssionOrder(@Body HashMap<String, Object> body);
    /**
     * Sends orderId as a query parameter, not a body, even though this is a POST.
     */
    @POST("api/pay/report")
    h_2<BasicResponse> reportPayment(@Query("orderId") String orderId);

    // 支付相关
    @POST("api/product/list")
    h_2<BasicResponse<ArrayList<ProductBean>>> getProductList(@Body HashMap<String, Object> body);

    @POST("api/product/vip/list")
    h_2<BasicResponse<ArrayList<VipBean>>> getVipProductList(@Body HashMap<String, Object> body);



    @POST("api/user/nums")
    h_2<BasicResponse<LikeAndRateBean>> getUserNums(@Body HashMap<String, Object> body);

    @POST("api/promotion/host")
    h_2<BasicResponse> promotionHost();

    @POST("api/reward/weekly/list")
    h_2<BasicResponse<RewardWeeklyRecordDto>> getWeeklyRewardList();

    @POST("api/call/weekly/total")
    h_2<BasicResponse<TotalDiamondBean>> getWeeklyTotal();

    @POST("api/call/score")
    h_2<BasicResponse> scoreCall(@Body HashMap<String, Object> body);

    @POST("api/call/weekly/list")
    h_2<BasicResponse<RecordsBean<CallLogBean>>> getWeeklyCallLogs(@Body HashMap<String, Object> body);

    @POST("api/host/videoList")
    h_2<BasicResponse<ArrayList<String>>> getVideoList();

    @POST("api/receive/gifts")
    h_2<BasicResponse<ArrayList<GiftReceivedBean>>> getReceivedGifts(@Body HashMap<String, Object> body);

    /**
     * Uploads take a prebuilt c0 body instead of a map, so the caller builds the whole payload.
     */
    @POST("api/uploadMedia")
    h_2<BasicResponse<UserBean>> uploadMedia(@Body c0 body);

    @POST("api/save/record")
    h_2<BasicResponse> saveRecord(@Body HashMap<String, Object> body);

    @POST("api/fail/record")
    h_2<BasicResponse> recordFailure(@Body HashMap<String, Object> body);

    @POST("api/region/list")
    h_2<BasicResponse<ArrayList<RegionPopularBean>>> getRegionList();

    @POST("api/websocket/commit")
    h_2<BasicResponse> commitWebsocket(@Body HashMap<String, Object> body);

    /**
     * Uses the dynamic prefix, not api, and returns a string instead of a user.
     */
    @POST("dynamic/uploadMedia")
    h_2<BasicResponse<String>> uploadDynamicMedia(@Body c0 body);

    @POST("api/user/status")
    h_2<BasicResponse> updateUserStatus(@Body HashMap<String, Object> body);

    @POST("api/tracking")
    h_2<BasicResponse> trackEvent(@Body HashMap<String, Object> body);

    @POST("api/payment/type")
    h_2<BasicResponse<Integer>> getPaymentType(@Body HashMap<String, Object> body);

    /**
     * Lives under api2, while the matching read below lives under api.
     */
    @POST("api2/user/setProfile")
    h_2<BasicResponse<UserBean>> setProfile(@Body c0 body);

    @POST("api/user/profile")
    h_2<BasicResponse<UserBean>> getUserProfile();

    @POST("api/user/work")
    h_2<BasicResponse> updateUserWork(@Body HashMap<String, Object> body);

    @POST("api/user/pay/info")
    h_2<BasicResponse> getUserPayInfo(@Body HashMap<String, Object> body);

    @POST("api/user/upload")
    h_2<BasicResponse<String>> uploadUserFile(@Body c0 body);

    @POST("api/product/first/discount")
    h_2<BasicResponse<PayDiscountInfoDto>> getFirstDiscount(@Body HashMap<String, Object> body);

    @POST("api/gPay")
    h_2<BasicResponse> gPay(@Body HashMap<String, Object> body);
}
