/*
 * Base fragment that ties a presenter to its view and groups its HTTP requests under one key.
 * onCreate registers with EventBus, gets the subclass presenter from initPresenter, builds the
 * progress dialog and a UserDao, and attaches the presenter to this fragment and its activity.
 * onDestroyView detaches it and removes pending requests under the key, and onDestroy unregisters
 * from EventBus. initPresenter must return a non-null presenter, because every lifecycle step
 * calls it unguarded.
 */
package com.lanvelio.headline.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.view.OrbitDialog;

import de.greenrobot.event.EventBus;

import okhttpfinal.HttpTaskHandler;

/**
 * base Fragment of mvp 
 */
public abstract class BaseMvpFragment<V, T extends BasePresenter<V>> extends Fragment implements MyHttpCycleContext {

    public T presenter;
    public OrbitDialog mProgressDlg;
    /**
     * Built from hashCode at construction, so each fragment instance gets its own key;
     * onDestroyView uses it to drop this fragment's requests from HttpTaskHandler.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    public abstract T initPresenter();

    public UserDao userDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = initPresenter();
        mProgressDlg = new OrbitDialog(getActivity());

        presenter.attach((V) this);
        presenter.attView(getActivity());
        userDao = new UserDao(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView detaches the presenter, so a view created again attaches it again.
        presenter.attach((V) this);
        presenter.attView(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty catch-all subscriber that subclasses can override; greenrobot EventBus 2 refuses to
     * register an object that has no onEvent method.
     */
    public void onEvent(Object t) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.dettach();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    public void toast(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    public UserDao getDbDataOperate() {
        return userDao;
    }
}
