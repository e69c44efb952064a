/*
 * Opens the about screen and waits for the version name, then follows the disclaimer row to its
 * screen. It checks that screen's title and body against the disclaimer string resource. It then
 * presses the title-bar back on the disclaimer screen first and the about screen second, and
 * expects each to be finishing.
 */
package com.lanvelio.headline.module.mine;

import android.widget.TextView;

import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutusTest extends AppTest {

    /** The version name, the disclaimer screen under the title bar, back closes each. */
    @Test
    public void aboutShowsVersionAndDisclaimer() {
        AboutusActivity about = launch(AboutusActivity.class, null);
        waitForText(about, R.id.aau_tv_version, "1.0.0");
        click(about, R.id.aau_ll_disclaimer);
        DisclaimerActivity disclaimer = follow(about, DisclaimerActivity.class);
        waitForText(disclaimer, R.id.ct_tv_tbtitle, "免责声明");
        assertEquals(app.getString(R.string.disclaimer), ((TextView) disclaimer.findViewById(R.id.ad_tv_content)).getText().toString());
        click(disclaimer, R.id.ct_ll_back);
        assertTrue(disclaimer.isFinishing());
        click(about, R.id.ct_ll_back);
        assertTrue(about.isFinishing());
    }
}
