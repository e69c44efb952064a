/*
 * Base activity for MVP screens. onCreate gets the presenter from the subclass's initPresenter,
 * attaches this activity to it as the view, and creates the shared progress dialog and UserDao.
 * onDestroy detaches the presenter and removes the HTTP tasks filed under this activity's key. A
 * subclass must call super.onCreate before it uses presenter, mProgressDlg or userDao.
 */
package com.lanvelio.headline.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lanvelio.headline.common.db.UserDao;
import com.lanvelio.headline.view.OrbitDialog;

import okhttpfinal.HttpTaskHandler;

/**
 * base Activity of mvp
 */
public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends AppCompatActivity implements MyHttpCycleContext {

    public T presenter;
    public OrbitDialog mProgressDlg;
    /**
     * hashCode makes the key differ between activity instances, so removeTask in onDestroy drops
     * only this instance's tasks.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    public UserDao userDao;

    public abstract T initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // The cast is unchecked, so nothing here verifies that the subclass implements V.
        presenter.attach((V) this);
        presenter.attView(this);
        mProgressDlg = new OrbitDialog(this);
        userDao = new UserDao(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    public UserDao getDbDataOperate() {
        return userDao;
    }
}
