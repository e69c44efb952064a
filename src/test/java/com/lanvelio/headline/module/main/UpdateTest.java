/*
 * Drives MainActivity's in-app update prompt under Robolectric. One test edits the served data so
 * it advertises a higher version code, then follows the dialog through download and install. The
 * other passes parsed UpdateBean objects straight to updateVersion to check which codes raise a
 * dialog and how a forced update looks. Both tests find the prompt among the shown dialogs by its
 * title view.
 */
package com.lanvelio.headline.module.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvelio.headline.AppTest;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.bean.UpdateBean;
import com.lanvelio.headline.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * Searches every dialog Robolectric has recorded as shown and returns the first that has a
     * txt_title view. It returns null when none does, which the first test's waitUntil polls for.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.txt_title) != null) return d;
        }
        return null;
    }

    /** A newer version shows "版本升级"; OK downloads it with the progress notification, then installs. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // The served JSON is edited before launch so the version block reports code "2". That is
        // above the installed code 1, which is what makes MainActivity offer the update.
        serveData(d -> {
            JsonObject v = d.getAsJsonObject("version");
            v.addProperty("name", "1.1.0");
            v.addProperty("code", "2");
        });
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> updateDialog() != null);
        Dialog dlg = updateDialog();
        assertEquals("版本升级", ((TextView) dlg.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("修复已知问题\n优化阅读体验", ((TextView) dlg.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.btn_neg).getVisibility());
        dlg.findViewById(R.id.btn_pos).performClick();
        assertDownloadStarted();
        Intent install = nextStarted(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the fully written package, so its file length has to
        // equal 256 * 1024 bytes.
        assertEquals(256 * 1024, new java.io.File(install.getData().getPath()).length());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the download has finished and the install intent has been started, no progress
        // notification may remain.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** Only a code above the installed versionCode (1) is offered; a forced update has no cancel button. */
    @Test
    public void versionCodeAndForcedUpdate() {
        MainActivity main = launch(MainActivity.class, null);
        // Code "1" equals the installed versionCode and raises no dialog, so a code must be
        // strictly greater to be offered.
        main.updateVersion(Utils.fromJson("{\"code\":\"1\",\"des\":\"x\",\"is_update\":\"0\"}", UpdateBean.class));
        assertNull(updateDialog());
        main.updateVersion(Utils.fromJson("{\"code\":\"2\",\"des\":\"x\",\"is_update\":\"1\"}", UpdateBean.class));
        Dialog dlg = updateDialog();
        assertEquals(View.GONE, dlg.findViewById(R.id.btn_neg).getVisibility());
        // An is_update of "1" hides the cancel button and makes the dialog non-cancelable, so back
        // cannot dismiss it.
        assertFalse(shadowOf(dlg).isCancelable());
    }
}
