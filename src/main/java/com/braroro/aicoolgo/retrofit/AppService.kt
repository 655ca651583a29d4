/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one endpoint relative
 * to the base URL, and Retrofit generates the code that builds the request from the annotations.
 * Every method returns an RxJava Flowable, so the Retrofit instance that creates this service
 * needs an RxJava call adapter and a converter for the bean types. Most responses are parsed into
 * BaseResponseBean wrapping a typed payload, a few into BaseResponseBean1, and the file download
 * into a raw Response. The interface holds no state, and no method depends on another having been
 * called first.
 */
package com.braroro.aicoolgo.retrofit

import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.mvp.AddressBean
import com.braroro.aicoolgo.mvp.AgentBean
import com.braroro.aicoolgo.mvp.ArticleBean
import com.braroro.aicoolgo.mvp.BannerBean
import com.braroro.aicoolgo.mvp.BaseResponseBean
import com.braroro.aicoolgo.mvp.BaseResponseBean1
import com.braroro.aicoolgo.mvp.CertifycationBean
import com.braroro.aicoolgo.mvp.ClassBean
import com.braroro.aicoolgo.mvp.ConfirmOrderBean
import com.braroro.aicoolgo.mvp.ContentBean
import com.braroro.aicoolgo.mvp.EnergyDrinksListBean
import com.braroro.aicoolgo.mvp.EnergyDrinksMineBean
import com.braroro.aicoolgo.mvp.FeedbackBean
import com.braroro.aicoolgo.mvp.GoodDetailBean
import com.braroro.aicoolgo.mvp.ImgResponse
import com.braroro.aicoolgo.mvp.MarketBean
import com.braroro.aicoolgo.mvp.MyActiveBean
import com.braroro.aicoolgo.mvp.MyOrderBean
import com.braroro.aicoolgo.mvp.MySweatDetailBean
import com.braroro.aicoolgo.mvp.MyTeamBean
import com.braroro.aicoolgo.mvp.MyTradeDetailBean
import com.braroro.aicoolgo.mvp.MyTradesBean
import com.braroro.aicoolgo.mvp.MyTradesStatusBean
import com.braroro.aicoolgo.mvp.NoticeBean
import com.braroro.aicoolgo.mvp.OptionsBean
import com.braroro.aicoolgo.mvp.OrderBean
import com.braroro.aicoolgo.mvp.OrderStatBean
import com.braroro.aicoolgo.mvp.PaymentMethodBean
import com.braroro.aicoolgo.mvp.PostOrderSuccessBean
import com.braroro.aicoolgo.mvp.SearchHotBean
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.braroro.aicoolgo.mvp.SkinBean
import com.braroro.aicoolgo.mvp.StarTalentBean
import com.braroro.aicoolgo.mvp.StepNumBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.mvp.UserLevelBean

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Instances come from Retrofit.create, and each method call builds a new request that runs only
 * when the returned Flowable is subscribed. A second subscription sends the request again. For the
 * methods typed with a bean, a non-2xx status reaches the subscriber as an HttpException error
 * rather than as an item.
 */
interface AppService {


    /**
     * categoryId becomes a query parameter, so "3" requests articles?categoryId=3. getArticles
     * below calls the same endpoint but parses the list as ArticleBean instead of NoticeBean.
     */
    @GET("articles")
    fun articles(@Query("categoryId") categoryId: String): Flowable<BaseResponseBean<List<NoticeBean>>>

    /**
     * 宣传图
     *
     */
    @GET("banners")
    fun banners(): Flowable<BaseResponseBean<List<BannerBean>>>

    /**
     * start and limit are written as decimal query values, so start 20 and limit 10 give
     * active-details?type=...&start=20&limit=10. The same pair is used by every paged list in this
     * interface.
     */
    @GET("active-details")
    fun activeDetails(@Query("type") type: String,
                      @Query("start") start: Int,
                      @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MyActiveBean>>>

    @GET("littleActive")
    fun getLittleActivie(): Flowable<BaseResponseBean1>

    /**
     * The id is URL-encoded into the {id} segment, so characters such as spaces or slashes stay
     * inside that one segment.
     */
    @GET("products/{id}")
    fun getProductDetail(@Path("id") id: String): Flowable<BaseResponseBean<GoodDetailBean>>

    /*
     * 获取能量饮料
     */
    @GET("buffers")
    fun getBuffers(): Flowable<BaseResponseBean<List<EnergyDrinksListBean>>>

    @GET("articles")
    fun getArticles(@Query("categoryId") categoryId: String): Flowable<BaseResponseBean<List<ArticleBean>>>

    @GET("options")
    fun getOptions(): Flowable<BaseResponseBean<OptionsBean>>


    /**
     * Query values are URL-encoded by Retrofit, so a phone value containing "+" is sent escaped.
     */
    @GET("transactions")
    fun getTransactions(@Query("phone") phone: String,
                        @Query("start") start: Int,
                        @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MarketBean>>>

    @GET("categories")
    fun getCategories(): Flowable<BaseResponseBean<List<ClassBean>>>


    /**
     * products and products1 call the same endpoint. This one sends recommend as the text true or
     * false, and the other sends sortType in its place. Because the parameters are non-null
     * Strings, each key always appears in the URL, even when its value is empty.
     */
    @GET("products")
    fun products(@Query("name") name: String,
                 @Query("recommend") recommend: Boolean,
                 @Query("categoryId") categoryId: String,
                 @Query("start") start: Int,
                 @Query("limit") limit: Int): Flowable<BaseResponseBean<List<GoodsData>>>
    @GET("products")
    fun products1(@Query("name") name: String,
                 @Query("sortType") sortType: String,
                 @Query("categoryId") categoryId: String,
                 @Query("start") start: Int,
                 @Query("limit") limit: Int): Flowable<BaseResponseBean<List<GoodsData>>>

    /**
     * type is an Int here, while activeDetails and coinDetails send type as a String. Both forms
     * become the same decimal text in the URL.
     */
    @GET("my-transactions")
    fun getMyTransactions(@Query("type") type: Int,
                          @Query("start") start: Int,
                          @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MyTradesBean>>>

    /**
     * finish is sent as finish=true or finish=false.
     */
    @GET("transaction-orders")
    fun getTransactionsOrder(@Query("finish") finish: Boolean,
                             @Query("start") start: Int,
                             @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MyTradesStatusBean>>>

    @GET("transaction-orders/{id}")
    fun getTransactionDetail(@Path("id") id: String): Flowable<BaseResponseBean<MyTradeDetailBean>>

    /**
     * DELETE on transactions/{id} cancels, while sellTransaction sends a POST to the same path.
     * Only the HTTP method tells the two requests apart.
     */
    @DELETE("transactions/{id}")
    fun cancelTransation(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    @FormUrlEncoded
    @POST("pwd")
    fun postPwd(@Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * num is written as text in the form body. For example, bufferId 7 and num 2 give
     * bufferId=7&num=2&pwd=....
     */
    @FormUrlEncoded
    @POST("my-buffers")
    fun postMyBuffers(@Field("bufferId") bufferId: String,
                      @Field("num") num: Int,
                      @Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>


    /*
 * 在线反馈
 */
    @GET("feedback")
    fun getFeedbacks(@Query("start") start: Int,
                     @Query("limit") limit: Int): Flowable<BaseResponseBean<List<FeedbackBean>>>

    @DELETE("feedback/{id}")
    fun delFeedback(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * None of the four fields is nullable, so each is always present in the body, even if it is
     * empty.
     */
    @FormUrlEncoded
    @POST("feedback")
    fun postFeedback(@Field("category") category: String,
                     @Field("content") content: String,
                     @Field("img") img: String,
                     @Field("contact") contact: String): Flowable<BaseResponseBean<ContentBean>>


    @FormUrlEncoded
    @POST("accounts")
    fun postAccount(@Field("type") type: Int,
                    @Field("account") account: String,
                    @Field("accountName") accountName: String,
                    @Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * Parameter order does not shape the request. The trailing id fills the {id} segment, and the
     * other four values go into the form body.
     */
    @FormUrlEncoded
    @POST("accounts/{id}")
    fun modifyAccount(@Field("type") type: Int,
                      @Field("account") account: String,
                      @Field("accountName") accountName: String,
                      @Field("pwd") pwd: String,
                      @Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    @GET("accounts")
    fun getAccounts(): Flowable<BaseResponseBean<List<PaymentMethodBean>>>

    /**
     * isDefault is an Int rather than a Boolean, so the form carries a number such as isDefault=1.
     */
    @FormUrlEncoded
    @POST("addresses")
    fun postAddress(@Field("countyId") countyId: String,
                    @Field("details") details: String,
                    @Field("postalCode") postalCode: String,
                    @Field("linkman") linkman: String,
                    @Field("phone") phone: String,
                    @Field("isDefault") isDefault: Int): Flowable<BaseResponseBean<AddressBean>>

    /**
     * The path placeholder is filled from the last parameter and the rest become form fields. The
     * response is a ContentBean, unlike postAddress, which returns the stored AddressBean.
     */
    @FormUrlEncoded
    @POST("addresses/{id}")
    fun modifyAddress(@Field("countyId") countyId: String,
                      @Field("details") details: String,
                      @Field("postalCode") postalCode: String,
                      @Field("linkman") linkman: String,
                      @Field("phone") phone: String,
                      @Field("isDefault") isDefault: Int,
                      @Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    @DELETE("addresses/{id}")
    fun delAddress(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * The payload is declared as a MutableList, so callers can add, remove or reorder the parsed
     * addresses in place.
     */
    @GET("addresses")
    fun getAddresses(): Flowable<BaseResponseBean<MutableList<AddressBean>>>

    @GET("stepNum")
    fun stepNum(): Flowable<BaseResponseBean<StepNumBean>>

    /**
     * Also returns a MutableList, with the same start/limit paging as the other list calls.
     */
    @GET("coin-details")
    fun coinDetails(@Query("type") type: String,
                    @Query("start") start: Int,
                    @Query("limit") limit: Int): Flowable<BaseResponseBean<MutableList<MySweatDetailBean>>>

    /**
     * skinId and pwd are sent together in one form body.
     */
    @FormUrlEncoded
    @POST("my-skins")
    fun postSkin(@Field("skinId") skinId: String,
                 @Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>

    @GET("my-skins")
    fun getMySkins(): Flowable<BaseResponseBean<List<SkinBean>>>

    @GET("team")
    fun getTeam(@Query("start") start: Int,
                @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MyTeamBean>>>

    /**
     * 皮肤
     */
    @GET("skins")
    fun getSkins(): Flowable<BaseResponseBean<List<SkinBean>>>


    /**
     * phone and type are both query values. For example, type 1 produces code?phone=...&type=1.
     */
    @GET("code")
    fun getCode(@Query("phone") phone: String,
                @Query("type") type: Int): Flowable<BaseResponseBean<ContentBean>>

    /**
     * A POST with no body annotation. Retrofit sends it with an empty request body.
     */
    @POST("logout")
    fun logout(): Flowable<BaseResponseBean<ContentBean>>

    @FormUrlEncoded
    @POST("pay-pwd")
    fun postPayPwd(@Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>


    /**
     * changePwd and changePayPwd take the same three fields and differ only in the endpoint path.
     */
    @FormUrlEncoded
    @POST("change-pwd")
    fun changePwd(@Field("phone") phone: String,
                  @Field("code") code: String,
                  @Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>

    @FormUrlEncoded
    @POST("change-pay-pwd")
    fun changePayPwd(@Field("phone") phone: String,
                     @Field("code") code: String,
                     @Field("pwd") pwd: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * The path id and the pwd form field are independent, so the id never appears in the body.
     */
    @FormUrlEncoded
    @POST("transactions/{id}")
    fun sellTransaction(@Field("pwd") pwd: String,
                        @Path("id") id:String): Flowable<BaseResponseBean<ContentBean>>

    @FormUrlEncoded
    @POST("profile")
    fun postProfile(@Field("img") img: String,
                    @Field("name") name: String,
                    @Field("sex") sex: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * Returns the same UserBean payload type as postMember and profile.
     */
    @FormUrlEncoded
    @POST("sessions")
    fun login(@Field("phone") phone: String,
              @Field("password") password: String): Flowable<BaseResponseBean<UserBean>>

    @GET("profile")
    fun profile(): Flowable<BaseResponseBean<UserBean>>

    /**
     * img is sent as a plain form string, not as a file. File uploads use the multipart postImage
     * below.
     */
    @FormUrlEncoded
    @POST("transaction-orders/{id}/pay")
    fun postPayConfirm(@Field("img") img: String,
                       @Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>


    /**
     * num is an Int but price is a String, so price reaches the form exactly as the caller
     * formatted it.
     */
    @FormUrlEncoded
    @POST("transactions")
    fun postTransactions(@Field("type") type: Int,
                         @Field("num") num: Int,
                         @Field("price") price: String
    ): Flowable<BaseResponseBean<ContentBean>>

    @FormUrlEncoded
    @POST("transaction-orders/{id}/confirm")
    fun postSweat(@Field("pwd") pwd: String,
                  @Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * All five fields are always sent, including inviteCode, because none of them is nullable.
     */
    @FormUrlEncoded
    @POST("members")
    fun postMember(@Field("phone") phone: String,
                   @Field("code") code: String,
                   @Field("password") password: String,
                   @Field("inviteCode") inviteCode: String,
                   @Field("nickname") nickname: String): Flowable<BaseResponseBean<UserBean>>

    /**
     * valid is sent as valid=true or valid=false.
     */
    @GET("my-buffers")
    fun getMyBuffers(@Query("valid") valid: Boolean): Flowable<BaseResponseBean<List<EnergyDrinksMineBean>>>

    @GET("agent")
    fun getAgent(): Flowable<BaseResponseBean<AgentBean>>

    @GET("levels")
    fun levels(): Flowable<BaseResponseBean<List<UserLevelBean>>>

    @GET("master-levels")
    fun masterLevels(): Flowable<BaseResponseBean<List<StarTalentBean>>>

    @GET("tags")
    fun getTags(): Flowable<BaseResponseBean<List<SearchHotBean>>>

    /**
     * Form-encoded body with two ids and an Int quantity, such as num=3.
     */
    @FormUrlEncoded
    @POST("shopping-car/products")
    fun addShoppingCar(@Field("productId") productId: String,
                       @Field("productItemId") productItemId: String,
                       @Field("num") num: Int): Flowable<BaseResponseBean<ContentBean>>

    @GET("shopping-car/products")
    fun getShoppingCarProducts(): Flowable<BaseResponseBean<List<ShoppingcarBean>>>


    @POST("orders")
    fun postOrders(@Body data: ConfirmOrderBean): Flowable<BaseResponseBean<PostOrderSuccessBean>>

    /**
     * Both placeholders are filled independently, so productId "5" and productItemId "9" give
     * shopping-car/products/5/items/9.
     */
    @DELETE("shopping-car/products/{productId}/items/{productItemId}")
    fun delShoppingCarProduct(@Path("productId") productId: String,
                              @Path("productItemId") productItemId: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * Uses the same path as delShoppingCarProduct but with POST and a num form field.
     */
    @FormUrlEncoded
    @POST("shopping-car/products/{productId}/items/{productItemId}")
    fun modifyShoppingCarProduct(@Field("num") num: Int,
                                 @Path("productId") productId: String,
                                 @Path("productItemId") productItemId: String): Flowable<BaseResponseBean<ContentBean>>

    @GET("default-address")
    fun getDefaultAddr(): Flowable<BaseResponseBean<AddressBean>>

    @GET("coinNumPerStep")
    fun coinNumPerStep(): Flowable<BaseResponseBean1>

    @GET("orders-stat")
    fun getOrdersStat(): Flowable<BaseResponseBean<List<OrderStatBean>>>

    @GET("orders")
    fun getOrders(@Query("status") status: String,
                  @Query("start") start: Int,
                  @Query("limit") limit: Int): Flowable<BaseResponseBean<List<MyOrderBean>>>

    /**
     * Like confirmOrder, this is a POST carrying only the path id and an empty body.
     */
    @POST("orders/{id}/cancel")
    fun cancleOrder(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    @POST("orders/{id}/confirm")
    fun confirmOrder(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    /**
     * Unlike most actions here, the response payload is an OrderBean rather than a ContentBean.
     */
    @FormUrlEncoded
    @POST("orders/{id}/pay")
    fun postOrderPay(@Field("pwd") pwd: String,
                     @Path("id") id: String): Flowable<BaseResponseBean<OrderBean>>

    @DELETE("orders/{id}")
    fun delOrder(@Path("id") id: String): Flowable<BaseResponseBean<ContentBean>>

    @GET("orders/{id}")
    fun getOrderDetail(@Path("id") id: String): Flowable<BaseResponseBean<MyOrderBean>>

    @GET("verify/alipayRequirements")
    fun getAlipayRequirement(): Flowable<BaseResponseBean1>

    @GET("verifyFinish")
    fun verifyFinish(): Flowable<BaseResponseBean<CertifycationBean>>

    @GET("verifyToken")
    fun getVerifyToken(): Flowable<BaseResponseBean1>

    @GET("maxStepNum")
    fun getMaxStepNum(): Flowable<BaseResponseBean1>

    @GET
    fun downloadFile(@Url fileUrl: String): Flowable<Response<ResponseBody>>

    @Multipart
    @POST("images")
    fun postImage(@Part("size") size: RequestBody,
                  @Part file: MultipartBody.Part): Flowable<BaseResponseBean<ImgResponse>>

    /**
     * step is a String, so the value reaches the form exactly as the caller formatted it.
     */
    @FormUrlEncoded
    @POST("saveCoins")
    fun saveCoins(@Field("step") step: String): Flowable<BaseResponseBean1>

}
