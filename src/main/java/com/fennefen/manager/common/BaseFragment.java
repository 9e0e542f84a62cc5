/*
 * Base for fragments that build their view in createView. Once the view exists, they run initData,
 * initViews and initListeners in that order before the superclass's onViewCreated. It also builds
 * a per-fragment ActivityComponent the same way BaseActivity does.
 */
package com.fennefen.manager.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public abstract View createView(LayoutInflater inflater);

    protected abstract void initData();

    public abstract void initViews(View view);

    public abstract void initListeners();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData runs first, so views can be filled from data prepared here. Listeners are
        // attached last, after the views exist.
        initData();
        initViews(view);
        initListeners();
        super.onViewCreated(view, savedInstanceState);

    }

    public ActivityComponent createComponent(ResultCallback listener) {
        // getActivity() is null when the fragment is not attached, so this must be called between
        // onAttach and onDetach.
        return AppComponentImpl.newBuilder()
                .networkManager(AppComponentHolder.getComponent(getActivity().getApplicationContext()))
                .bindNetworking(new ActivityModule(listener))
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }
}
