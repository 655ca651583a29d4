/*
 * Serves as the app's Application object. On start it installs multidex, records itself in static
 * fields, initialises the utility, analytics and verification SDKs, and builds the Dagger
 * component. It keeps login data, a promotion-tip flag and a skin name in the "user_info"
 * preferences, and daily step counts in the "step" preferences; checkSaveSweatValid wipes the step
 * counts when the stored day or user id no longer matches. Session objects such as cookies and the
 * current user live only in memory. A list filled by addActivity lets callers finish one activity,
 * all but the login screen, or all of them before killing the process.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alibaba.security.rp.RPSDK;
import com.blankj.utilcode.util.Utils;
import com.braroro.aicoolgo.di.component.AppComponent;
import com.braroro.aicoolgo.di.component.DaggerAppComponent;
import com.braroro.aicoolgo.di.module.ApiModule;
import com.braroro.aicoolgo.di.module.AppModule;
import com.braroro.aicoolgo.mvp.AgentBean;
import com.braroro.aicoolgo.mvp.OptionsBean;
import com.braroro.aicoolgo.mvp.UserBean;
import com.braroro.aicoolgo.utils.AppUtils;
import com.braroro.aicoolgo.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    /**
     * Built at the end of onCreate, so it is null until then.
     */
    AppComponent appComponent = null;

    /**
     * Set in onCreate, and null before it runs.
     */
    public static Context context;    //Context
    public static BaseApplication instance;
    private String cookies;
    private UserBean user;
    private OptionsBean option;
    private AgentBean agent;

    /**
     * Returns the instance that onCreate stores in the static field.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // multidex分包方法 必须最先初始化
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned before the SDK calls below because UMConfigure.init reads the
        // static context field rather than this.
        context = this;
        instance = this;
        // 工具类初始化
        Utils.init(this);
        AppUtils.init(this);
        // 友盟初始化, MobclickAgent
        UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE, null);
        // 阿里认证初始化
        RPSDK.initialize(this);
        //注射器
        appComponent = DaggerAppComponent.builder().apiModule(new ApiModule()).appModule(new AppModule(this)).build();
    }

    // 保存关于会员推广提示的状态
    public void saveUserSpreadWebTip(boolean isShow) {
        // commit() writes synchronously, so the value is on disk when the method returns; its
        // boolean result is ignored here and in the other save methods.
        SharedPreferences.Editor editor = getSharedPreferences("user_info",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_spread_tip_show", isShow);
        editor.commit();
    }

    public void saveUserSkin(String skin) {
        SharedPreferences.Editor editor = getSharedPreferences("user_info",
                Context.MODE_PRIVATE).edit();
        editor.putString("used_skin", skin);
        editor.commit();
    }

    // 保存用户信息
    public void saveUser(UserBean bean, String authentication) {
        // Marks the user as logged in and copies the bean's fields into user_info. It does not set
        // the in-memory user, which setUser handles separately.
        SharedPreferences.Editor editor = getSharedPreferences("user_info",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin", true);
        editor.putInt("id", bean.getId());
        editor.putString("name", bean.getName());
        editor.putString("username", bean.getRealName());
        editor.putString("avatar", bean.getImg());
        editor.putString("mobile", bean.getPhone());
        editor.putString("password", bean.getPwd());
        editor.putString("token", bean.getToken());
        editor.putString("authentication", authentication);
        editor.commit();
    }

    // 清除用户信息
    public void clearUserInfo() {
        // Removes the stored profile fields and sets both isLogin and the promotion-tip flag to
        // false, so later reads see a logged-out state.
        SharedPreferences.Editor editor = getSharedPreferences("user_info",
                Context.MODE_PRIVATE).edit();
        editor.remove("id");
        editor.remove("name");
        editor.remove("username");
        editor.remove("avatar");
        editor.remove("mobile");
        editor.remove("password");
        editor.remove("authentication");
        editor.putBoolean("isLogin", false);
        editor.putBoolean("is_spread_tip_show", false);
        editor.commit();
    }

    /**
     * Reassigned by checkSaveSweatValid and by each step getter, and read only within the method
     * that just set it.
     */
    private SharedPreferences share;//步数

    /**
     * 检查已保存的步数是否已失效
     */
    public void checkSaveSweatValid(){
        share = getSharedPreferences("step", Context.MODE_PRIVATE);
        String date = share.getString("step_today", "");
        String userId = share.getString("step_user_id", "");
        // Does nothing while no user is in memory. Otherwise the saved steps are cleared when
        // step_today differs from Utility.getDay() or step_user_id differs from the user's id. For
        // example, steps saved for user 7 are dropped once user 8 is set.
        if (user != null && (!Utility.getDay().equals(date) || !String.valueOf(user.getId()).equals(userId))){
            clearStep();
        }
    }

    // 获得日常运动的步数
    public float getStep(){
        share = getSharedPreferences("step", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved or after clearStep.
        return share.getFloat("step_num", 0f);
    }

    // 保存日常运动步数
    public void saveStep(float stepNum, String today, String userId){
        // today should have the same form that Utility.getDay() returns, because
        // checkSaveSweatValid compares the two strings exactly.
        SharedPreferences.Editor editor = getSharedPreferences("step", Context.MODE_PRIVATE).edit();
        editor.putFloat("step_num", stepNum);
        editor.putString("step_today", today);
        editor.putString("step_user_id", userId);
        editor.commit();
    }

    // 上一次的步数
    public float getLastStep(){
        share = getSharedPreferences("step", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved or after clearStep.
        return share.getFloat("last_step_num", 0f);
    }

    // 保存最后一次的步数
    public void saveLastStep(float lastStep) {
        SharedPreferences.Editor editor = getSharedPreferences("step", Context.MODE_PRIVATE).edit();
        editor.putFloat("last_step_num", lastStep);
        editor.commit();
    }

    // 清除
    public void clearStep(){
        // Removes the current count, its day and the last count together.
        SharedPreferences.Editor editor = getSharedPreferences("step", Context.MODE_PRIVATE).edit();
        editor.remove("step_num");
        editor.remove("step_today");
        editor.remove("last_step_num");
        editor.commit();
    }

    /**
     * Cookies, user, option and agent are held only in these fields, so they are lost when the
     * process ends.
     */
    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public OptionsBean getOption() {
        return option;
    }

    public AgentBean getAgent() {
        return agent;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public void setOption(OptionsBean option) {
        this.option = option;
    }

    // 用一个链表去管理所有的activity
    public List<Activity> mActivityList = new LinkedList<>();

    /**
     * Appends to the end, so the list keeps the order in which activities were added;
     * getLastActivity relies on this.
     */
    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Finishes each listed activity through removeCurrentActivity, which also takes it out of
     * mActivityList; a null list is ignored.
     */
    public void removeActivityList(List<Activity> activityList) {
        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                removeCurrentActivity(activityList.get(i));
            }
        }
    }

    /**
     * Removes the activity from the list and then finishes it; null is ignored.
     */
    public void removeCurrentActivity(Activity activity) {
        if (activity != null) {
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    // 获取最后一个activity
    public Activity getLastActivity() {
        // Returns the most recently added activity, or null when the list is empty.
        int size = mActivityList == null ? 0 : mActivityList.size();
        Activity lastActivity = null;
        if (size > 0) {
            lastActivity = mActivityList.get(size - 1);
        }
        return lastActivity;
    }

    // 根据class名称去关闭指定的activity
    public void finishActivity(Class<?> cls) {
        // Finishes only the first activity whose class is exactly cls, since Class.equals does not
        // match subclasses. The entry stays in mActivityList.
        for (Activity activity : mActivityList) {
            if (activity != null && activity.getClass().equals(cls)) {
                activity.finish();
                break;
            }
        }
    }

    // 关闭除登录页以外的activity
    public void exitOther() {
        // Finishes every activity whose class is not exactly LoginActivity. As in exitAllActivity,
        // the finished entries stay in the list.
        for (Activity activity : mActivityList) {
            if (activity != null && !activity.getClass().equals(LoginActivity.class)) {
                activity.finish();
            }
        }
    }

    // 退出所有activity
    public void exitAllActivity() {
        for (Activity activity : mActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void exit() {
        // Analytics is notified before any activity is finished or the process is killed.
        MobclickAgent.onKillProcess(context);
        try {
            for (Activity activity : mActivityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so that the process is killed even if finishing an activity
            // throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
}
