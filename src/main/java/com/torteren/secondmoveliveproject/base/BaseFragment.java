/*
 * Gives fragments a shared setup: onCreateView inflates getLayoutId, then onViewCreated binds
 * views, reads the signed-in user from the local database and calls initData before initView.
 * Loading calls go to the host screen when it is a BaseActivity.
 */
package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataDaoHelper;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments with a layout of {@link #getLayoutId()}: binds its views, loads the
 * signed-in user, runs {@link #initData()} then {@link #initView()}; loading goes through the host.
 */
public abstract class BaseFragment extends Fragment {

    public UserDataBean userDataBean;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment manager adds it to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        List<UserDataBean> users = UserDataDaoHelper.getHelper(getActivity(), "USER_DATA_BEAN").getUserDataBeanDao().loadAll();
        // Only the first stored row is used, and an empty table leaves userDataBean null.
        userDataBean = users.isEmpty() ? null : users.get(0);
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound when the view goes, while the fragment itself may live on and create a
        // new view later.
        if (unbinder != null) unbinder.unbind();
    }

    public void showLoading() {
        // This does nothing when the fragment is detached or its host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoading();
    }
}
