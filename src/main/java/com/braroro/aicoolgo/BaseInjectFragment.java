package com.braroro.aicoolgo;

import android.os.Bundle;

import com.braroro.aicoolgo.di.component.DaggerFragmentComponent;
import com.braroro.aicoolgo.di.component.FragmentComponent;
import com.braroro.aicoolgo.di.module.FragmentModule;
import com.braroro.aicoolgo.mvp.BaseContract;

/**
 * A fragment with a presenter: builds the fragment component, lets the fragment inject its
 * presenter and attach itself before its view exists, and detaches the presenter when destroyed.
 */
public abstract class BaseInjectFragment<T extends BaseContract.BasePresenter<?>> extends BaseFragment {
    protected T mPresenter;
    private FragmentComponent fragmentComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentComponent = DaggerFragmentComponent.builder()
                .appComponent(BaseApplication.getInstance().appComponent)
                .fragmentModule(new FragmentModule(this))
                .build();
        initInject();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public FragmentComponent getFragmentComponent() {
        return fragmentComponent;
    }

    protected abstract void initInject();

    protected abstract void initPresenter();
}
