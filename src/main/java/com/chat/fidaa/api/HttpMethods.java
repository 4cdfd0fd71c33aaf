/*
 * Builds one shared Retrofit client and exposes one method per server call, each turning its
 * arguments into request parameters and handing the resulting Observable to subscribe. The
 * constructor wires an OkHttp client whose interceptors log each exchange and add the login token,
 * app name, version name and version code to each request. Most methods fill a HashMap for the
 * matching ApiService method, with paged queries nesting their filters under a "query" map.
 * Uploads and profile edits build a multipart form instead. subscribe is the common exit point: it
 * adds a retry on timeouts, runs the call on the io scheduler and delivers results to the given
 * ApiRequest on the Android main thread.
 */
package com.chat.fidaa.api;

import android.text.TextUtils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.pay.PayManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.NetworkUtils;
import com.chat.fidaa.utils.RegionUtils;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Has no public constructor, so all use goes through getInstance, which builds the client on first
 * use and shares it from then on.
 */
public class HttpMethods {
    /**
     * Besides tagging, this string is the lock object getInstance synchronizes on.
     */
    static final String TAG = "HttpMethods";

    /**
     * Declared volatile so that a thread seeing a non-null value in getInstance's unlocked check
     * also sees the Retrofit client built inside the constructor.
     */
    private static volatile HttpMethods instance;

    /**
     * Assigned once in the constructor and not reassigned afterwards; every request method calls
     * create(ApiService.class) on it.
     */
    private Retrofit retrofit;

    /**
     * Runs once, from getInstance. OkHttp runs application interceptors in the order they are
     * added: logging first, then headers. The request is therefore logged before Authorization,
     * User-Agent and versionCode are added, and the response is logged after the header step has
     * run.
     */
    private HttpMethods() {
        // 构造方法私有

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        /**
         * 打印请求的数据 request 和返回的数据 response
         */
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                // Each line the logging interceptor produces is forwarded here, so the amount
                // logged follows the BODY level set below.
                AppUtils.logMessage(0, "HttpMethods", message);
            }
        });

        Interceptor headerInterceptor = new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String appVerName = AppUtils.getVersionName(BaseApplication.getAppContext());
                int appVerCode = AppUtils.getVersionCode(BaseApplication.getAppContext());
                String appName = AppUtils.getAppName(BaseApplication.getAppContext());
                String appPackage = AppUtils.getPackageName(BaseApplication.getAppContext());
                AppUtils.logMessage(0,
                        "Header",
                        "\n" +
                                "appName=" + appName + "\n" +
                                "packageName=" + appPackage + "  \n" +
                                "verName = " + appVerName + " \n" +
                                "versionCode = " + appVerCode);

                // newBuilder copies the incoming request, so the headers go onto a new Request
                // that replaces it in the chain. An empty or missing token is still sent, as an
                // empty Authorization header rather than being left out.
                Request.Builder builder = chain.request().newBuilder();
                //以下就是Header里头的内容
                builder.addHeader("Authorization",
                        TextUtils.isEmpty(DataManager.getInstance().getToken()) ? "" : DataManager.getInstance().getToken());
                // User-Agent example: app name "App" with version name "1.2" gives
                // "App/1.2(Android)".
                builder.addHeader("User-Agent", appName + "/" + appVerName + "(Android)");
                // The integer version code is sent as a decimal string, so 42 becomes "42".
                builder.addHeader("versionCode", "" + appVerCode);

                Request request = builder.build();
                return chain.proceed(request);
            }
        };
        // BODY level passes headers and full bodies of requests and responses to AppUtils.logMessage.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults. A
        // SocketTimeoutException from any of them is one of the errors subscribe retries.
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);//设置请求超时时间
        httpClientBuilder.addInterceptor(loggingInterceptor); //添加打印Interceptor
        httpClientBuilder.addInterceptor(headerInterceptor);
        // Lenient Gson accepts slightly malformed JSON instead of failing, and the RxJava2 adapter
        // lets ApiService methods return Observable. getBaseUrl is read only here, so changing the
        // api.base.url property later has no effect on the existing instance.
        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl())
                .build();
    }

    /**
     * Every request method ends here. subscribeOn and observeOn make the HTTP call and any retries
     * run on the io pool, and the callbacks on request run on the main thread. The request object
     * is handed over as the subscriber.
     */
    private <T> void subscribe(Observable<T> observable, ApiRequest<T> request) {

        observable
                .retry(2L, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) {
                        // retry(2, predicate) resubscribes, and so resends the request, at most
                        // two more times, and only when this returns true. Example: a
                        // SocketTimeoutException while the network is up is retried. If the third
                        // attempt also times out, that error reaches request. Any other error
                        // type, or a timeout while NetworkUtils reports no network, is delivered
                        // at once.
                        return NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext()) &&
                                (throwable instanceof SocketTimeoutException
                                        || throwable instanceof ConnectException
                                        || throwable instanceof TimeoutException);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    /**
     * Double-checked locking. The unlocked check skips synchronizing once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building a
     * client.
     */
    public static HttpMethods getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new HttpMethods();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        // The api.base.url system property overrides the default. Retrofit only accepts a base URL
        // whose path ends with "/", as the default does.
        return System.getProperty("api.base.url", "https://api.example/");
    }

    /**
     * Paged calls share this shape: pageNum, pageSize and a "query" map of filters, empty here.
     * Example: page 2 with pageSize 20 gives {pageNum=2, pageSize=20, query={}}.
     */
    public void getWeeklyCallLogs(int page, int pageSize, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getWeeklyCallLogs(params),
                request);
    }

    /**
     * relateUid is placed inside query under the key "userId", and the map goes to getUserDynamic.
     */
    public void queryPageByUser(int page, int pageSize, String relateUid, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        query.put("userId", relateUid);
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getUserDynamic(params),
                request);
    }

    /**
     * The uid comes first in the argument list, unlike the other paged methods. Being a long, it
     * is put into query under the key "relateUid".
     */
    public void queryPageByRelate(long relateUid, int page, int pageSize, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        query.put("relateUid", relateUid);
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getChatMessageDetail(params),
                request);
    }

    /**
     * 通过一个code来获取具体的用户信息
     */
    public void queryByCode(long code,ApiRequest request) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        subscribe(
                retrofit.create(ApiService.class).getUserInfo(params),
                request);

    }

    /**
     * key is fixed to "PC" and type to an empty string. Only remoteUid and value vary, and the map
     * goes to checkChatPay.
     */
    public void submitKeyValue(long remoteUid, String value,ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "PC");
        params.put("remoteUid", remoteUid);
        params.put("type","");
        params.put("value", value);

        subscribe(
                retrofit.create(ApiService.class).checkChatPay(params),
                request);
    }


    /**
     * Sends an empty parameter map.
     */
    public void getInviteInfo(ApiRequest request) {
        HashMap<String, Object> params = new HashMap<>();

        subscribe(
                retrofit.create(ApiService.class).getInviteInfo(params),
                request);
    }

    /**
     * 封装通用上传图片接口
     */
    public void uploadImage(File file, ApiRequest request){
        // A null or missing file adds no part. OkHttp's MultipartBody.Builder.build() throws
        // IllegalStateException for a form with no parts, and that happens on the caller's thread
        // before subscribe is reached.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (file != null && file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image"), file);
            builder.addFormDataPart("filename", file.getName(), fileBody);
        }

        subscribe(
                retrofit.create(ApiService.class).uploadUserFile(builder.build()),
                request);

    }

    /**
     * Uses the same file part as uploadImage, plus remoteUid as a text part when it is non-empty.
     * The form goes to uploadMedia rather than uploadUserFile. With neither a file nor a
     * remoteUid, the form has no parts.
     */
    public void uploadImageWithRemote(File file,String remoteUid,ApiRequest request){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (file != null && file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image"), file);
            builder.addFormDataPart("filename", file.getName(), fileBody);
        }
        if(!TextUtils.isEmpty(remoteUid)){
            builder.addFormDataPart("remoteUid", remoteUid);
        }
        subscribe(
                retrofit.create(ApiService.class).uploadMedia(builder.build()),
                request);

    }

    /**
     * The raw HashMap accepts values of any type. code is sent as "type", key is fixed to
     * "reward", and index is sent as text, so 3 becomes "3". remoteUid stays a long.
     */
    public void sendReward(String code,int index,long remoteUid,ApiRequest request){
        HashMap params = new HashMap();
        params.put("type",code);
        params.put("key","reward");
        params.put("value",""+index);
        params.put("remoteUid", remoteUid);

        subscribe(
                retrofit.create(ApiService.class).rewardUser(params),
                request);

    }

    /**
     * 兑换钻石
     */
    public void exchangeDiamond(String addr,int count,ApiRequest request) {

        // code is fixed to "BTC", count is sent as "diamond" and addr as "ext1". The endpoint is
        // getUserPayInfo.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "BTC");
        params.put("diamond", count);
        params.put("ext1", addr);

        subscribe(
                retrofit.create(ApiService.class).getUserPayInfo(params),
                request);
    }

    public void scoreCall(String code,int status,String remoteUid,ApiRequest request){
        // remoteUid is sent under "relateUid", and status stays an int.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("relateUid", remoteUid);
        params.put("status",status);

        subscribe(
                retrofit.create(ApiService.class).scoreCall(params),
                request);
    }


    /**
     * 提交订单
     * @param diamond 钻石数量
     * @param money 价格
     * @param productId 产品id
     */
    public void submitOrder(String code,int diamond,String money,String productId,
                            int type ,String value,ApiRequest request){

        // All six arguments are sent under keys matching their names, with money kept as a string.
        // The endpoint is recordFailure.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("diamond", diamond);
        params.put("money", money);
        params.put("productId",productId);
        params.put("type", type);
        params.put("value", value);


        subscribe(
                retrofit.create(ApiService.class).recordFailure(params),
                request);
    }

    public void queryProduct(String productId,ApiRequest request){

        // type is fixed to 1 and only productId varies. The map goes to createPaypalOrder.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("productId", productId);


        subscribe(
                retrofit.create(ApiService.class).createPaypalOrder(params),
                request);

    }


    /**
     * file must not be null, because its name is read without a check. The "regionCode" part
     * always comes from RegionUtils.getCountryCode(). The regionCode argument only decides whether
     * address, latitude and longitude are sent, and its own value is sent as "address".
     */
    public void publishPost(String content,File file ,int width,int height,String regionCode
            ,double latitude,double longitude,ApiRequest request) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("title",content);

        builder.addFormDataPart("regionCode",RegionUtils.getCountryCode());
        builder.addFormDataPart("width",String.valueOf(width));
        builder.addFormDataPart("height",String.valueOf(height));

        RequestBody sbody = RequestBody.create(MediaType.parse("image/*"), file);
        // Every '&' in the file name is replaced with '_', so "a&b.jpg" is uploaded as "a_b.jpg".
        builder.addFormDataPart("filename", file.getName().replace('&','_'), sbody);

        if(!TextUtils.isEmpty(regionCode)){
            builder.addFormDataPart("address",regionCode);
            // Concatenating with "" uses Double.toString, so 12.5 is sent as "12.5".
            builder.addFormDataPart("latitude",""+latitude);
            builder.addFormDataPart("longitude",""+longitude);

        }

        subscribe(
                retrofit.create(ApiService.class).uploadDynamicMedia(builder.build()),
                request);

    }

    /**
     * Collects identity fields, the sign with its request time, and device, push and region
     * details into one map, then posts it to login. nickName and avatar are left out of the map
     * when null or empty, rather than sent blank.
     */
    public void thirdPartyLogin(String deviceCode, String thirdId,int thirdType,
                                String nickName,String avatar,ApiRequest request) {

        String requestTime = String.valueOf(System.currentTimeMillis());
        // The sign input is deviceCode followed by requestTime and a fixed suffix, passed to
        // AppUtils.digestToHex. For example, deviceCode "abc" with requestTime "1712" gives
        // "abc1712" plus the suffix. The server can only match the sign if the "requestTime" field
        // carries this same string, so both must come from this one variable.
        String strParam = deviceCode + requestTime + "YOUR_SIGN_SECRET";
        String strSign = AppUtils.digestToHex(strParam);



        HashMap<String, Object> params = new HashMap<>();
        // loginId takes the deviceCode argument that goes into the sign. The "deviceCode" field
        // below is read separately from AppUtils.getDeviceId, so the two values can differ, and
        // only the argument is part of the sign.
        params.put("loginId", deviceCode);
        params.put("thirdId", thirdId);
        params.put("thirdType", thirdType);
        //deviceType 固定为2
        params.put("deviceCode", AppUtils.getDeviceId(BaseApplication.getAppContext()));
        params.put("deviceType", 2);
        params.put("requestTime", requestTime);

        if(!TextUtils.isEmpty(nickName)){
            params.put("nickName", nickName);
        }
        if(!TextUtils.isEmpty(avatar)){
            params.put("avatar", avatar);
        }

        params.put("sign", strSign);
        params.put("appId", 0); // app id assigned by the server

        // mFirebaseDeviceCode is read from the application object at call time, and whatever it
        // holds then is sent, including null.
        params.put("firebaseCode", BaseApplication.getAppContext().mFirebaseDeviceCode);

        params.put("regionCode", RegionUtils.getCountryCode());

        subscribe(
                retrofit.create(ApiService.class).login(params),
                request);

    }


    /**
     * orderId is sent as "code" and type is fixed to 1. remark is read from PayManager when the
     * call is made.
     */
    public void createPayOrder(String productId,String orderId,ApiRequest request){

        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("code", orderId);
        params.put("type", 1);
        params.put("remark",PayManager.getInstance().getRemark());


        subscribe(
                retrofit.create(ApiService.class).createPayssionOrder(params),
                request);
    }

    /**
     * Keys do not follow the argument names. signature is sent as "code", googleData as "value"
     * and googleSign as "productId". payType is sent as "type", and remark comes from PayManager.
     */
    public void submitPayRecord(String signature,String googleData,String googleSign,int payType,ApiRequest request){

        HashMap<String, Object> params = new HashMap<>();
        params.put("code",signature);
        params.put("value", googleData);
        params.put("productId",googleSign);
        params.put("type",payType);
        params.put("remark",PayManager.getInstance().getRemark());

        subscribe(
                retrofit.create(ApiService.class).gPay(params),
                request);

    }

    /**
     * url is sent as "value", objectName as "imgUrl" and type as "number".
     */
    public void submitFeedback(String url,String objectName,String type,ApiRequest request){

        HashMap<String, Object> params = new HashMap<>();
        params.put("value",url);
        params.put("imgUrl",objectName);
        params.put("number",type);

        subscribe(
                retrofit.create(ApiService.class).submitFeedback(params),
                request);

    }

/**
 * Each text part is added only when its argument is non-empty, so only the fields being set are
 * sent. For example, nickname "A" and age "25" with everything else empty gives a form with
 * exactly those two parts. latitude and longitude go with address and are sent only when address
 * is. registe is sent as "registeFrom". If every argument is empty, the form has no parts.
 */
public void updateProfile(String mobile, String nickname, String avatar, String gender,
                          String age, String address,double latitude,double longitude,
                          String email,String remark,String registe,ApiRequest request) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (!TextUtils.isEmpty(avatar)) {
            builder.addFormDataPart("avatar", avatar);
        }

        if (!TextUtils.isEmpty(mobile)) {
            builder.addFormDataPart("mobile", mobile);
        }

        if (!TextUtils.isEmpty(nickname)) {
            builder.addFormDataPart("nickname", nickname);
        }

        if(!TextUtils.isEmpty(address)){
            builder.addFormDataPart("address",address);
            builder.addFormDataPart("latitude",String.valueOf(latitude));
            builder.addFormDataPart("longitude",String.valueOf(longitude));
        }

        if (!TextUtils.isEmpty(gender)) {
            builder.addFormDataPart("gender", gender);
        }
        if (!TextUtils.isEmpty(age)) {
            builder.addFormDataPart("age", age);
        }


        if (!TextUtils.isEmpty(email)) {
            builder.addFormDataPart("email", email);
        }

        if (!TextUtils.isEmpty(remark)) {
            builder.addFormDataPart("remark", remark);
        }
        if (!TextUtils.isEmpty(registe)) {
            builder.addFormDataPart("registeFrom", registe);
        }

        subscribe(
                retrofit.create(ApiService.class).setProfile(builder.build()),
                request);

    }

    /**
     * Posts to the same setProfile endpoint as updateProfile, adding hobby, genderInterest,
     * likeType and looking, which is sent as "lookFor".
     */
    public void updateProfileExtended(String mobile, String nickname, String avatar, String gender, String age, String address,double latitude,double longitude, String email,String remark,String hobby,String genderInterest,String likeType,String looking,ApiRequest request) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (!TextUtils.isEmpty(avatar)) {
            builder.addFormDataPart("avatar", avatar);
        }

        if (!TextUtils.isEmpty(mobile)) {
            builder.addFormDataPart("mobile", mobile);
        }

        if (!TextUtils.isEmpty(nickname)) {
            builder.addFormDataPart("nickname", nickname);
        }

        if(!TextUtils.isEmpty(address)){
            builder.addFormDataPart("address",address);
            builder.addFormDataPart("latitude",String.valueOf(latitude));
            builder.addFormDataPart("longitude",String.valueOf(longitude));
        }

        if (!TextUtils.isEmpty(gender)) {
            builder.addFormDataPart("gender", gender);
        }
        if (!TextUtils.isEmpty(age)) {
            builder.addFormDataPart("age", age);
        }


        if (!TextUtils.isEmpty(email)) {
            builder.addFormDataPart("email", email);
        }

        if (!TextUtils.isEmpty(remark)) {
            builder.addFormDataPart("remark", remark);
        }

        // Unlike the other fields, hobby is added without an emptiness check, so this part is
        // present in every request this method sends.
        builder.addFormDataPart("hobby", hobby);

        if(!TextUtils.isEmpty(genderInterest)){
            builder.addFormDataPart("genderInterest",genderInterest);
        }
        if(!TextUtils.isEmpty(likeType)){
            builder.addFormDataPart("likeType",likeType);
        }


        if(!TextUtils.isEmpty(looking)){
            builder.addFormDataPart("lookFor",looking);
        }

        subscribe(
                retrofit.create(ApiService.class).setProfile(builder.build()),
                request);

    }

    /**
     *
     * @param pageNum 页码
     * @param pageSize 每页的大小
     */
    public void queryPageNoFilter(int pageNum, int pageSize,  ApiRequest request) {

        // Uses the same getUserList endpoint as queryPageByRegion, but with an empty query, so no
        // region filter is applied.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getUserList(params),
                request);

    }

    /**
     * code becomes the "type" filter inside query, and the map goes to getUserStarList.
     */
    public void queryPageByType(int pageNum, int pageSize, String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> query = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        query.put("type", code);
        params.put("query", query);


        subscribe(
                retrofit.create(ApiService.class).getUserStarList(params),
                request);

    }

    /**
     * uid is sent as "relateUid" and text as "content".
     */
    public void sendMessage(long uid, String text, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("relateUid", uid);
        params.put("content", text);

        subscribe(
                retrofit.create(ApiService.class).sendMessage(params),
                request);

    }

    public void getWeeklyRewardList(ApiRequest request) {

        // The request carries no parameters.
        HashMap<String, Object> params = new HashMap<>();
        subscribe(
                retrofit.create(ApiService.class).getWeeklyRewardList(),
                request);

    }

    public void getRegionList(ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        subscribe(
                retrofit.create(ApiService.class).getRegionList(),
                request);

    }

    public void getWeeklyTotal(ApiRequest request){
        subscribe(
                retrofit.create(ApiService.class).getWeeklyTotal(),
                request);

    }


    /**
     * bType is fixed to "dynamic". reportUser posts the same keys plus "ext".
     */
    public void blockUser(String uid, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("bType", "dynamic");

        subscribe(
                retrofit.create(ApiService.class).blockUser(params),
                request);

    }

    /**
     * Uses the same endpoint as blockUser, with an extra "ext" value.
     */
    public void reportUser(String uid, String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ext", code);
        params.put("bType", "dynamic");

        subscribe(
                retrofit.create(ApiService.class).blockUser(params),
                request);

    }


    /**
     * Keys do not follow the argument names: recordType is sent as "uid", regionCode as "refby"
     * and type as "source".
     */
    public void submitReferral(String recordType, String regionCode, String type, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", recordType);
        params.put("refby", regionCode);
        params.put("source", type);

        subscribe(
                retrofit.create(ApiService.class).trackEvent(params),
                request);

    }



    /**
     * Posts the video feed query: same shape as queryPageByType, with no "type" entry in the query.
     */
    public void getVideoPage(int pageNum, int pageSize, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> query = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getVideoPage(params),
                request);

    }

    /**
     * 按关键字搜索
     */
    public void searchPageByKeyword(int page, int pageSize, String text, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        query.put("keyword", text);
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).searchUsers(params),
                request);

    }

    /**
     * Every filter is fixed: appCode "fidaa", regionCode "in" and type "call". Only the
     * empty-argument call shape varies between this and queryAppRegion.
     */
    public void queryCallRegion(ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> query = new HashMap<>();
        query.put("appCode", "fidaa");
        query.put("regionCode", "in");
        query.put("type","call");
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getProductList(params),
                request);

    }

    public void updateWorkStatus(String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        subscribe(
                retrofit.create(ApiService.class).updateUserWork(params),
                request);

    }

    /**
     * code is sent under "key", next to requestId.
     */
    public void commitWebsocket(String code, String requestId, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("key",code);
        subscribe(
                retrofit.create(ApiService.class).commitWebsocket(params),
                request);

    }

    /**
     * Uses the same empty-filter paged shape as getWeeklyCallLogs, sent to getChatUserList.
     */
    public void getChatUserList(int page, int pageSize,  ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getChatUserList(params),
                request);

    }


    /**
     * code becomes "regionCode" inside query. An empty or null code is still put into the map as
     * it is.
     */
    public void queryPageByRegion(int page, int pageSize, String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        HashMap<String, Object> query = new HashMap<>();
        query.put("regionCode", code);
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getUserList(params),
                request);

    }


    /**
     * code is fixed to "fidaa", and status is the string "0" rather than a number.
     */
    public void queryActiveCodes(ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "fidaa");
        params.put("status", "0");

        subscribe(
                retrofit.create(ApiService.class).getPaymentType(params),
                request);

    }

    /**
     * code sits at the top level, next to an empty query map.
     */
    public void starUser(String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        HashMap query = new HashMap<>();
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).starUser(params),
                request);

    }

    /**
     * id is sent as "relateUid" along with code.
     */
    public void getCallResult(String code, String id, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("relateUid", id);

        subscribe(
                retrofit.create(ApiService.class).postCallResult(params),
                request);

    }


    public void deleteDynamic(String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);

        subscribe(
                retrofit.create(ApiService.class).deleteDynamic(params),
                request);

    }

    /**
     * Keys do not follow the argument names: appUid is sent as "code" and code as "toUid". The
     * endpoint is commitCommonRecord, which clickProduct also uses.
     */
    public void sendToUser(String appUid, String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", appUid);
        params.put("toUid", code);

        subscribe(
                retrofit.create(ApiService.class).commitCommonRecord(params),
                request);


    }

    public void getVersionInfo(ApiRequest request) {

        subscribe(
                retrofit.create(ApiService.class).getVersion(),
                request);
    }

    public void updatePrice(String code, ApiRequest request) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);


        // This uses the setProfile endpoint with a single "price" part, added only when code is
        // non-empty.
        if (!TextUtils.isEmpty(code)) {
            builder.addFormDataPart("price", code);
        }




        subscribe(
                retrofit.create(ApiService.class).setProfile(builder.build()),
                request);

    }


    public void getUserProfile(ApiRequest request) {

        subscribe(
                retrofit.create(ApiService.class).getUserProfile(),
                request);
    }

    public void getUnreadMessageCount(ApiRequest request){
        subscribe(
                retrofit.create(ApiService.class).getUnreadMessageCount(),
                request);
    }

    public void fetchVideoList(ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        subscribe(
                retrofit.create(ApiService.class).getVideoList(),
                request);
    }

    /**
     * code is sent as "type", while region and appCode are fixed to "in" and "fidaa".
     */
    public void queryByType(String code, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", code);
        params.put("region","in");
        params.put("appCode","fidaa");
        subscribe(
                retrofit.create(ApiService.class).getFirstDiscount(params),
                request);

    }

    public void getReceivedGifts(String id,ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        params.put("relateUid", id);


        subscribe(
                retrofit.create(ApiService.class).getReceivedGifts(params),
                request);

    }

    /**
     * appCode and regionCode are fixed and placed at the top level of the map, not nested under
     * query as in queryAppRegion.
     */
    public void queryRegionList(ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "fidaa");
        params.put("regionCode","in");
        subscribe(
                retrofit.create(ApiService.class).getVipProductList(params),
                request);


    }

    /**
     * code is fixed to "userInfo", and uid is sent as "relateUid".
     */
    public void getUserNums(String uid, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "userInfo");
        params.put("relateUid", uid);

        subscribe(
                retrofit.create(ApiService.class).getUserNums(params),
                request);

    }

    /**
     * Only recordType "notifyStatus" is sent, to saveRecord.
     */
    public void queryNotifyStatus(ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        params.put("recordType", "notifyStatus");

        subscribe(
                retrofit.create(ApiService.class).saveRecord(params),
                request);
    }

    /**
     * text is passed straight to reportPayment without being wrapped in a map.
     */
    public void queryByText(String text,ApiRequest request){
        subscribe(
                retrofit.create(ApiService.class).reportPayment(text),
                request);
    }

    /**
     * Shares the getProductList endpoint with queryCallRegion, but filters only by app and region,
     * with no type entry.
     */
    public void queryAppRegion(ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> query = new HashMap<>();
        query.put("appCode", "fidaa");
        query.put("regionCode","in");
        params.put("query", query);

        subscribe(
                retrofit.create(ApiService.class).getProductList(params),
                request);

    }

    public void clickProduct(String code, ApiRequest request){
        HashMap<String, Object> params = new HashMap<>();
        // This shares the commitCommonRecord endpoint with sendToUser. The record kind is fixed to
        // "clickProduct", and the argument goes as "remark".
        params.put("code", "clickProduct");
        params.put("remark", code);

        subscribe(
                retrofit.create(ApiService.class).commitCommonRecord(params),
                request);
    }

    public void applyForHost(ApiRequest request){

        HashMap<String, Object> params = new HashMap<>();

        subscribe(
                retrofit.create(ApiService.class).promotionHost(),
                request);
    }


    /**
     * text is sent as "code" to updateUserStatus.
     */
    public void updateUserStatus(String text, ApiRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", text);
        subscribe(
                retrofit.create(ApiService.class).updateUserStatus(params),
                request);

    }

}
