/*
 * Builds the object graph that supplies presenters to the app's activities. A Builder collects an
 * ActivityModule and an AppComponent. The private constructor then runs initialize and
 * initialize1, which wire one chain per presenter type: a presenter factory fed by a provider that
 * fetches RetrofitHelper from the AppComponent, a members injector for BaseInjectActivity
 * parameterized on that presenter, and per-activity injectors that delegate to it. Each inject
 * overload hands its activity to the matching injector, which fills the presenter member declared
 * in BaseInjectActivity. Several activities share one chain, and getActivity exposes the module's
 * activity through a caching provider.
 */
package com.braroro.aicoolgo.di.component;

import android.app.Activity;

import com.braroro.aicoolgo.BaseInjectActivity;
import com.braroro.aicoolgo.BaseInjectActivity_MembersInjector;
import com.braroro.aicoolgo.LoginActivity;
import com.braroro.aicoolgo.MainActivity;
import com.braroro.aicoolgo.RegisterActivity;
import com.braroro.aicoolgo.di.module.ActivityModule;
import com.braroro.aicoolgo.di.module.ActivityModule_ProvideActivityFactory;
import com.braroro.aicoolgo.mvp.AddressPresenter;
import com.braroro.aicoolgo.mvp.AddressPresenter_Factory;
import com.braroro.aicoolgo.mvp.CertificationPresenter;
import com.braroro.aicoolgo.mvp.CertificationPresenter_Factory;
import com.braroro.aicoolgo.mvp.ClassesPresenter;
import com.braroro.aicoolgo.mvp.ClassesPresenter_Factory;
import com.braroro.aicoolgo.mvp.ConfirmOrderPresenter;
import com.braroro.aicoolgo.mvp.ConfirmOrderPresenter_Factory;
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter;
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter_Factory;
import com.braroro.aicoolgo.mvp.FeedbackPresenter;
import com.braroro.aicoolgo.mvp.FeedbackPresenter_Factory;
import com.braroro.aicoolgo.mvp.GetRefundPresenter;
import com.braroro.aicoolgo.mvp.GetRefundPresenter_Factory;
import com.braroro.aicoolgo.mvp.GoodDetailPresenter;
import com.braroro.aicoolgo.mvp.GoodDetailPresenter_Factory;
import com.braroro.aicoolgo.mvp.GoodsPresenter;
import com.braroro.aicoolgo.mvp.GoodsPresenter_Factory;
import com.braroro.aicoolgo.mvp.LoginPresenter;
import com.braroro.aicoolgo.mvp.LoginPresenter_Factory;
import com.braroro.aicoolgo.mvp.MainPresenter;
import com.braroro.aicoolgo.mvp.MainPresenter_Factory;
import com.braroro.aicoolgo.mvp.MarketPresenter;
import com.braroro.aicoolgo.mvp.MarketPresenter_Factory;
import com.braroro.aicoolgo.mvp.MyActivePresenter;
import com.braroro.aicoolgo.mvp.MyActivePresenter_Factory;
import com.braroro.aicoolgo.mvp.MyOrderPresenter;
import com.braroro.aicoolgo.mvp.MyOrderPresenter_Factory;
import com.braroro.aicoolgo.mvp.MySweatDetailPresenter;
import com.braroro.aicoolgo.mvp.MySweatDetailPresenter_Factory;
import com.braroro.aicoolgo.mvp.MyTeamPresenter;
import com.braroro.aicoolgo.mvp.MyTeamPresenter_Factory;
import com.braroro.aicoolgo.mvp.MyTradesPresenter;
import com.braroro.aicoolgo.mvp.MyTradesPresenter_Factory;
import com.braroro.aicoolgo.mvp.NoticePresenter;
import com.braroro.aicoolgo.mvp.NoticePresenter_Factory;
import com.braroro.aicoolgo.mvp.PayPasswordPresenter;
import com.braroro.aicoolgo.mvp.PayPasswordPresenter_Factory;
import com.braroro.aicoolgo.mvp.PaySuccessPresenter;
import com.braroro.aicoolgo.mvp.PaySuccessPresenter_Factory;
import com.braroro.aicoolgo.mvp.PaymentMethodPresenter;
import com.braroro.aicoolgo.mvp.PaymentMethodPresenter_Factory;
import com.braroro.aicoolgo.mvp.PersonPresenter;
import com.braroro.aicoolgo.mvp.PersonPresenter_Factory;
import com.braroro.aicoolgo.mvp.RegisterPresenter;
import com.braroro.aicoolgo.mvp.RegisterPresenter_Factory;
import com.braroro.aicoolgo.mvp.ReturnMsgPresenter;
import com.braroro.aicoolgo.mvp.ReturnMsgPresenter_Factory;
import com.braroro.aicoolgo.mvp.SearchPresenter;
import com.braroro.aicoolgo.mvp.SearchPresenter_Factory;
import com.braroro.aicoolgo.mvp.SetLoginPwPresenter;
import com.braroro.aicoolgo.mvp.SetLoginPwPresenter_Factory;
import com.braroro.aicoolgo.mvp.SetPresenter;
import com.braroro.aicoolgo.mvp.SetPresenter_Factory;
import com.braroro.aicoolgo.mvp.ShoppingCarPresenter;
import com.braroro.aicoolgo.mvp.ShoppingCarPresenter_Factory;
import com.braroro.aicoolgo.mvp.SkinPresenter;
import com.braroro.aicoolgo.mvp.SkinPresenter_Factory;
import com.braroro.aicoolgo.mvp.StarTalentPresenter;
import com.braroro.aicoolgo.mvp.StarTalentPresenter_Factory;
import com.braroro.aicoolgo.mvp.UserLevelPresenter;
import com.braroro.aicoolgo.mvp.UserLevelPresenter_Factory;
import com.braroro.aicoolgo.retrofit.RetrofitHelper;
import com.braroro.aicoolgo.ui.home.EnergyDrinksActivity;
import com.braroro.aicoolgo.ui.home.MyActiveActivity;
import com.braroro.aicoolgo.ui.home.MySweatDetailActivity;
import com.braroro.aicoolgo.ui.home.NoticeActivity;
import com.braroro.aicoolgo.ui.home.SkinActivity;
import com.braroro.aicoolgo.ui.home.UserLevelActivity;
import com.braroro.aicoolgo.ui.mine.AddressActivity;
import com.braroro.aicoolgo.ui.mine.AddressEditActivity;
import com.braroro.aicoolgo.ui.mine.CertificationActivity;
import com.braroro.aicoolgo.ui.mine.EditFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.GetRefundActivity;
import com.braroro.aicoolgo.ui.mine.HelpAndFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.MarketActivity;
import com.braroro.aicoolgo.ui.mine.MyFeedbackActivity;
import com.braroro.aicoolgo.ui.mine.MyOrderActivity;
import com.braroro.aicoolgo.ui.mine.MyOrderDetailActivity;
import com.braroro.aicoolgo.ui.mine.MyTeamActivity;
import com.braroro.aicoolgo.ui.mine.MyTradeDetailActivity;
import com.braroro.aicoolgo.ui.mine.MyTradesActivity;
import com.braroro.aicoolgo.ui.mine.PayActivity;
import com.braroro.aicoolgo.ui.mine.PaymentMethodActivity;
import com.braroro.aicoolgo.ui.mine.PersonActivity;
import com.braroro.aicoolgo.ui.mine.PublishActivity;
import com.braroro.aicoolgo.ui.mine.ReSetLoginPwActivity;
import com.braroro.aicoolgo.ui.mine.ReSetPayPasswordActivity;
import com.braroro.aicoolgo.ui.mine.ReturnMsgActivity;
import com.braroro.aicoolgo.ui.mine.SetActivity;
import com.braroro.aicoolgo.ui.mine.SetLoginPwActivity;
import com.braroro.aicoolgo.ui.mine.SetNameActivity;
import com.braroro.aicoolgo.ui.mine.SetPayPasswordActivity;
import com.braroro.aicoolgo.ui.mine.StarTalentActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ClassesActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ConfirmOrderActivity;
import com.braroro.aicoolgo.ui.shoppingmall.GoodDetailActivity;
import com.braroro.aicoolgo.ui.shoppingmall.GoodListActivity;
import com.braroro.aicoolgo.ui.shoppingmall.PaySuccessActivity;
import com.braroro.aicoolgo.ui.shoppingmall.SearchActivity;
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingCarActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements ActivityComponent by keeping every provider and injector in a private field. These
 * fields are assigned only during construction and never reassigned afterwards, so the wiring is
 * fixed for the life of one component instance.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wraps the module's activity factory in a ScopedProvider, which caches the first result.
   * getActivity therefore returns that same object on every later call to this component.
   */
  private Provider<Activity> provideActivityProvider;
  /**
   * Shared by every presenter factory in this class. Its get() asks the AppComponent each time
   * instead of caching, so whatever that component returns on each call is what the presenters
   * receive.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;
  /**
   * Presenter providers are not wrapped in ScopedProvider, unlike provideActivityProvider. This
   * component therefore does no caching of presenters itself; the factory decides what each get()
   * returns.
   */
  private Provider<MainPresenter> mainPresenterProvider;
  /**
   * Injects the presenter member declared by BaseInjectActivity. The numbered siblings below do
   * the same for the other presenter types, one per presenter type, numbered in the order they are
   * built (1 to 30).
   */
  private MembersInjector<BaseInjectActivity<MainPresenter>> baseInjectActivityMembersInjector;
  /**
   * Activity-specific injectors only delegate to the matching base injector. For these screens,
   * nothing beyond the members of BaseInjectActivity is filled.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private Provider<UserLevelPresenter> userLevelPresenterProvider;
  private MembersInjector<BaseInjectActivity<UserLevelPresenter>>
      baseInjectActivityMembersInjector1;
  private MembersInjector<UserLevelActivity> userLevelActivityMembersInjector;
  private Provider<MySweatDetailPresenter> mySweatDetailPresenterProvider;
  private MembersInjector<BaseInjectActivity<MySweatDetailPresenter>>
      baseInjectActivityMembersInjector2;
  private MembersInjector<MySweatDetailActivity> mySweatDetailActivityMembersInjector;
  private Provider<MyActivePresenter> myActivePresenterProvider;
  private MembersInjector<BaseInjectActivity<MyActivePresenter>> baseInjectActivityMembersInjector3;
  private MembersInjector<MyActiveActivity> myActiveActivityMembersInjector;
  private Provider<EnergyDrinksPresenter> energyDrinksPresenterProvider;
  private MembersInjector<BaseInjectActivity<EnergyDrinksPresenter>>
      baseInjectActivityMembersInjector4;
  private MembersInjector<EnergyDrinksActivity> energyDrinksActivityMembersInjector;
  private Provider<SkinPresenter> skinPresenterProvider;
  private MembersInjector<BaseInjectActivity<SkinPresenter>> baseInjectActivityMembersInjector5;
  private MembersInjector<SkinActivity> skinActivityMembersInjector;
  private Provider<NoticePresenter> noticePresenterProvider;
  private MembersInjector<BaseInjectActivity<NoticePresenter>> baseInjectActivityMembersInjector6;
  private MembersInjector<NoticeActivity> noticeActivityMembersInjector;
  private Provider<SearchPresenter> searchPresenterProvider;
  private MembersInjector<BaseInjectActivity<SearchPresenter>> baseInjectActivityMembersInjector7;
  private MembersInjector<SearchActivity> searchActivityMembersInjector;
  private Provider<ClassesPresenter> classesPresenterProvider;
  private MembersInjector<BaseInjectActivity<ClassesPresenter>> baseInjectActivityMembersInjector8;
  private MembersInjector<ClassesActivity> classesActivityMembersInjector;
  private Provider<GoodsPresenter> goodsPresenterProvider;
  private MembersInjector<BaseInjectActivity<GoodsPresenter>> baseInjectActivityMembersInjector9;
  private MembersInjector<GoodListActivity> goodListActivityMembersInjector;
  private Provider<ShoppingCarPresenter> shoppingCarPresenterProvider;
  private MembersInjector<BaseInjectActivity<ShoppingCarPresenter>> baseInjectActivityMembersInjector10;
  private MembersInjector<ShoppingCarActivity> shoppingCarActivityMembersInjector;
  private Provider<GoodDetailPresenter> goodDetailPresenterProvider;
  private MembersInjector<BaseInjectActivity<GoodDetailPresenter>> baseInjectActivityMembersInjector11;
  private MembersInjector<GoodDetailActivity> goodDetailActivityMembersInjector;
  private Provider<SetLoginPwPresenter> setLoginPwPresenterProvider;
  private MembersInjector<BaseInjectActivity<SetLoginPwPresenter>> baseInjectActivityMembersInjector12;
  private MembersInjector<SetLoginPwActivity> setLoginPwActivityMembersInjector;
  /**
   * Has no presenter chain of its own. It is built from baseInjectActivityMembersInjector12, so
   * this screen also receives a presenter from setLoginPwPresenterProvider.
   */
  private MembersInjector<ReSetLoginPwActivity> reSetLoginPwActivityMembersInjector;
  private Provider<AddressPresenter> addressPresenterProvider;
  private MembersInjector<BaseInjectActivity<AddressPresenter>> baseInjectActivityMembersInjector13;
  private MembersInjector<AddressActivity> addressActivityMembersInjector;
  /**
   * Shares baseInjectActivityMembersInjector13 with addressActivityMembersInjector, so both
   * address screens get their presenter from addressPresenterProvider.
   */
  private MembersInjector<AddressEditActivity> addressEditActivityMembersInjector;
  private Provider<PersonPresenter> personPresenterProvider;
  private MembersInjector<BaseInjectActivity<PersonPresenter>> baseInjectActivityMembersInjector14;
  private MembersInjector<PersonActivity> personActivityMembersInjector;
  /**
   * Shares baseInjectActivityMembersInjector14 with the person screen and draws from
   * personPresenterProvider.
   */
  private MembersInjector<SetNameActivity> setNameActivityMembersInjector;
  private Provider<MyTeamPresenter> myTeamPresenterProvider;
  private MembersInjector<BaseInjectActivity<MyTeamPresenter>> baseInjectActivityMembersInjector15;
  private MembersInjector<MyTeamActivity> myTeamActivityMembersInjector;
  private Provider<MyOrderPresenter> myOrderPresenterProvider;
  private MembersInjector<BaseInjectActivity<MyOrderPresenter>> baseInjectActivityMembersInjector16;
  private MembersInjector<MyOrderActivity> myOrderActivityMembersInjector;
  /**
   * Shares baseInjectActivityMembersInjector16 with the order list screen, so the order detail
   * screen gets a presenter from myOrderPresenterProvider.
   */
  private MembersInjector<MyOrderDetailActivity> myOrderDetailActivityMembersInjector;
  private Provider<GetRefundPresenter> getRefundPresenterProvider;
  private MembersInjector<BaseInjectActivity<GetRefundPresenter>> baseInjectActivityMembersInjector17;
  private MembersInjector<GetRefundActivity> getRefundActivityMembersInjector;
  private Provider<ReturnMsgPresenter> returnMsgPresenterProvider;
  private MembersInjector<BaseInjectActivity<ReturnMsgPresenter>> baseInjectActivityMembersInjector18;
  private MembersInjector<ReturnMsgActivity> returnMsgActivityMembersInjector;
  private Provider<MyTradesPresenter> myTradesPresenterProvider;
  private MembersInjector<BaseInjectActivity<MyTradesPresenter>> baseInjectActivityMembersInjector19;
  private MembersInjector<MyTradesActivity> myTradesActivityMembersInjector;
  private Provider<FeedbackPresenter> feedbackPresenterProvider;
  private MembersInjector<BaseInjectActivity<FeedbackPresenter>> baseInjectActivityMembersInjector20;
  /**
   * This injector and the next two all delegate to baseInjectActivityMembersInjector20. All three
   * feedback screens therefore receive presenters from feedbackPresenterProvider.
   */
  private MembersInjector<HelpAndFeedbackActivity> helpAndFeedbackActivityMembersInjector;
  private MembersInjector<MyFeedbackActivity> myFeedbackActivityMembersInjector;
  private MembersInjector<EditFeedbackActivity> editFeedbackActivityMembersInjector;
  private Provider<LoginPresenter> loginPresenterProvider;
  private MembersInjector<BaseInjectActivity<LoginPresenter>> baseInjectActivityMembersInjector21;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  private Provider<PayPasswordPresenter> payPasswordPresenterProvider;
  private MembersInjector<BaseInjectActivity<PayPasswordPresenter>> baseInjectActivityMembersInjector22;
  private MembersInjector<SetPayPasswordActivity> setPayPasswordActivityMembersInjector;
  /**
   * Shares baseInjectActivityMembersInjector22 with the set-pay-password screen and draws from
   * payPasswordPresenterProvider.
   */
  private MembersInjector<ReSetPayPasswordActivity> reSetPayPasswordActivityMembersInjector;
  private Provider<ConfirmOrderPresenter> confirmOrderPresenterProvider;
  private MembersInjector<BaseInjectActivity<ConfirmOrderPresenter>> baseInjectActivityMembersInjector23;
  private MembersInjector<ConfirmOrderActivity> confirmOrderActivityMembersInjector;
  private Provider<SetPresenter> setPresenterProvider;
  private MembersInjector<BaseInjectActivity<SetPresenter>> baseInjectActivityMembersInjector24;
  private MembersInjector<SetActivity> setActivityMembersInjector;
  private Provider<MarketPresenter> marketPresenterProvider;
  private MembersInjector<BaseInjectActivity<MarketPresenter>> baseInjectActivityMembersInjector25;
  private MembersInjector<MarketActivity> marketActivityMembersInjector;
  /**
   * Delegates to baseInjectActivityMembersInjector25, the market chain, so this screen receives a
   * presenter from marketPresenterProvider.
   */
  private MembersInjector<PublishActivity> publishActivityMembersInjector;
  /**
   * Delegates to baseInjectActivityMembersInjector19, the chain built for the trades list, so this
   * screen draws from myTradesPresenterProvider.
   */
  private MembersInjector<MyTradeDetailActivity> myTradeDetailActivityMembersInjector;
  private Provider<PaymentMethodPresenter> paymentMethodPresenterProvider;
  private MembersInjector<BaseInjectActivity<PaymentMethodPresenter>> baseInjectActivityMembersInjector26;
  private MembersInjector<PaymentMethodActivity> paymentMethodActivityMembersInjector;
  /**
   * Also delegates to baseInjectActivityMembersInjector19, the myTradesPresenterProvider chain,
   * and not to the payment-method chain declared just above.
   */
  private MembersInjector<PayActivity> payActivityMembersInjector;
  private Provider<CertificationPresenter> certificationPresenterProvider;
  private MembersInjector<BaseInjectActivity<CertificationPresenter>> baseInjectActivityMembersInjector27;
  private MembersInjector<CertificationActivity> certificationActivityMembersInjector;
  private Provider<PaySuccessPresenter> paySuccessPresenterProvider;
  private MembersInjector<BaseInjectActivity<PaySuccessPresenter>> baseInjectActivityMembersInjector28;
  private MembersInjector<PaySuccessActivity> paySuccessActivityMembersInjector;
  private Provider<RegisterPresenter> registerPresenterProvider;
  private MembersInjector<BaseInjectActivity<RegisterPresenter>> baseInjectActivityMembersInjector29;
  private MembersInjector<RegisterActivity> registerActivityMembersInjector;
  private Provider<StarTalentPresenter> starTalentPresenterProvider;
  private MembersInjector<BaseInjectActivity<StarTalentPresenter>> baseInjectActivityMembersInjector30;
  private MembersInjector<StarTalentActivity> starTalentActivityMembersInjector;

  /**
   * Only reachable through Builder.build, which has already rejected a missing module or
   * AppComponent. initialize must run before initialize1. The second half reads
   * getRetrofitHelperProvider, which is set in the first, so swapping the two calls would give
   * every factory created in initialize1 a null provider.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
    initialize1(builder);
  }

  /**
   * Returns a new, empty Builder. Each call starts with neither dependency set, so both setters
   * must be called before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order inside this method matters because each create or delegatingTo call receives the field's
   * current value. getRetrofitHelperProvider must be assigned before any presenter factory. Each
   * presenter provider must exist before the base injector that uses it, and that injector before
   * the activity injectors that delegate to it. Moving a step earlier would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // builder.activityModule is non-null here because build checked it. The ScopedProvider means
    // the module's activity factory is consulted at most once per component.
    this.provideActivityProvider =
        ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // An anonymous Factory that bridges to the parent AppComponent instead of to a module method.
    // It copies builder.appComponent into its own final field when created, so later changes to
    // the Builder do not affect this component.
    this.getRetrofitHelperProvider = new Factory<RetrofitHelper>() {
      private final AppComponent appComponent = builder.appComponent;
      @Override
      public RetrofitHelper get() {
        // A null from the AppComponent is turned into a NullPointerException right here. A missing
        // RetrofitHelper therefore fails when this provider is asked for it, instead of a null
        // being handed on to a presenter.
        RetrofitHelper provided = appComponent.getRetrofitHelper();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Presenters get a noOp members injector and the shared RetrofitHelper provider. Every
    // presenter chain in both initialize methods repeats this pattern with only the presenter type
    // changed.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(), getRetrofitHelperProvider);
    // The supertype injector is noOp, so nothing declared above BaseInjectActivity in the class
    // hierarchy is injected. Only the presenter member is supplied, from mainPresenterProvider.
    this.baseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), mainPresenterProvider);
    // delegatingTo reuses the base injector unchanged. Adding injected fields to MainActivity
    // itself would not make them filled by this injector.
    this.mainActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector);
    this.userLevelPresenterProvider =
        UserLevelPresenter_Factory.create(
            MembersInjectors.<UserLevelPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector1 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), userLevelPresenterProvider);
    this.userLevelActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector1);
    this.mySweatDetailPresenterProvider =
        MySweatDetailPresenter_Factory.create(
            MembersInjectors.<MySweatDetailPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector2 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), mySweatDetailPresenterProvider);
    this.mySweatDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector2);
    this.myActivePresenterProvider =
        MyActivePresenter_Factory.create(
            MembersInjectors.<MyActivePresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector3 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), myActivePresenterProvider);
    this.myActiveActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector3);
    this.energyDrinksPresenterProvider =
        EnergyDrinksPresenter_Factory.create(
            MembersInjectors.<EnergyDrinksPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector4 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), energyDrinksPresenterProvider);
    this.energyDrinksActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector4);
    this.skinPresenterProvider =
        SkinPresenter_Factory.create(
            MembersInjectors.<SkinPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector5 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), skinPresenterProvider);
    this.skinActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector5);
    this.noticePresenterProvider =
        NoticePresenter_Factory.create(
            MembersInjectors.<NoticePresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector6 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), noticePresenterProvider);
    this.noticeActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector6);
    this.searchPresenterProvider =
        SearchPresenter_Factory.create(
            MembersInjectors.<SearchPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector7 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), searchPresenterProvider);
    this.searchActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector7);
    this.classesPresenterProvider =
        ClassesPresenter_Factory.create(
            MembersInjectors.<ClassesPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector8 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), classesPresenterProvider);
    this.classesActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector8);
    this.goodsPresenterProvider =
        GoodsPresenter_Factory.create(
            MembersInjectors.<GoodsPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector9 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), goodsPresenterProvider);
    this.goodListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector9);
    this.shoppingCarPresenterProvider =
        ShoppingCarPresenter_Factory.create(
            MembersInjectors.<ShoppingCarPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector10 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), shoppingCarPresenterProvider);
    this.shoppingCarActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector10);
    this.goodDetailPresenterProvider =
        GoodDetailPresenter_Factory.create(
            MembersInjectors.<GoodDetailPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector11 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), goodDetailPresenterProvider);
    this.goodDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector11);
    this.setLoginPwPresenterProvider =
        SetLoginPwPresenter_Factory.create(
            MembersInjectors.<SetLoginPwPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector12 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), setLoginPwPresenterProvider);
    // The two login-password screens are wired to the same base injector, so it must be assigned
    // before either delegating injector.
    this.setLoginPwActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);
    this.reSetLoginPwActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);
    this.addressPresenterProvider =
        AddressPresenter_Factory.create(
            MembersInjectors.<AddressPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector13 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), addressPresenterProvider);
    // The address list and address edit screens share one base injector. Each inject call still
    // asks addressPresenterProvider for a presenter.
    this.addressActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector13);
    this.addressEditActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector13);
    this.personPresenterProvider =
        PersonPresenter_Factory.create(
            MembersInjectors.<PersonPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector14 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), personPresenterProvider);
    // Both this injector and setNameActivityMembersInjector read
    // baseInjectActivityMembersInjector14, which is assigned just above.
    this.personActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector14);
    this.setNameActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector14);
    this.myTeamPresenterProvider =
        MyTeamPresenter_Factory.create(
            MembersInjectors.<MyTeamPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector15 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), myTeamPresenterProvider);
    this.myTeamActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector15);
    this.myOrderPresenterProvider =
        MyOrderPresenter_Factory.create(
            MembersInjectors.<MyOrderPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector16 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), myOrderPresenterProvider);
    // The order list and order detail injectors both depend on
    // baseInjectActivityMembersInjector16, so they must follow its assignment.
    this.myOrderActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector16);
    this.myOrderDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector16);
  }

  /**
   * Second half of the wiring, kept separate from initialize. It relies on
   * getRetrofitHelperProvider already being set by initialize. It also assigns
   * baseInjectActivityMembersInjector19 near its top, before the two later injectors that reuse
   * it.
   */
  @SuppressWarnings("unchecked")
  private void initialize1(final Builder builder) {

    // Begins with the refund chain. The same ordering rule as in initialize holds: provider, then
    // base injector, then the delegating injectors.
    this.getRefundPresenterProvider =
        GetRefundPresenter_Factory.create(
            MembersInjectors.<GetRefundPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector17 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), getRefundPresenterProvider);
    this.getRefundActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector17);
    this.returnMsgPresenterProvider =
        ReturnMsgPresenter_Factory.create(
            MembersInjectors.<ReturnMsgPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector18 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), returnMsgPresenterProvider);
    this.returnMsgActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector18);
    this.myTradesPresenterProvider =
        MyTradesPresenter_Factory.create(
            MembersInjectors.<MyTradesPresenter>noOp(), getRetrofitHelperProvider);
    // Assigned early because myTradesActivityMembersInjector, myTradeDetailActivityMembersInjector
    // and payActivityMembersInjector all delegate to it later in this method.
    this.baseInjectActivityMembersInjector19 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), myTradesPresenterProvider);
    this.myTradesActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector19);
    this.feedbackPresenterProvider =
        FeedbackPresenter_Factory.create(
            MembersInjectors.<FeedbackPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector20 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), feedbackPresenterProvider);
    // Three injectors are built from baseInjectActivityMembersInjector20, so three screens,
    // help-and-feedback, my-feedback and edit-feedback, share the feedback chain.
    this.helpAndFeedbackActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector20);
    this.myFeedbackActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector20);
    this.editFeedbackActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector20);
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.<LoginPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector21 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), loginPresenterProvider);
    this.loginActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector21);
    this.payPasswordPresenterProvider =
        PayPasswordPresenter_Factory.create(
            MembersInjectors.<PayPasswordPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector22 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), payPasswordPresenterProvider);
    // The set-pay-password and reset-pay-password screens share
    // baseInjectActivityMembersInjector22, both drawing from payPasswordPresenterProvider.
    this.setPayPasswordActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector22);
    this.reSetPayPasswordActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector22);
    this.confirmOrderPresenterProvider =
        ConfirmOrderPresenter_Factory.create(
            MembersInjectors.<ConfirmOrderPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector23 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), confirmOrderPresenterProvider);
    this.confirmOrderActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector23);
    this.setPresenterProvider =
        SetPresenter_Factory.create(MembersInjectors.<SetPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector24 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), setPresenterProvider);
    this.setActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector24);
    this.marketPresenterProvider =
        MarketPresenter_Factory.create(
            MembersInjectors.<MarketPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector25 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), marketPresenterProvider);
    // The market and publish screens both delegate to baseInjectActivityMembersInjector25.
    this.marketActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector25);
    this.publishActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector25);
    // Reuses baseInjectActivityMembersInjector19 from the trades chain assigned earlier in this
    // method. Moving this line above that assignment would pass null to delegatingTo.
    this.myTradeDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector19);
    this.paymentMethodPresenterProvider =
        PaymentMethodPresenter_Factory.create(
            MembersInjectors.<PaymentMethodPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector26 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), paymentMethodPresenterProvider);
    this.paymentMethodActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector26);
    // Again delegates to baseInjectActivityMembersInjector19, not to
    // baseInjectActivityMembersInjector26 built just above. The pay screen follows whatever
    // myTradesPresenterProvider supplies.
    this.payActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector19);
    this.certificationPresenterProvider =
        CertificationPresenter_Factory.create(
            MembersInjectors.<CertificationPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector27 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), certificationPresenterProvider);
    this.certificationActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector27);
    this.paySuccessPresenterProvider =
        PaySuccessPresenter_Factory.create(
            MembersInjectors.<PaySuccessPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector28 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), paySuccessPresenterProvider);
    this.paySuccessActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector28);
    // The register chain follows the same pattern as the others; its injector is used only by
    // inject(RegisterActivity).
    this.registerPresenterProvider =
        RegisterPresenter_Factory.create(
            MembersInjectors.<RegisterPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector29 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), registerPresenterProvider);
    this.registerActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector29);
    this.starTalentPresenterProvider =
        StarTalentPresenter_Factory.create(
            MembersInjectors.<StarTalentPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectActivityMembersInjector30 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), starTalentPresenterProvider);
    this.starTalentActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector30);
  }

  /**
   * Returns the module's activity through the ScopedProvider. Repeated calls on one component give
   * the same object, while separate components built from separate Builders keep their own.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Fills the activity's presenter member with a presenter from mainPresenterProvider. Call this
   * before the activity uses its presenter, since nothing else in this component sets it.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Supplies a presenter from userLevelPresenterProvider through
   * baseInjectActivityMembersInjector1.
   */
  @Override
  public void inject(UserLevelActivity activity) {
    userLevelActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MySweatDetailActivity activity) {
    mySweatDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyActiveActivity activity) {
    myActiveActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EnergyDrinksActivity activity) {
    energyDrinksActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SkinActivity activity) {
    skinActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NoticeActivity activity) {
    noticeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Supplies a presenter from searchPresenterProvider through baseInjectActivityMembersInjector7.
   */
  @Override
  public void inject(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ClassesActivity activity) {
    classesActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GoodListActivity activity) {
    goodListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShoppingCarActivity activity) {
    shoppingCarActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GoodDetailActivity activity) {
    goodDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetLoginPwActivity activity) {
    setLoginPwActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses the same base injector as inject(SetLoginPwActivity), so both screens receive a presenter
   * from setLoginPwPresenterProvider.
   */
  @Override
  public void inject(ReSetLoginPwActivity activity) {
    reSetLoginPwActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AddressActivity activity) {
    addressActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the address chain with inject(AddressActivity).
   */
  @Override
  public void inject(AddressEditActivity activity) {
    addressEditActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonActivity activity) {
    personActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the person chain with inject(PersonActivity), so this screen's presenter comes from
   * personPresenterProvider.
   */
  @Override
  public void inject(SetNameActivity activity) {
    setNameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyTeamActivity activity) {
    myTeamActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyOrderActivity activity) {
    myOrderActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the order chain with inject(MyOrderActivity).
   */
  @Override
  public void inject(MyOrderDetailActivity activity) {
    myOrderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GetRefundActivity activity) {
    getRefundActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ReturnMsgActivity activity) {
    returnMsgActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyTradesActivity activity) {
    myTradesActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HelpAndFeedbackActivity activity) {
    helpAndFeedbackActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses baseInjectActivityMembersInjector20, the same chain as the help-and-feedback and
   * edit-feedback screens.
   */
  @Override
  public void inject(MyFeedbackActivity activity) {
    myFeedbackActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Third user of the feedback chain, alongside the two overloads above.
   */
  @Override
  public void inject(EditFeedbackActivity activity) {
    editFeedbackActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetPayPasswordActivity activity) {
    setPayPasswordActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the pay-password chain with inject(SetPayPasswordActivity).
   */
  @Override
  public void inject(ReSetPayPasswordActivity activity) {
    reSetPayPasswordActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ConfirmOrderActivity activity) {
    confirmOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetActivity activity) {
    setActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MarketActivity activity) {
    marketActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the market chain with inject(MarketActivity).
   */
  @Override
  public void inject(PublishActivity activity) {
    publishActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs an injector built from the trades chain, so this screen's presenter comes from
   * myTradesPresenterProvider.
   */
  @Override
  public void inject(MyTradeDetailActivity activity) {
    myTradeDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaymentMethodActivity activity) {
    paymentMethodActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs payActivityMembersInjector, which delegates to the trades chain. The presenter set here
   * comes from myTradesPresenterProvider, not paymentMethodPresenterProvider.
   */
  @Override
  public void inject(PayActivity activity) {
    payActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CertificationActivity activity) {
    certificationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaySuccessActivity activity) {
    paySuccessActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegisterActivity activity) {
    registerActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Supplies a presenter from starTalentPresenterProvider through
   * baseInjectActivityMembersInjector30, the last chain built in initialize1.
   */
  @Override
  public void inject(StarTalentActivity activity) {
    starTalentActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two required inputs. Both setters return this for chaining, and calling the same
   * setter twice keeps only the later value.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private AppComponent appComponent;

    /**
     * Private so that a Builder can only be obtained through DaggerActivityComponent.builder().
     */
    private Builder() {}

    /**
     * Checks activityModule first, so when both inputs are missing the exception names
     * activityModule. Each successful call creates a new component with its own cached activity
     * and freshly wired providers.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException rather than later in build. A field set
     * through this method therefore never holds null.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Supplies the source of RetrofitHelper. The component copies this reference when it is built
     * and reads through it on every presenter provider call.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
