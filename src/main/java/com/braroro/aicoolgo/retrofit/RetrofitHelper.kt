/*
 * Gives callers one object for the app's server calls. Every public method hands its arguments, in
 * the same order, to one method of the injected AppService and returns the Flowable it gets back
 * without mapping, retrying or scheduling it. Most replies arrive wrapped in BaseResponseBean with
 * a typed payload, a few in BaseResponseBean1, and downloads as a raw Retrofit Response. The
 * helper keeps no state of its own, so any order between calls is up to callers, such as getting a
 * code before registering or starting verification before finishing it. Subscribing, threading and
 * error handling are also left to callers.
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

/**
 * The constructor supplies the service, and it is the only field, so a test can pass a fake
 * AppService and check each forwarded call without a network.
 */
class RetrofitHelper (private val appService: AppService){
    /**
     * 获取各种选项
     */
    fun getOptions(): Flowable<BaseResponseBean<OptionsBean>> {
        // Nothing is cached, so every call runs appService.getOptions() again and returns its
        // result.
        return appService.getOptions()
    }
    /**
     * 获取验证码
      */
    fun getCode(phone: String,type: Int): Flowable<BaseResponseBean<ContentBean>>{
        // Neither phone nor type is checked here; an empty or malformed number reaches the service
        // unchanged.
        return appService.getCode(phone,type)
    }
    /**
     * 登录
     */
    fun login(phone: String,password: String): Flowable<BaseResponseBean<UserBean>> {
        // The payload is UserBean, the same type that profile and postMember return.
        return appService.login(phone, password)
    }

    /**
     * 用户信息
     */
    fun profile(): Flowable<BaseResponseBean<UserBean>> {
        return appService.profile()
    }

    /**
     * 下载文件
     */
    fun downloadFile(url: String):Flowable<Response<ResponseBody>>{
        // The url is forwarded as given, and the result is the raw Response<ResponseBody>, not the
        // BaseResponseBean envelope. The caller must therefore check the HTTP status itself and
        // close the OkHttp ResponseBody after reading it.
        return appService.downloadFile(url)
    }

    /**
     * 退出登录
     */
    fun logout(): Flowable<BaseResponseBean<ContentBean>> {
        return appService.logout()
    }

    /**
     * 存储步数,获得金币
     */
    fun saveCoins(step: String): Flowable<BaseResponseBean1> {
        // The step count is a String, so the caller formats it. Like coinNumPerStep,
        // getLittleActive, getVerifyToken, getAlipayRequirement and getMaxStepNum, the reply uses
        // BaseResponseBean1 rather than a typed payload.
        return appService.saveCoins(step)

    }

    /**
     * 每步对应的金币数
     */
    fun coinNumPerStep(): Flowable<BaseResponseBean1> {
        return appService.coinNumPerStep()
    }

    /**
     * 获取步数
     */
    fun stepNum(): Flowable<BaseResponseBean<StepNumBean>> {
        return appService.stepNum()
    }

    /**
     * 各等级对应的奖励
     */
    fun levels(): Flowable<BaseResponseBean<List<UserLevelBean>>> {
        return appService.levels()
    }

    /**
     * 金币明细
     */
    fun coinDetails(type: String,start: Int,limit:Int): Flowable<BaseResponseBean<MutableList<MySweatDetailBean>>> {
        // Start and limit pass through without bounds checks, so zero or negative values reach the
        // service. The declared MutableList lets a caller change the returned list in place, while
        // activeDetails declares a read-only List.
        return appService.coinDetails(type,start,limit)
    }

    /**
     * 活力记录
     */
    fun activeDetails(type: String,start: Int,limit:Int): Flowable<BaseResponseBean<List<MyActiveBean>>> {
        return appService.activeDetails(type,start,limit)
    }

    /**
     * 能量饮料列表
     */
    fun buffers(): Flowable<BaseResponseBean<List<EnergyDrinksListBean>>> {
        // This wrapper is named buffers but calls appService.getBuffers, so search for that name
        // when tracing the endpoint.
        return appService.getBuffers()
    }

    /**
     * 我的能量饮料列表
     */
    fun getMyBuffers(valid:Boolean): Flowable<BaseResponseBean<List<EnergyDrinksMineBean>>> {
        // The valid flag is the only filter and is forwarded unchanged.
        return appService.getMyBuffers(valid)
    }
    /**
     * 购买能量饮料
     */
    fun postMyBuffers(bufferId: String,num:Int,pwd: String): Flowable<BaseResponseBean<ContentBean>> {
        // All three values are positional. The num argument is not checked for zero or negative
        // values, and pwd is passed exactly as typed.
        return appService.postMyBuffers(bufferId,num,pwd)
    }

    /**
     * 公告
     */
    fun articles(categoryId: String): Flowable<BaseResponseBean<List<NoticeBean>>> {
        // Both articles and getArticles take a categoryId, but this one yields NoticeBean items
        // and getArticles yields ArticleBean items, so choose by the payload you need.
        return appService.articles(categoryId)
    }

    /**
     * 获取banner
     */
    fun banners(): Flowable<BaseResponseBean<List<BannerBean>>> {
        return appService.banners()
    }

    /**
     * 商品列表
     */
    fun products(name:String, recommend:Boolean,categoryId:String,start:Int, limit:Int): Flowable<BaseResponseBean<List<GoodsData>>> {
        // The products and products1 methods differ only in their second argument: a recommend
        // Boolean here, a sortType String in products1. Both forward name, categoryId, start and
        // limit unchanged.
        return appService.products(name, recommend,categoryId,start, limit)
    }
    /**
     * 商品列表
     */
    fun products1(name: String, sortType: String ,categoryId: String,start:Int, limit:Int): Flowable<BaseResponseBean<List<GoodsData>>> {
        return appService.products1(name, sortType,categoryId,start, limit)
    }
    /**
     * 商品详情
     */
    fun getProductDetail(id: String): Flowable<BaseResponseBean<GoodDetailBean>> {
        return appService.getProductDetail(id)
    }


    /**
     * 上传图片
     */
    fun postImage(size: RequestBody,file:MultipartBody.Part): Flowable<BaseResponseBean<ImgResponse>> {
        // The caller builds both the size RequestBody and the file MultipartBody.Part; this method
        // does no encoding.
        return appService.postImage(size,file)
    }

    /**
     * 修改用户信息
     */
    fun postProfile(img: String,name: String,sex: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postProfile(img, name,sex)
    }
    /**
     * 获取我的团队
     */
    fun getTeam(start: Int,limit:Int): Flowable<BaseResponseBean<List<MyTeamBean>>> {
        return appService.getTeam(start,limit)
    }

    /**
     * 获取我的小活力
     */
    fun getLittleActive(): Flowable<BaseResponseBean1> {
        // The service method is spelled getLittleActivie, unlike this wrapper.
        return appService.getLittleActivie()
    }

    /**
     * 获取我的地址列表
     */
    fun getAddress(): Flowable<BaseResponseBean<MutableList<AddressBean>>> {
        // The wrapper calls appService.getAddresses and returns a MutableList of AddressBean.
        return appService.getAddresses()
    }

    /**
     * 新增地址
     */
    fun postAddress(countyId: String,details: String,postalCode: String,linkman: String,phone: String,isDefault : Int): Flowable<BaseResponseBean<AddressBean>> {
        return appService.postAddress(countyId, details, postalCode, linkman, phone, isDefault)
    }

    /**
     * 修改地址
     */
    fun modifyAddress(countyId: String, details: String, postalCode: String, linkman: String, phone: String, isDefault: Int, id: String): Flowable<BaseResponseBean<ContentBean>> {
        // Takes the same six values in the same order as postAddress, with id added last. All but
        // isDefault and id-adjacent fields are Strings, so swapping two of them still compiles.
        return appService.modifyAddress(countyId, details, postalCode, linkman, phone, isDefault, id)
    }

    /**
     * 删除地址
     */
    fun delAddress(id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.delAddress(id)
    }
    /**
     * 获取分类列表
     */
    fun getCategories(): Flowable<BaseResponseBean<List<ClassBean>>> {
        return appService.getCategories()
    }
    /**
     * 添加购物车
     */
    fun addShoppingCar(productId:String,productItemId:String,num:Int): Flowable<BaseResponseBean<ContentBean>> {
        // Here num comes last, while modifyShoppingCarProduct puts it first. The Int type catches
        // a misplaced num, but a swap of productId and productItemId compiles silently.
        return appService.addShoppingCar(productId,productItemId,num)
    }

    /**
     * 获取购物车
     */
    fun getShoppingCarProducts(): Flowable<BaseResponseBean<List<ShoppingcarBean>>> {
        return appService.getShoppingCarProducts()
    }

    /**
     * 修改购物车商品数目
     */
    fun modifyShoppingCarProduct(num:Int,productId: String, productItemId: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.modifyShoppingCarProduct(num,productId, productItemId)
    }

    /**
     * 删除购物车商品
     */
    fun delShoppingCarProduct(productId: String, productItemId: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.delShoppingCarProduct(productId, productItemId)
    }

    /**
     * 创建订单
     */
    fun postOrders(data: ConfirmOrderBean): Flowable<BaseResponseBean<PostOrderSuccessBean>> {
        // The whole ConfirmOrderBean is forwarded as one object, so all order fields come from the
        // caller.
        return appService.postOrders(data)
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddr(): Flowable<BaseResponseBean<AddressBean>> {
        return appService.getDefaultAddr()
    }
    /**
     * 设置登录密码
     */
    fun postPwd(pwd: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postPwd(pwd)
    }
    /**
     * 忘记登录密码
     */
    fun changePwd(phone: String,code: String,pwd:String): Flowable<BaseResponseBean<ContentBean>> {
        // Both changePwd and changePayPwd take (phone, code, pwd) with identical types, so calling
        // the wrong one compiles. The code value is forwarded as given; nothing here ties it to
        // getCode.
        return appService.changePwd(phone,code,pwd)
    }
    /**
     * 忘记支付密码
     */
    fun changePayPwd(phone: String,code: String,pwd:String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.changePayPwd(phone,code,pwd)
    }

    /**
     * 设置支付密码
     */
    fun postPayPwd(pwd: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postPayPwd(pwd)
    }
    /**
     * 获取交易列表
     */
    fun getTransactions(phone: String,start: Int,limit: Int): Flowable<BaseResponseBean<List<MarketBean>>> {
        // The phone value acts as a filter next to start and limit, and all three are forwarded
        // without checks.
        return appService.getTransactions(phone,start,limit)
    }

    /**
     * 新增交易
     */
    fun postTransactions(type: Int,num: Int,price: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postTransactions(type,num,price)
    }
    /**
     * 下线交易
     */
    fun cancelTransation(id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.cancelTransation(id)
    }

    /**
     * 出售交易
     */
    fun sellTransaction(pwd: String,id: String): Flowable<BaseResponseBean<ContentBean>> {
        // Takes pwd before id, the same order used by postSweat and postOrderPay.
        return appService.sellTransaction(pwd,id)
    }

    /**
     * 我的交易记录
     */
    fun getMyTransactions(type: Int,start: Int,limit:Int): Flowable<BaseResponseBean<List<MyTradesBean>>> {
        return appService.getMyTransactions(type,start,limit)
    }

    /**
     * 汗液交易对应的交易记录
     */
    fun getTransactionsOrder(finish: Boolean,start: Int,limit:Int): Flowable<BaseResponseBean<List<MyTradesStatusBean>>> {
        // The finish Boolean selects which records come back; paging works as in the other list
        // calls.
        return appService.getTransactionsOrder(finish,start,limit)
    }
    /**
     * 汗液交易详情
     */
    fun getTransactionDetail(id: String): Flowable<BaseResponseBean<MyTradeDetailBean>> {
        return appService.getTransactionDetail(id)
    }

    /**
     * 新增支付方式
     */
    fun postAccount(type: Int,account: String,accountName:String,pwd:String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postAccount(type,account,accountName,pwd)
    }
    /**
     * 获取支付方式列表
     */
    fun getAccounts(): Flowable<BaseResponseBean<List<PaymentMethodBean>>> {
        return appService.getAccounts()
    }
    /**
     * 修改支付方式
     */
    fun modifyAccount(type: Int,account: String,accountName:String,pwd:String,id:String): Flowable<BaseResponseBean<ContentBean>> {
        // Takes the postAccount arguments in the same order, with id appended last.
        return appService.modifyAccount(type,account,accountName,pwd,id)
    }
    /**
     * 确认支付
     */
    fun postPayConfirm(img: String,id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postPayConfirm(img,id)
    }

    /**
     * 汗液提现
     */
    fun postSweat(pwd: String,id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.postSweat(pwd,id)
    }

    /**
     * 获取认证鉴权
     */
    fun getVerifyToken(): Flowable<BaseResponseBean1> {
        return appService.getVerifyToken()
    }

    /**
     * 告知服务器认证完成
     */
    fun verifyFinish(): Flowable<BaseResponseBean<CertifycationBean>> {
        // Returns a typed CertifycationBean, while getVerifyToken returns BaseResponseBean1. This
        // helper does not enforce calling them in sequence.
        return appService.verifyFinish()
    }
    /**
     * 肤色列表
     */
    fun getSkins(): Flowable<BaseResponseBean<List<SkinBean>>> {
        return appService.getSkins()
    }
    /**
     * 我的肤色列表
     */
    fun getMySkins(): Flowable<BaseResponseBean<List<SkinBean>>> {
        // Shares the SkinBean payload with getSkins, so one adapter can show either list.
        return appService.getMySkins()
    }
    /**
     * 换肤
     */
    fun postSkin(skinId: String,pwd: String): Flowable<BaseResponseBean<ContentBean>> {
        // Both skinId and pwd are forwarded as given, without checks.
        return appService.postSkin(skinId,pwd)
    }
    /**
     * 热门搜索
     */
    fun getTags(): Flowable<BaseResponseBean<List<SearchHotBean>>> {
        return appService.getTags()
    }
    /**
     * 汗液支付
     */
    fun postOrderPay(pwd: String,id: String): Flowable<BaseResponseBean<OrderBean>> {
        return appService.postOrderPay(pwd,id)
    }
    /**
     * 代理额度
     */
    fun getAgent(): Flowable<BaseResponseBean<AgentBean>> {
        return appService.getAgent()
    }
    /**
     * feedback
     */
    fun getFeedbacks(start: Int , limit: Int): Flowable<BaseResponseBean<List<FeedbackBean>>> {
        // Pages with start and limit only; unlike getOrders, there is no status filter.
        return appService.getFeedbacks(start,limit)
    }

    /**
     * 获取文章列表
     */
    fun getArticles(categoryId: String): Flowable<BaseResponseBean<List<ArticleBean>>> {
        return appService.getArticles(categoryId)
    }
    /**
     * 新增feedback
     */
    fun postFeedback(category: String, content: String, img: String, contact: String): Flowable<BaseResponseBean<ContentBean>> {
        // All four Strings pass through unchanged, so an empty img or contact reaches the service
        // as an empty value.
        return appService.postFeedback(category, content, img, contact)
    }
    /**
     * 删除Feedback
     */
    fun delFeedback(id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.delFeedback(id)
    }
    /**
     * 获取订单列表
     */
    fun getOrders(status: String, start: Int , limit: Int): Flowable<BaseResponseBean<List<MyOrderBean>>> {
        // The status String is forwarded without validation. Per-status counts come separately
        // from getOrdersStat.
        return appService.getOrders(status,start,limit)
    }
    /**
     * 获取订单详情
     */
    fun getOrderDetail(id: String): Flowable<BaseResponseBean<MyOrderBean>> {
        // Returns a single MyOrderBean, the same type as the items in getOrders.
        return appService.getOrderDetail(id)
    }
    /**
     * 取消订单
     */
    fun cancleOrder(id: String): Flowable<BaseResponseBean<ContentBean>> {
        // Follows the service method's spelling, cancleOrder.
        return appService.cancleOrder(id)
    }
    /**
     * 确认收货
     */
    fun confirmOrder(id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.confirmOrder(id)
    }
    /**
     * 订单删除
     */
    fun delOrder(id: String): Flowable<BaseResponseBean<ContentBean>> {
        return appService.delOrder(id)
    }

    /**
     * alipay tips
     */
    fun getAlipayRequirement(): Flowable<BaseResponseBean1> {
        return appService.getAlipayRequirement()
    }

    /**
     * 获取订单统计数量
     */
    fun getOrdersStat(): Flowable<BaseResponseBean<List<OrderStatBean>>> {
        // The counts arrive as a list of OrderStatBean, with no mapping to statuses done here.
        return appService.getOrdersStat()
    }
    /**
     * 获取最大的单日步数
     */
    fun getMaxStepNum(): Flowable<BaseResponseBean1> {
        return appService.getMaxStepNum()
    }

    /**
     * 注册
     */
    fun postMember(phone: String,code: String,password: String,inviteCode:String,nickname: String ): Flowable<BaseResponseBean<UserBean>> {
        // All five parameters are Strings, in the order phone, code, password, inviteCode,
        // nickname. An empty inviteCode is sent as is, and any swap between them still compiles.
        return appService.postMember(phone,code,password,inviteCode,nickname)
    }
    /**
     * 大师等级
     */
    fun masterLevels(): Flowable<BaseResponseBean<List<StarTalentBean>>> {
        // Returns StarTalentBean items, a different payload from the UserLevelBean list returned
        // by levels.
        return appService.masterLevels()
    }
}
