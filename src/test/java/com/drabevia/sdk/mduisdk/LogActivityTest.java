/*
 * Checks that the log viewer lists Logger's lines, filters them by tag as the user types and
 * clears them. Logger writes into the static AdManager.logList only while AdManager.logEnabled is
 * true. The viewer renders that list into one TextView and the clear button empties it.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The log viewer shows Logger's lines, filters them by tag and clears them. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest extends SdkTestBase {

    @Test
    public void showsFiltersAndClearsTheLog() {
        // The list is static, so it is cleared first and logging is switched on, leaving only the
        // two lines below.
        AdManager.logList.clear();
        AdManager.logEnabled = true;
        Logger.info("CplWeb", "apkName:game.apk");
        Logger.error("HttpsUtils", "responseCode:200");
        LogActivity viewer = Robolectric.buildActivity(LogActivity.class).setup().get();
        TextView log = viewer.findViewById(R.id.tv_log);
        // Each entry is shown as "tag: message" plus a newline, in the order logged.
        assertEquals("CplWeb: apkName:game.apk\nHttpsUtils: responseCode:200\n", log.getText().toString());

        ((EditText) viewer.findViewById(R.id.et_tag)).setText("cplweb");
        assertEquals("CplWeb: apkName:game.apk\n", log.getText().toString());

        // Clearing empties the shared list as well as the view.
        viewer.findViewById(R.id.mdtec_tv_log).performClick();
        assertEquals("", log.getText().toString());
        assertTrue(AdManager.logList.isEmpty());
    }
}
