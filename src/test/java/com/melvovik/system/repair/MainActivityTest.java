/*
 * Drives the main activity under Robolectric, where posted work and delayed handlers run only when
 * idle advances the main looper's clock. Each test starts a fresh activity through start() and
 * then clicks views, reads texts from the window or the latest dialog, sends fake battery
 * broadcasts, and checks which activities were started. Some tests seed or read the "j"
 * preferences file that scan and the History tab share. The timing in the ad and scan tests rests
 * on the stub interstitial's one-second delays and on scan's 300 ms steps.
 */
package com.melvovik.system.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start, resume and visible, so views are laid out
     * and the first tab page exists.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs every task due within the given time; idle(0) runs only what is already due, such as
     * delivered broadcasts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fails with a cast or null error if the id is not a TextView in that view tree.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startsWithThreeTabsThatShowTheirPages() {
        start();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"Fix Error(s)", "History", "About"};
        Class<?>[] pages = {FixFragment.class, HistoryFragment.class, AboutFragment.class};
        assertEquals("System Repair", activity.getSupportActionBar().getTitle());
        assertEquals(3, tabs.getTabCount());
        // from the last tab back, so that each choice moves away from the tab chosen before
        for (int i = 2; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            idle(0);
            Fragment shown = null;
            // The pager marks only its primary page as visible to the user, so the last match is
            // the page shown.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page.getUserVisibleHint()) shown = page;
            }
            assertEquals(pages[i], shown.getClass());
            // Only the About page's first child is checked.
            if (i == 2) {
                assertEquals("System Repair", ((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
            }
        }
    }

    @Test
    public void fixTabShowsTheDeviceLines() {
        start();
        View tab = screen();
        assertEquals("OS Version: " + System.getProperty("os.version"), text(tab, R.id.textView_OsVersion));
        assertEquals("SDk Version: " + Build.VERSION.SDK, text(tab, R.id.textView_Sdk));
        assertEquals("Device Name: " + Build.DEVICE, text(tab, R.id.textView_Device));
        assertEquals("Device Model: " + Build.MODEL, text(tab, R.id.textView_Model));
        assertEquals("Product: " + Build.PRODUCT, text(tab, R.id.textView_Product));
    }

    @Test
    public void moreInfoShowsTheSystemInfoAndBackClosesIt() {
        start();
        click(R.id.button_MoreInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String info = text(dialog.getWindow().getDecorView(), R.id.result_dialog_Textview);
        // Passing the whole text as the message shows it when the check fails.
        assertTrue(info, info.startsWith("System Repair"));
        assertTrue(info, info.contains("●MODEL : " + Build.MODEL));
        assertTrue(info, info.contains("●SDK VERSION : " + Build.VERSION.SDK_INT));
        dialog.findViewById(R.id.info_dialog_back_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    private void send(Intent intent) {
        activity.sendBroadcast(intent);
        idle(0);
    }

    private Intent battery(int health, int status, int voltage) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
    }

    private Object image(int drawable) {
        // Drawables loaded from one resource share a ConstantState, so assertSame on these proves
        // which resource an ImageView shows.
        return activity.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void batteryBroadcastsFillTheBatteryDialog() {
        start();
        click(R.id.button_BatteryInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = (TextView) dialog.findViewById(R.id.textView_BatteryInfo);
        ImageView image = (ImageView) dialog.findViewById(R.id.imageView_batteryHealt);

        // charging overrides the image that health picked
        send(battery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING, 4200));
        // 4200 is shown as "4.2 V", so the voltage extra is divided by 1000.
        assertEquals("\n●Battery Health : GOOD\n●Battery Voltage: 4.2 V\n●Battery Status: CHARGING", text.getText().toString());
        assertSame(image(R.drawable.battery_charge), image.getBackground().getConstantState());

        // discharging keeps it
        send(battery(BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_DISCHARGING, 3700));
        assertTrue(text.getText().toString().contains("OVER HEAT"));
        assertSame(image(R.drawable.battery_warning), image.getBackground().getConstantState());

        // no extras: empty health and status, 0.0 V, the image left as it was
        send(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // A missing voltage extra counts as 0, and unknown health or status leave their labels
        // empty.
        assertEquals("\n●Battery Health : \n●Battery Voltage: 0.0 V\n●Battery Status: ", text.getText().toString());
        assertSame(image(R.drawable.battery_warning), image.getBackground().getConstantState());

        dialog.findViewById(R.id.info_dialog_back_btn).performClick();
        assertFalse(dialog.isShowing());
        // closing the dialog, or leaving the screen with it open, stops the listening
        idle(0);
        assertFalse(listensToBattery());
        click(R.id.button_BatteryInfo);
        assertTrue(listensToBattery());
        // Destroying the activity while the dialog is open must also unregister the receiver.
        controller.pause().stop().destroy();
        idle(0);
        assertFalse(listensToBattery());
    }

    private boolean listensToBattery() {
        // Counts the receivers registered on the application for the battery action.
        return !shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty();
    }

    @Test
    public void startOpensTheScanAtOnceOrAfterTheLoadedInterstitial() {
        start();
        // the interstitial is still loading
        click(R.id.button_start);
        // getNextStartedActivity consumes the intent, so a later call returns null until another
        // start happens.
        assertEquals(scan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stub interstitial reports loaded 1000 ms after loadAd, which this wait covers.
        idle(1000);
        // now it is loaded and shown first
        click(R.id.button_start);
        // A loaded ad is shown instead, and the scan starts only when the stub closes the ad 1000
        // ms later.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1000);
        assertEquals(scan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedScansAddTheirDatesToTheHistoryTab() {
        start();
        click(R.id.button_start);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        scan first = Robolectric.buildActivity(scan.class, intent).setup().get();
        // setup() already ran the first step, which was posted in onCreate.
        assertEquals("Scanning... 10%", text(first.getWindow().getDecorView(), R.id.textView_status));
        // 3000 ms covers the 2700 ms the scan needs to reach 100.
        idle(3000);
        assertEquals("Scan done: " + first.startDate, text(first.getWindow().getDecorView(), R.id.textView_status));
        // a scan closed before it ends adds nothing
        Robolectric.buildActivity(scan.class, intent).setup().destroy();
        idle(3000);
        scan second = Robolectric.buildActivity(scan.class, intent).setup().get();
        idle(3000);
        // The History view on the main screen shows both dates because saveScanDate pushes the
        // full string to it; the destroyed scan added nothing between them.
        assertEquals(first.startDate + "\n" + second.startDate + "\n", text(screen(), R.id.textView_history));
    }

    @Test
    public void clearEmptiesTheHistory() {
        // Seeded before start(), so the History tab reads this value when its view is created.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("j", Context.MODE_PRIVATE);
        prefs.edit().putString("SaveScanDate", "earlier scan\n").commit();
        start();
        assertEquals("earlier scan\n", text(screen(), R.id.textView_history));
        click(R.id.button_clear);
        assertEquals("", text(screen(), R.id.textView_history));
        // A null default would come back if the key were removed, so "" shows it was stored as
        // empty.
        assertEquals("", prefs.getString("SaveScanDate", null));
    }
}
