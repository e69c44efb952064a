/*
 * Drives the VIP payment screen: submit with no method picked only toasts a prompt, and then each
 * of the two method rows is picked in turn. After each pick the test checks that just that row
 * shows the yes icon and that submit toasts a method-amount pair.
 */
package com.lanvelio.headline.module;

import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IPayVipTest extends AppTest {

    /**
     * Resource id that the ImageView's current drawable was created from, so an icon swap can be
     * asserted by id.
     */
    private static int icon(IPayVipActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Submit needs a method; the chosen amount and method are reported, no payment is made. */
    @Test
    public void chooseAmountAndMethod() {
        IPayVipActivity pay = launch(IPayVipActivity.class, null);
        click(pay, R.id.ipay_submit);
        waitForToast("请选择支付方式");
        ((RadioButton) pay.findViewById(R.id.radio_two)).setChecked(true);
        click(pay, R.id.ipay_winx);
        assertEquals(R.drawable.ipay_yes, icon(pay, R.id.ipay_winx_icon));
        assertEquals(R.drawable.ipay_no, icon(pay, R.id.ipay_alpay_icon));
        click(pay, R.id.ipay_submit);
        // The first number follows the picked method (1 here, 2 after switching to alpay) and the
        // second follows radio_two being checked.
        waitForToast("1-2");
        click(pay, R.id.ipay_alpay);
        assertEquals(R.drawable.ipay_no, icon(pay, R.id.ipay_winx_icon));
        assertEquals(R.drawable.ipay_yes, icon(pay, R.id.ipay_alpay_icon));
        click(pay, R.id.ipay_submit);
        waitForToast("2-2");
    }
}
