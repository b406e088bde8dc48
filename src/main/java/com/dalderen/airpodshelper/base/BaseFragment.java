package com.dalderen.airpodshelper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds its views, then runs initView and initData. lazyLoadData runs once,
 * the first time the fragment is resumed while it is the visible page of its pager.
 */
public abstract class BaseFragment extends Fragment {

    private boolean mLoaded;

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();

    protected abstract void lazyLoadData();

    /**
     * 登录状态变化
     */
    public abstract void onLogInOrOut();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoadData();
        }
    }
}
