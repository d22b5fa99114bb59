/*
 * Declares every backend call as a Retrofit method returning an RxJava Observable; nothing is sent
 * until the Observable is subscribed, and each new subscription sends the request again. Form
 * POSTs use @Field or @FieldMap, uploads use @Multipart with @Part or @PartMap, and reads use
 * @Query or @QueryMap. The map-based calls leave the key set to the caller, so the documented keys
 * bind the screens that fill the maps to the server. No path has a leading slash, so each resolves
 * relative to the base URL of the Retrofit instance that creates this interface.
 */
package zentafen.app;

import com.selvolio.pinpin.bean.*;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's backend API. Java, so that Kotlin callers may use both getCountryList() and the
 * property form countryList. Every answer is the envelope {code, msg, data, debug_id} (code 200
 * success, 10001 invalid or missing token) except directions, which has the route service's shape.
 * The login token travels in the X-pinpin-Authorization header that BasePresenter's client adds.
 */
public interface ApiService {

    // ---- account: SMS codes, login, registration, password
    @FormUrlEncoded @POST("api/sendcode")
    Observable<MvpBlankPojo> sendcode(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("type") String type);

    /** Keys: mobile, area_code, code, type (1 login, 2 register, 3 reset, 4 bind WeChat/Weibo with login_type and token, 5 change phone). */
    @FormUrlEncoded @POST("api/codelogin")
    Observable<LoginDate> codelogin(@FieldMap Map<String, String> map);

    /** 200 when the number has an account, 404 when it has none. */
    @FormUrlEncoded @POST("api/checkPhone")
    Observable<MvpBlankPojo> checkPhone(@Field("mobile") String mobile, @Field("area_code") String areaCode);

    /**
     * Sends mobile and password only, with no area_code field, unlike the code-based sign-in
     * calls.
     */
    @FormUrlEncoded @POST("api/login")
    Observable<LoginDate> login(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded @POST("api/register")
    Observable<LoginDate> register(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("code") String code,
                                   @Field("type") String type, @Field("password") String password, @Field("email") String email,
                                   @Field("first_name") String firstName, @Field("last_name") String lastName);

    /**
     * Takes mobile, area_code and an SMS code with the new password, and answers the same
     * LoginDate type as login.
     */
    @FormUrlEncoded @POST("api/resetpwd")
    Observable<LoginDate> resetpwd(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("code") String code, @Field("password") String password);

    /** Code 110: no account is bound to this WeChat user yet; data.token then names the pending binding. */
    @FormUrlEncoded @POST("api/weixin")
    Observable<LoginDate> weixin(@Field("code") String code);

    /**
     * Sends the phone number and uid as form fields and answers LoginDate, the type the other
     * sign-in calls use.
     */
    @FormUrlEncoded @POST("api/weibo")
    Observable<LoginDate> weibo(@Field("mobile") String mobile, @Field("uid") String uid);

    @FormUrlEncoded @POST("api/googleToken")
    Observable<MvpBlankPojo> googleToken(@Field("google_token") String token);

    /** code: the SMS code of type 3 sent to the user's phone. */
    @FormUrlEncoded @POST("api/changePwd")
    Observable<MvpBlankPojo> changePwd(@Field("password") String password, @Field("code") String code);

    /** code: an SMS code of type 5 sent to the old or the new number. */
    @FormUrlEncoded @POST("api/changePhone")
    Observable<MvpBlankPojo> changePhone(@Field("mobile") String mobile, @Field("area_code") String areaCode, @Field("code") String code);

    /**
     * A POST with no parameters and no encoding, so Retrofit sends it with an empty body.
     */
    @POST("api/setLogout")
    Observable<MvpBlankPojo> setLogout();

    // ---- profile, countries, settings
    /** type: 2 helper, 1 requester. */
    @GET("api/getUserInfo")
    Observable<UserInfoDate> getUserInfo(@Query("type") int type);

    /**
     * Takes a uid and answers UserInfoDetlisDate, whereas getUserInfo takes only a role type and
     * no uid.
     */
    @GET("api/user_info")
    Observable<UserInfoDetlisDate> user_info(@Query("uid") String uid);

    /**
     * Same path as the form overload below; this one uploads a single ready-built part, whose part
     * name and content come from the MultipartBody.Part itself.
     */
    @Multipart @POST("api/setUserInfo")
    Observable<MvpBlankPojo> setUserInfo(@Part MultipartBody.Part avatar);

    /** Keys: first_name, last_name, gender, birthday, bio, country. */
    @FormUrlEncoded @POST("api/setUserInfo")
    Observable<MvpBlankPojo> setUserInfo(@FieldMap Map<String, String> map);

    /** Parts: type (1 driving licence, 2 identity card) and the photos. */
    @Multipart @POST("api/shenfen_auth")
    Observable<MvpBlankPojo> shenfen_auth(@PartMap Map<String, RequestBody> map);

    /**
     * getCountryList, getCountrys and getGuoJia all take no arguments and differ only in path and
     * answer type: StateDate, CountrysDate and SelectStateDate.
     */
    @GET("api/getCountryList")
    Observable<StateDate> getCountryList();

    @GET("api/getCountrys")
    Observable<CountrysDate> getCountrys();

    @GET("api/getGuoJia")
    Observable<SelectStateDate> getGuoJia();

    /**
     * The Java parameter is named abbreviation but travels as the form field country.
     */
    @FormUrlEncoded @POST("api/setState")
    Observable<MvpBlankPojo> setState(@Field("country") String abbreviation);

    /**
     * A GET, so platform is appended to the query string; a null value leaves the parameter out.
     */
    @GET("api/setcheck")
    Observable<CheckDate> setcheck(@Query("platform") String platform);

    /**
     * type is sent as text in the query string, unlike the int role and type parameters elsewhere,
     * so callers pass it already formatted.
     */
    @GET("api/geGuangGao")
    Observable<GuangGaoDate> geGuangGao(@Query("type") String type);

    /**
     * Posts contact and content as form fields; an empty string is still sent, and only null is
     * omitted.
     */
    @FormUrlEncoded @POST("api/fanKui")
    Observable<MvpBlankPojo> fanKui(@Field("contact") String contact, @Field("content") String content);

    /**
     * Paged: page and per_page go into the query string as decimal ints, and the caller chooses
     * both; nothing here fixes a page size.
     */
    @GET("api/getAddressList")
    Observable<MyAddressDate> getAddressList(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * lat and lon are passed as strings, so the caller decides their decimal format; address and
     * detailed are separate fields.
     */
    @FormUrlEncoded @POST("api/addAddress")
    Observable<MvpBlankPojo> addAddress(@Field("name") String name, @Field("lat") String lat, @Field("lon") String lon,
                                        @Field("mobile") String mobile, @Field("address") String address, @Field("detailed") String detailed);

    /** ids: comma separated. */
    @FormUrlEncoded @POST("api/delect")
    Observable<MvpBlankPojo> delect(@Field("ids") String ids);

    // ---- wallet, bank cards, points, invitations, messages
    @GET("api/bangwo_pay_money")
    Observable<IsEnoughDate> bangwo_pay_money(@Query("money") String money);

    /**
     * Identifies the order by order_sn; is_score is a text flag sent exactly as the caller gives
     * it.
     */
    @FormUrlEncoded @POST("api/bangwo_order_pay")
    Observable<MvpBlankPojo> bangwo_order_pay(@Field("order_sn") String orderSn, @Field("is_score") String isScore);

    /** The payment provider is a stand-in: the order stays unpaid until the payment is marked paid. */
    @FormUrlEncoded @POST("api/order_pay")
    Observable<PayDate> order_pay(@Field("order_sn") String orderSn, @Field("pay_type") String payType, @Field("is_score") String isScore);

    /**
     * Takes the amount as text plus a pay_type, and answers the same PayDate type as order_pay.
     */
    @FormUrlEncoded @POST("api/recharge")
    Observable<PayDate> recharge(@Field("money") String money, @Field("pay_type") String payType);

    /** data: the recharge rules as text. */
    @GET("api/chongzhiRule")
    Observable<MvpBlankPojo> chongzhiRule();

    /** data: the withdrawal tips as text. */
    @GET("api/tixiantishi")
    Observable<MvpBlankPojo> tixiantishi();

    /**
     * Both money and bank_id are sent as text, while editBank and delBank take their id as an int.
     */
    @FormUrlEncoded @POST("api/cashwithdrawal")
    Observable<MvpBlankPojo> cashwithdrawal(@Field("money") String money, @Field("bank_id") String bankId);

    /** Moves helper income to the requester balance. */
    @FormUrlEncoded @POST("api/cashtomoney")
    Observable<MvpBlankPojo> cashtomoney(@Field("money") String money);

    /**
     * Paged by page and per_page and filtered by an int role, all sent as decimal query values.
     */
    @GET("api/accountDetails")
    Observable<AccountDetlisDate> accountDetails(@Query("role") int role, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * Paged like the other lists, with page and per_page as query ints.
     */
    @GET("api/getBankList")
    Observable<BankCardListDate> getBankList(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * Four form fields describe the card; editBank takes the same four plus an int id.
     */
    @FormUrlEncoded @POST("api/addBank")
    Observable<MvpBlankPojo> addBank(@Field("name") String name, @Field("bank_name") String bankName, @Field("bank_no") String bankNo, @Field("reference") String reference);

    /**
     * Same four fields as addBank, plus the int id that picks the stored entry.
     */
    @FormUrlEncoded @POST("api/editBank")
    Observable<MvpBlankPojo> editBank(@Field("name") String name, @Field("bank_name") String bankName, @Field("bank_no") String bankNo,
                                      @Field("reference") String reference, @Field("id") int id);

    /**
     * Sends only the int id as a form field.
     */
    @FormUrlEncoded @POST("api/delBank")
    Observable<MvpBlankPojo> delBank(@Field("id") int id);

    /**
     * type is the only form field; the answer type QianDaoDate differs from the blank envelope
     * most POSTs here return.
     */
    @FormUrlEncoded @POST("api/qianDao")
    Observable<QianDaoDate> qianDao(@Field("type") String type);

    /**
     * Paged by page and per_page, answering JiFenDetlisDate.
     */
    @GET("api/scoreDetails")
    Observable<JiFenDetlisDate> scoreDetails(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * The request carries no parameters, so any user-specific answer can depend only on the login
     * header.
     */
    @GET("api/yaoQing")
    Observable<YaoQingDate> yaoQing();

    /**
     * A POST with no parameters, like setLogout, so Retrofit sends an empty body.
     */
    @POST("api/yaoQingAdd")
    Observable<MvpBlankPojo> yaoQingAdd();

    /** role: 1 requester, 2 helper. */
    @GET("api/my_messages")
    Observable<UserMessageDate> my_messages(@Query("role") int role, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * Takes one id as text; my_messages_bianji below covers several ids at once.
     */
    @FormUrlEncoded @POST("api/my_messages_isread")
    Observable<MvpBlankPojo> my_messages_isread(@Field("id") String id);

    /** operation: 1 mark read (all of the role when ids is empty), 2 delete. */
    @FormUrlEncoded @POST("api/my_messages_bianji")
    Observable<MvpBlankPojo> my_messages_bianji(@Field("ids[]") String[] ids, @Field("operation") String operation, @Field("role") String role);

    // ---- prices, routes
    @GET("api/moneyAll")
    Observable<MoneyAllDate> moneyAll();

    /** distance in metres, duration in seconds, as the route service reports them. */
    @FormUrlEncoded @POST("api/getMoney")
    Observable<HelpMeMoneyDate> getMoney(@Field("duration") String duration, @Field("distance") String distance,
                                         @Field("order_type") String orderType, @Field("is_score") String isScore);

    /**
     * Same path as the four-field overload above, plus has_big_things; Java picks the overload by
     * argument count, so SendPaoTuiPresenter's five strings reach this one and
     * SendPinChePresenter's four reach the other.
     */
    @FormUrlEncoded @POST("api/getMoney")
    Observable<HelpMeMoneyDate> getMoney(@Field("duration") String duration, @Field("distance") String distance, @Field("order_type") String orderType,
                                         @Field("has_big_things") String hasBigThings, @Field("is_score") String isScore);

    /** origin and destination: "lat,lng". Answers in the route service's shape, not the envelope. */
    @GET("maps/api/directions/json")
    Observable<GetMoneyDate> directions(@Query("origin") String origin, @Query("destination") String destination);

    /** Places matching query, nearest to location "lat,lng" first. Answers in the place service's shape. */
    @GET("maps/api/place/textsearch/json")
    Observable<SearchAddressDate> textsearch(@Query("query") String query, @Query("location") String location);

    /** The address at latlng "lat,lng". Answers in the geocoding service's shape. */
    @GET("maps/api/geocode/json")
    Observable<GoogleMapsDate> geocode(@Query("latlng") String latlng);

    // ---- requests (qiu) and helper offers (bang): publishing, lists, details
    /** A requester's request; parts as the send fragments build them. Answers the quote; the order waits for payment. */
    @Multipart @POST("api/bangwo_order")
    Observable<SendBangWoLinShiDate> bangwo_order(@PartMap Map<String, RequestBody> map, @Query("order_type") int orderType, @Query("is_score") String isScore);

    /** A helper's offer. */
    @Multipart @POST("api/me_help_order")
    Observable<XiaOrderDate> me_help_order(@PartMap Map<String, RequestBody> map);

    /** Keys of the nearby lists: cur_x (longitude), cur_y (latitude), page, per_page, order_type, distance, price_min, price_max, price_order (1 cheap, 2 dear, 3 near, 4 far). */
    @GET("api/qiuzhu_order_list")
    Observable<BangOrderList> qiuzhu_order_list(@QueryMap Map<String, String> map);

    /** Keys: scale_level, cur_x, cur_y. */
    @GET("api/order_map_list")
    Observable<QiuMapListDate> order_map_list(@QueryMap Map<String, String> map);

    /** Keys: cur_x, cur_y, lon, lat (the dot), page, per_page. */
    @GET("api/order_map_by_dot")
    Observable<BangOrderList> order_map_by_dot(@QueryMap Map<String, String> map);

    /**
     * bang_order_list, bang_order_map_list and bang_order_map_by_dot mirror the answer types of
     * the three lists above; Retrofit throws when a QueryMap holds a null key or value.
     */
    @GET("api/bang_order_list")
    Observable<BangOrderList> bang_order_list(@QueryMap Map<String, String> map);

    /**
     * Answers QiuMapListDate, the same type as order_map_list.
     */
    @GET("api/bang_order_map_list")
    Observable<QiuMapListDate> bang_order_map_list(@QueryMap Map<String, String> map);

    /**
     * Answers BangOrderList, the same type as order_map_by_dot.
     */
    @GET("api/bang_order_map_by_dot")
    Observable<BangOrderList> bang_order_map_by_dot(@QueryMap Map<String, String> map);

    /** Keys: order_sn, cur_x, cur_y. */
    @GET("api/qiu_order_detail")
    Observable<QiuFuJinDetlisDate> qiu_order_detail(@QueryMap Map<String, String> map);

    /**
     * Answers BangOrderDetlisDate, while qiu_order_detail answers QiuFuJinDetlisDate; both take
     * their keys from a QueryMap.
     */
    @GET("api/bang_order_detail")
    Observable<BangOrderDetlisDate> bang_order_detail(@QueryMap Map<String, String> map);

    /** Keys: per_page, uid, page, lon, lat, keyword. */
    @GET("api/search_order_list")
    Observable<SearchOrderDate> search_order_list(@QueryMap Map<String, String> map);

    /** Keys: per_page, uid, page, status (1 open, 4 done), role (the viewer's), lon, lat. */
    @GET("api/rests_user_order_list")
    Observable<RestsUserOrderDate> rests_user_order_list(@QueryMap Map<String, String> map);

    /** Keys: per_page, cur_x, cur_y, page, order_status (1 waiting, 3 in progress, 4 done, 0 all). */
    @GET("api/qiu_my_order_list")
    Observable<MyOrderDate> qiu_my_order_list(@QueryMap Map<String, String> map);

    /**
     * Takes a QueryMap like qiu_my_order_list but answers MyHelpOrderDate.
     */
    @GET("api/help_my_order_list")
    Observable<MyHelpOrderDate> help_my_order_list(@QueryMap Map<String, String> map);

    /** Keys: order_sn, cur_x, cur_y. */
    @GET("api/qiu_my_order_detlis")
    Observable<QiuMyOrderDelisDate> qiu_my_order_detlis(@QueryMap Map<String, String> map);

    /**
     * Answers the same QiuMyOrderDelisDate type as qiu_my_order_detlis, so both feed the same data
     * class.
     */
    @GET("api/help_my_order_detlis")
    Observable<QiuMyOrderDelisDate> help_my_order_detlis(@QueryMap Map<String, String> map);

    // ---- taking, booking, paying, changing
    /** Keys: order_sn. A helper takes a request. */
    @FormUrlEncoded @POST("api/qiu_order_accept")
    Observable<MvpBlankPojo> qiu_order_accept(@FieldMap Map<String, String> map);

    /** Keys: order_sn, is_score. The fee breakdown of booking a helper offer. */
    @FormUrlEncoded @POST("api/helper_payment_detail")
    Observable<JieBangOrderDate> helper_payment_detail(@FieldMap Map<String, String> map);

    /** Keys: order_sn, is_score, content. Books the offer; it waits for payment. */
    @FormUrlEncoded @POST("api/helper_payment_detail_pay")
    Observable<JieBangShouDetlisDate> helper_payment_detail_pay(@FieldMap Map<String, String> map);

    /** A requester changes a waiting request (every kind). */
    @Multipart @POST("api/qiu_change_order")
    Observable<MvpBlankPojo> qiu_change_order(@PartMap Map<String, RequestBody> map);

    /**
     * Same multipart PartMap form as qiu_change_order, under its own path.
     */
    @Multipart @POST("api/qiu_change_order_v2_w")
    Observable<MvpBlankPojo> qiu_change_order_v2_w(@PartMap Map<String, RequestBody> map);

    /** A helper changes an offer nobody has booked. */
    @Multipart @POST("api/help_change_order")
    Observable<MvpBlankPojo> help_change_order(@PartMap Map<String, RequestBody> map);

    // ---- working and finishing
    /** The helper starts the work. */
    @FormUrlEncoded @POST("api/help_my_order_status")
    Observable<MvpBlankPojo> help_my_order_status(@Field("order_sn") String orderSn);

    /**
     * Takes only order_sn; unlike qiu_my_order_wancheng it answers BangOrderWanDate rather than
     * the blank envelope.
     */
    @FormUrlEncoded @POST("api/help_my_order_wancheng")
    Observable<BangOrderWanDate> help_my_order_wancheng(@Field("order_sn") String orderSn);

    /**
     * A GET with order_sn in the query string, answering BangShouYiDate.
     */
    @GET("api/help_my_order_incomedetails")
    Observable<BangShouYiDate> help_my_order_incomedetails(@Query("order_sn") String orderSn);

    /**
     * A form POST with order_sn alone; qiu_my_order_comment below takes the same order_sn.
     */
    @FormUrlEncoded @POST("api/qiu_my_order_wancheng")
    Observable<MvpBlankPojo> qiu_my_order_wancheng(@Field("order_sn") String orderSn);

    /** rating "1".."5". */
    @FormUrlEncoded @POST("api/qiu_my_order_comment")
    Observable<MvpBlankPojo> qiu_my_order_comment(@Field("order_sn") String orderSn, @Field("rating") String rating, @Field("content") String content);

    // ---- cancellation
    /** type: the asker's role, 1 requester, 2 helper; answers the reasons, cancel_type = position. */
    @GET("api/cancel_order_cancelinfo")
    Observable<CancelYuanYinDate> cancel_order_cancelinfo(@Query("type") String type);

    /**
     * Sends cancel_type, order_sn and cancel_content; QiuCancelDetlisDate is also what
     * cancel_helper_cancelsubmit returns.
     */
    @FormUrlEncoded @POST("api/cancel_order_cancelsubmit")
    Observable<QiuCancelDetlisDate> cancel_order_cancelsubmit(@Field("cancel_type") String cancelType, @Field("order_sn") String orderSn, @Field("cancel_content") String content);

    /**
     * Same three fields and answer type as cancel_order_cancelsubmit, under its own path.
     */
    @FormUrlEncoded @POST("api/cancel_helper_cancelsubmit")
    Observable<QiuCancelDetlisDate> cancel_helper_cancelsubmit(@Field("cancel_type") String cancelType, @Field("order_sn") String orderSn, @Field("cancel_content") String content);

    /** Confirms one's own cancellation (paying the deduction when there is one). */
    @FormUrlEncoded @POST("api/cancel_order_cancelconfirm")
    Observable<MvpBlankPojo> cancel_order_cancelconfirm1(@Field("cancel_id") String cancelId, @Field("order_sn") String orderSn);

    /**
     * Same cancel_id and order_sn form as cancel_order_cancelconfirm1, whose Java name differs
     * from its path, while this one's matches.
     */
    @FormUrlEncoded @POST("api/helper_cancel_order_cancelconfirm")
    Observable<MvpBlankPojo> helper_cancel_order_cancelconfirm(@Field("cancel_id") String cancelId, @Field("order_sn") String orderSn);

    /** The other side answers a cancellation: type 3 agree, 2 refuse. */
    @FormUrlEncoded @POST("api/qiu_my_order_cancelfeedback")
    Observable<MvpBlankPojo> qiu_my_order_cancelfeedback(@Field("cancel_id") String cancelId, @Field("type") String type);

    /**
     * Takes the same cancel_id and type fields as qiu_my_order_cancelfeedback.
     */
    @FormUrlEncoded @POST("api/helper_my_order_cancelfeedback")
    Observable<MvpBlankPojo> helper_my_order_cancelfeedback(@Field("cancel_id") String cancelId, @Field("type") String type);

    /** Withdraws one's own cancellation; the order goes on. */
    @FormUrlEncoded @POST("api/qiu_my_order_cancellation")
    Observable<MvpBlankPojo> qiu_my_order_cancellation(@Field("cancel_id") String cancelId);

    /**
     * Takes the single cancel_id field, as qiu_my_order_cancellation does.
     */
    @FormUrlEncoded @POST("api/helper_my_order_cancellation")
    Observable<MvpBlankPojo> helper_my_order_cancellation(@Field("cancel_id") String cancelId);

    /** The pending cancellation to handle (deal_type of the detail says how). */
    @GET("api/qiu_my_order_dealorder")
    Observable<QuChuLiDate> qiu_my_order_dealorder(@Query("order_sn") String orderSn);

    /**
     * Same order_sn query and QuChuLiDate answer as qiu_my_order_dealorder.
     */
    @GET("api/helper_my_order_dealorder")
    Observable<QuChuLiDate> helper_my_order_dealorder(@Query("order_sn") String orderSn);

    /**
     * A GET with order_sn in the query string, answering TuiKuanDate.
     */
    @GET("api/qiu_my_order_tuikuan")
    Observable<TuiKuanDate> qiu_my_order_tuikuan(@Query("order_sn") String orderSn);

    // ---- community
    /** Keys: type (1 uid's posts, 2 followed users', 3 nearby by lon/lat, 4 most liked, 5 posts uid liked; default all), uid, keyword, lon, lat, page, per_page. */
    @GET("api/user_Dong_Tai")
    Observable<DongTaiDate> user_Dong_Tai(@QueryMap Map<String, String> map);

    /** Keys: id, lon, lat. */
    @GET("api/dynamic_detail")
    Observable<DongTaiDetlisDate> dynamic_detail(@QueryMap Map<String, String> map);

    /** Parts: title, content, lon, lat, address, images[]. */
    @Multipart @POST("api/publish_dynamic")
    Observable<MvpBlankPojo> publish_dynamic(@PartMap Map<String, RequestBody> map);

    /**
     * id is an int form field here, as in getDynamicLike, while delect takes comma-separated ids
     * as text.
     */
    @FormUrlEncoded @POST("api/getDel")
    Observable<MvpBlankPojo> getDel(@Field("id") int id);

    /** like: 1 like, 2 take the like back. */
    @FormUrlEncoded @POST("api/getDynamicLike")
    Observable<DianZanDate> getDynamicLike(@Field("id") int id, @Field("like") String like);

    /** relation: 1 follow, 2 or 3 stop following. */
    @FormUrlEncoded @POST("api/getGuanFocus")
    Observable<GuanZhuUserDate> getGuanFocus(@Field("uid") int uid, @Field("relation") String relation);

    /** Users who liked uid's posts. */
    @GET("api/getLiked")
    Observable<GuanZhuDate> getLiked(@Query("uid") String uid, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * getLiked, getFuns and getFocus share the shape of uid plus page and per_page, and all answer
     * GuanZhuDate.
     */
    @GET("api/getFuns")
    Observable<GuanZhuDate> getFuns(@Query("uid") String uid, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * Same parameters and answer type as getFuns, under its own path.
     */
    @GET("api/getFocus")
    Observable<GuanZhuDate> getFocus(@Query("uid") String uid, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * Takes a keyword instead of a uid, with the same paging and answer type.
     */
    @GET("api/getSearchUser")
    Observable<GuanZhuDate> getSearchUser(@Query("keyword") String keyword, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * XiangCePresenter calls this with per_page fixed at 15.
     */
    @GET("api/user_xiang_ce")
    Observable<XiangCeDate> user_xiang_ce(@Query("uid") String uid, @Query("page") int page, @Query("per_page") int perPage);

    /** The report reasons. */
    @GET("api/getjubao")
    Observable<JuBaoDate> getjubao();

    /**
     * Posts an int id and a key field; getjubao above differs only in letter case, which Java
     * identifiers allow, and is the GET that answers JuBaoDate.
     */
    @FormUrlEncoded @POST("api/getJuBao")
    Observable<MvpBlankPojo> getJuBao(@Field("id") int id, @Field("key") String key);

    /** The most searched words. */
    @GET("api/getSouSuo")
    Observable<JuBaoDate> getSouSuo();
}
