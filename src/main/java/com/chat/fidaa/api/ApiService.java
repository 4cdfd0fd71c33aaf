/*
 * Retrofit declaration of the app's backend endpoints, each returning an RxJava Observable of a
 * BasicResponse wrapper. Paths have no leading slash, so they resolve against the base URL the
 * service is built with, and prefixes such as api, api2, user, action and dynamic all share that
 * base. Most calls send a HashMap body that the configured converter serializes. Uploads and
 * setProfile take a ready-made RequestBody, and a few calls send no body or use a query parameter
 * instead. Endpoints declared with a raw BasicResponse give callers an untyped data payload.
 */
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

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Login uses the api2 prefix and yields a TokenBean inside the wrapper.
     */
    @POST("api2/user/login")
    Observable<BasicResponse<TokenBean>> login(@Body HashMap<String, Object> body);

    @POST("api/call/result")
    Observable<BasicResponse<CallInfo>> postCallResult(@Body HashMap<String, Object> body);

    /**
     * Raw BasicResponse with no type argument, so any data field reaches the caller untyped.
     */
    @POST("api/user/delete/dynamic")
    Observable<BasicResponse> deleteDynamic(@Body HashMap<String, Object> body);

    /**
     * The platform query is fixed in the path, and the Content-Type header is sent even though a
     * GET carries no body.
     */
    @GET("action/version?platform=android")
    @Headers(value = {"Content-Type:application/json"})
    Observable<BasicResponse> getVersion();

    /**
     * The chat user list and the message detail below both use api2 and return plain lists rather
     * than a paged RecordsBean.
     */
    @POST("api2/message/user/list")
    Observable<BasicResponse<ArrayList<ChatUserBean>>> getChatUserList(@Body HashMap<String, Object> body);

    @POST("user/block")
    Observable<BasicResponse> blockUser(@Body HashMap<String, Object> body);

    @POST("api/invite/info")
    Observable<BasicResponse<InviteInfoBean>> getInviteInfo(@Body HashMap<String, Object> body);

    @POST("api/user/feedback")
    Observable<BasicResponse> submitFeedback(@Body HashMap<String, Object> body);

    @POST("api/user/reward")
    Observable<BasicResponse> rewardUser(@Body HashMap<String, Object> body);

    @POST("api/user/star")
    Observable<BasicResponse> starUser(@Body HashMap<String, Object> body);

    /**
     * Paged results come back as a RecordsBean wrapping the item type.
     */
    @POST("api/userStar/list")
    Observable<BasicResponse<RecordsBean<UserBean>>> getUserStarList(@Body HashMap<String, Object> body);

    @POST("api/message/send")
    Observable<BasicResponse> sendMessage(@Body HashMap<String, Object> body);

    @POST("api2/message/user/detail")
    Observable<BasicResponse<ArrayList<ChatMessageBean>>> getChatMessageDetail(@Body HashMap<String, Object> body);

    /**
     * The result is a bare Integer in the data field.
     */
    @POST("api/pay/chat")
    Observable<BasicResponse<Integer>> checkChatPay(@Body HashMap<String, Object> body);

    /**
     * No body parameter, so Retrofit sends an empty body with this POST.
     */
    @POST("api/message/unReadNum")
    Observable<BasicResponse<Integer>> getUnreadMessageCount();

    @POST("api/common/record")
    Observable<BasicResponse> commitCommonRecord(@Body HashMap<String, Object> body);

    // 用户
    @POST("api/user/search")
    Observable<BasicResponse<RecordsBean<UserBean>>> searchUsers(@Body HashMap<String, Object> body);

    @POST("api/user/info")
    Observable<BasicResponse<UserBean>> getUserInfo(@Body HashMap<String, Object> body);

    @POST("api/user/dynamic")
    Observable<BasicResponse<RecordsBean<MomentBean>>> getUserDynamic(@Body HashMap<String, Object> body);

    @POST("api/user/list")
    Observable<BasicResponse<RecordsBean<UserBean>>> getUserList(@Body HashMap<String, Object> body);

    @POST("api/page/video")
    Observable<BasicResponse<RecordsBean<MomentBean>>> getVideoPage(@Body HashMap<String, Object> body);

    /**
     * The PayPal call yields a plain String, while the Payssion call below yields a PayssionBean.
     */
    @POST("api/paypal/createN")
    Observable<BasicResponse<String>> createPaypalOrder(@Body HashMap<String, Object> body);
    @POST("api/paysession/createN")
    Observable<BasicResponse<PayssionBean>> createPayssionOrder(@Body HashMap<String, Object> body);
    /**
     * orderId becomes a query parameter, e.g. "A1" gives api/pay/report?orderId=A1; Retrofit
     * leaves the parameter out when orderId is null.
     */
    @POST("api/pay/report")
    Observable<BasicResponse> reportPayment(@Query("orderId") String orderId);

    // 支付相关
    @POST("api/product/list")
    Observable<BasicResponse<ArrayList<ProductBean>>> getProductList(@Body HashMap<String, Object> body);

    @POST("api/product/vip/list")
    Observable<BasicResponse<ArrayList<VipBean>>> getVipProductList(@Body HashMap<String, Object> body);



    @POST("api/user/nums")
    Observable<BasicResponse<LikeAndRateBean>> getUserNums(@Body HashMap<String, Object> body);

    /**
     * These body-less POSTs also go out with an empty request body.
     */
    @POST("api/promotion/host")
    Observable<BasicResponse> promotionHost();

    @POST("api/reward/weekly/list")
    Observable<BasicResponse<RewardWeeklyRecordDto>> getWeeklyRewardList();

    @POST("api/call/weekly/total")
    Observable<BasicResponse<TotalDiamondBean>> getWeeklyTotal();

    @POST("api/call/score")
    Observable<BasicResponse> scoreCall(@Body HashMap<String, Object> body);

    @POST("api/call/weekly/list")
    Observable<BasicResponse<RecordsBean<CallLogBean>>> getWeeklyCallLogs(@Body HashMap<String, Object> body);

    @POST("api/host/videoList")
    Observable<BasicResponse<ArrayList<String>>> getVideoList();

    @POST("api/receive/gifts")
    Observable<BasicResponse<ArrayList<GiftReceivedBean>>> getReceivedGifts(@Body HashMap<String, Object> body);

    /**
     * Uploads take a prebuilt RequestBody instead of a map, so the caller builds the whole payload.
     */
    @POST("api/uploadMedia")
    Observable<BasicResponse<UserBean>> uploadMedia(@Body RequestBody body);

    /**
     * Saving a record returns an updated UserBean, unlike the failure record below, which is
     * untyped.
     */
    @POST("api/save/record")
    Observable<BasicResponse<UserBean>> saveRecord(@Body HashMap<String, Object> body);

    @POST("api/fail/record")
    Observable<BasicResponse> recordFailure(@Body HashMap<String, Object> body);

    @POST("api/region/list")
    Observable<BasicResponse<ArrayList<RegionPopularBean>>> getRegionList();

    @POST("api/websocket/commit")
    Observable<BasicResponse> commitWebsocket(@Body HashMap<String, Object> body);

    /**
     * Takes a prebuilt RequestBody like uploadMedia, but the response data is a String rather than
     * a UserBean.
     */
    @POST("dynamic/uploadMedia")
    Observable<BasicResponse<String>> uploadDynamicMedia(@Body RequestBody body);

    @POST("api/user/status")
    Observable<BasicResponse> updateUserStatus(@Body HashMap<String, Object> body);

    @POST("api/tracking")
    Observable<BasicResponse> trackEvent(@Body HashMap<String, Object> body);

    @POST("api/payment/type")
    Observable<BasicResponse<Integer>> getPaymentType(@Body HashMap<String, Object> body);

    /**
     * Profile updates go through api2 with a prebuilt RequestBody and return the updated UserBean.
     */
    @POST("api2/user/setProfile")
    Observable<BasicResponse<UserBean>> setProfile(@Body RequestBody body);

    /**
     * No body; the profile is returned as a UserBean.
     */
    @POST("api/user/profile")
    Observable<BasicResponse<UserBean>> getUserProfile();

    @POST("api/user/work")
    Observable<BasicResponse> updateUserWork(@Body HashMap<String, Object> body);

    @POST("api/user/pay/info")
    Observable<BasicResponse> getUserPayInfo(@Body HashMap<String, Object> body);

    /**
     * Takes a prebuilt RequestBody and returns a String in the data field.
     */
    @POST("api/user/upload")
    Observable<BasicResponse<String>> uploadUserFile(@Body RequestBody body);

    @POST("api/product/first/discount")
    Observable<BasicResponse<PayDiscountInfoDto>> getFirstDiscount(@Body HashMap<String, Object> body);

    /**
     * The HashMap body is passed straight through; the response data is untyped.
     */
    @POST("api/gPay")
    Observable<BasicResponse> gPay(@Body HashMap<String, Object> body);
}
