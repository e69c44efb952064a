/*
 * Payment-choice screen where the user taps one of two payment labels and picks an amount tier
 * from a radio group, then presses submit. Tapping a label sets ipayType and swaps the two tick
 * icons, and the radio group listener maps the checked button to ipayMoney. ipaySubmit reads both
 * fields. No payment request is made here: submit only shows a toast with the choice or a prompt
 * to pick a method.
 */
package com.lanvelio.headline.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;

/**
 * 第三方支付
 */

public class IPayVipActivity extends BaseMvpActivity<BaseView, BasePresenter<BaseView>> implements View.OnClickListener {
    private TextView headTitle;
    private RelativeLayout titleLayout;
    private RadioGroup mRadioGroup;
    private TextView ipayWinx;
    private TextView ipayAl;
    private ImageView ipayWinx_icon;
    private ImageView ipayAl_icon;
    private TextView submit;

    /**
     * Stays -1 until a payment label is tapped; ipaySubmit treats any negative value as no method
     * chosen.
     */
    private int ipayType = -1;//默认 1：微信 2：支付宝


    /**
     * Amount tier 1 to 3 taken from the checked radio button; it starts at 3 so submit still has a
     * tier if the group is never changed.
     */
    private int ipayMoney = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_vip);
        initView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleLayout = (RelativeLayout) findViewById(R.id.titlelayout);
        titleLayout.setBackgroundColor(getContext().getResources().getColor(R.color.orange));

        headTitle = (TextView) findViewById(R.id.ct_tv_tbtitle);
        headTitle.setText("支付详情");

        mRadioGroup = (RadioGroup) findViewById(R.id.menu_group);

        ipayWinx = (TextView) findViewById(R.id.ipay_winx);
        ipayAl = (TextView) findViewById(R.id.ipay_alpay);

        ipayWinx_icon = (ImageView) findViewById(R.id.ipay_winx_icon);
        ipayAl_icon = (ImageView) findViewById(R.id.ipay_alpay_icon);

        submit = (TextView) findViewById(R.id.ipay_submit);

        ipayWinx.setOnClickListener(this);
        ipayAl.setOnClickListener(this);
        submit.setOnClickListener(this);

        // The listener fires only on changes, so until the first change the tier is the field's
        // initial value.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                swicthIpay(checkedId);
            }
        });
    }

    @Override
    public BasePresenter<BaseView> initPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Ids other than the three known radio buttons leave ipayMoney unchanged.
     */
    public void swicthIpay(int id) {
        switch (id) {
            case R.id.radio_one:
                ipayMoney = 1;
                break;
            case R.id.radio_two:
                ipayMoney = 2;
                break;
            case R.id.radio_three:
                ipayMoney = 3;
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipay_winx:
                // Both icons are set together on every tap so exactly one option shows as
                // selected.
                ipayWinx_icon.setImageResource(R.drawable.ipay_yes);
                ipayAl_icon.setImageResource(R.drawable.ipay_no);
                ipayType = 1;

                break;
            case R.id.ipay_alpay:
                ipayWinx_icon.setImageResource(R.drawable.ipay_no);
                ipayAl_icon.setImageResource(R.drawable.ipay_yes);
                ipayType = 2;

                break;

            case R.id.ipay_submit:
                ipaySubmit();
                break;
            default:
                break;
        }
    }

    private void ipaySubmit(){

        // Without a tapped payment label, submit only prompts and reports nothing.
        if (ipayType < 0){
            toast("请选择支付方式");
        }else {


            // Shows type and tier joined by a dash. For example, the second label with the first
            // radio button gives "2-1".
            toast(ipayType + "-" + ipayMoney);
        }

    }
}
