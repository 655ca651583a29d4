package com.braroro.aicoolgo;

import android.os.Bundle;

import com.braroro.aicoolgo.di.component.ActivityComponent;
import com.braroro.aicoolgo.di.component.DaggerActivityComponent;
import com.braroro.aicoolgo.di.module.ActivityModule;
import com.braroro.aicoolgo.mvp.BaseContract;

/**
 * A screen with a presenter: after the layout is set it builds the activity component, lets the
 * screen inject its presenter and attach itself, and detaches the presenter when it is destroyed.
 */
public abstract class BaseInjectActivity<T extends BaseContract.BasePresenter<?>> extends BaseActivity {
    protected T mPresenter;
    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent = DaggerActivityComponent.builder()
                .appComponent(BaseApplication.getInstance().appComponent)
                .activityModule(new ActivityModule(this))
                .build();
        initInject();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    protected abstract void initInject();

    protected abstract void initPresenter();
}
