/*
 * Robolectric tests drive MainActivity through simulated Bluetooth devices and sensor frames. Each
 * test builds and starts a fresh activity, lets devices come into range or send text frames, and
 * then runs the main looper so the posted callbacks reach the activity. Only after that are its
 * views, toasts and dialogs checked. A frame is a list of graph values, each ended by a semicolon,
 * followed by a comma-separated status part, for example "100;;300;2,85,3,". The helpers at the
 * end share the controller, activity and manager set up before each test, and connectSensor is the
 * starting point of every test that needs a connected sensor.
 */
package com.velnoren.EmersonCATApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Frames reach the activity only when sent on the service and characteristic pair it enabled
     * notifications for, so these two must match that pair.
     */
    private static final UUID SERVICE = UUID.fromString("00035b03-58e6-07dd-021a-08123a000300");
    private static final UUID CHARACTERISTIC = UUID.fromString("00035b03-58e6-07dd-021a-08123a000301");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BleManager manager;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the connect dialog is already showing when a
        // test body begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // get returns one manager per application context, so this is the manager the activity
        // scans with, and devices simulated on it are seen by the activity.
        manager = BleManager.get(activity, new BleManagerConfig());
    }

    @Test
    public void startShowsConnectDialogWithToolbarAsActionBar() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(ContextCompat.getColor(activity, R.color.colorLineGraph),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
        assertTrue(toolbar().getMenu().findItem(R.id.reset_button).isVisible());
        assertNull(chart().getLineData());
    }

    @Test
    public void impressumMenuStartsImpressumActivity() {
        shadowOf(activity).clickMenuItem(R.id.impressum);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImpressumActivity.class.getName(), intent.getComponent().getClassName());
        ImpressumActivity impressum = Robolectric.buildActivity(ImpressumActivity.class, intent).setup().get();
        TextView text = impressum.findViewById(R.id.impressum_text);
        assertEquals(impressum.getString(R.string.impressum_text), text.getText().toString());
    }

    @Test
    public void connectIgnoresOtherDevicesAndConnectsTheSensor() {
        manager.simulateDeviceInRange("00:00:00:00:00:01", "Other");
        connectSensor();
        assertEquals("Connected", text(R.id.status));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(R.drawable.ic_bluetooth_connected, drawableOf(R.id.bluetooth_status));
        assertTrue(ShadowLog.getLogsForTag("ScanEventName").stream().anyMatch(log -> log.msg.equals("other")));
    }

    @Test
    public void frameInPiecesBecomesGraphBatterySpeedAndLeds() {
        BleDevice sensor = connectSensor();
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "100;;300;");
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "2,85,3,");
        idle();
        List<Entry> entries = chart().getLineData().getDataSets().get(0).getEntries();
        assertEquals(3, entries.size());
        float[][] expected = {{1, 100}, {2, 300}, {3, 300}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], entries.get(i).getX(), 0f);
            assertEquals(expected[i][1], entries.get(i).getY(), 0f);
        }
        assertEquals(activity.getString(R.string.battery_value, "85"), text(R.id.battery_view));
        assertEquals(activity.getString(R.string.speed_text, "3"), text(R.id.speed_view));
        assertEquals(R.drawable.leftbutton_off, drawableOf(R.id.left_led));
        assertEquals(R.drawable.middlebutton_green, drawableOf(R.id.middle_led));
        assertEquals(R.drawable.rightbutton_off, drawableOf(R.id.right_led));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connected_cardview).getVisibility());
        // an empty last graph value has no later value to repeat and is skipped
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "5;7;;1,60,2,");
        idle();
        // Two points, not five, so each frame replaces the previous points instead of adding to
        // them.
        assertEquals(2, chart().getLineData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void peakClearsChartButStillUpdatesStatus() {
        BleDevice sensor = connectSensor();
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "100;200;");
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "300;2,85,3,");
        idle();
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "100;1001;5;25,40,7,");
        idle();
        assertNull(chart().getLineData());
        assertEquals(activity.getString(R.string.error_peak_text), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.battery_value, "40"), text(R.id.battery_view));
        assertEquals(activity.getString(R.string.speed_text, "7"), text(R.id.speed_view));
        assertEquals(R.drawable.leftbutton_on, drawableOf(R.id.left_led));
        assertEquals(R.drawable.middlebutton_red, drawableOf(R.id.middle_led));
        assertEquals(R.drawable.rightbutton_on, drawableOf(R.id.right_led));
    }

    @Test
    public void stableTailIsCutWhileTrendKeepsEveryValue() {
        BleDevice sensor = connectSensor();
        StringBuilder stable = new StringBuilder();
        StringBuilder trend = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            stable.append("500;");
            trend.append(i * 5).append(';');
        }
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, stable + "1,85,3,");
        idle();
        assertEquals(20, chart().getLineData().getDataSets().get(0).getEntries().size());
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, trend + "1,85,3,");
        idle();
        assertEquals(40, chart().getLineData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void failedNotificationShowsConnectionError() {
        BleDevice sensor = manager.simulateDeviceInRange("00:00:00:00:00:02", "AVENTICS");
        clickConnect();
        // the sensor drops the link right after accepting it, before notifications are enabled
        for (int task = 0; task < 20 && !text(R.id.status).equals("Connecting..."); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        sensor.simulateConnectionLoss();
        idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_connection_text)));
    }

    @Test
    public void refusedConnectShowsDisconnectedAndRetries() {
        BleDevice sensor = manager.simulateDeviceInRange("00:00:00:00:00:02", "AVENTICS");
        sensor.simulateRefuseConnections(true);
        clickConnect();
        idle();
        assertEquals("Disconnected", text(R.id.status));
        sensor.simulateRefuseConnections(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Connected", text(R.id.status));
    }

    @Test
    public void lostConnectionSearchesAgainAndReconnects() {
        BleDevice sensor = connectSensor();
        int scanned = ShadowLog.getLogsForTag("ScanEventName").size();
        sensor.simulateConnectionLoss();
        idle();
        assertEquals(scanned + 1, ShadowLog.getLogsForTag("ScanEventName").size());
        assertEquals("Connected", text(R.id.status));
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "1;2;3;1,60,2,");
        idle();
        assertEquals(activity.getString(R.string.battery_value, "60"), text(R.id.battery_view));
    }

    @Test
    public void disconnectMenuDisconnectsAndShowsDialogAgain() {
        BleDevice sensor = connectSensor();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(activity).clickMenuItem(R.id.disconnect_button);
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "1;2;3;1,60,2,");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(R.id.battery_view));
    }

    @Test
    public void resetMenuDisablesItemUntilResetIsDone() {
        MenuItem reset = toolbar().getMenu().findItem(R.id.reset_button);
        shadowOf(activity).clickMenuItem(R.id.reset_button);
        assertFalse(reset.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        idle();
        assertTrue(reset.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals("Bluetooth reset finished. Please wait for Graph.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseDisconnectsTheSensor() {
        BleDevice sensor = connectSensor();
        controller.pause();
        sensor.simulateNotification(SERVICE, CHARACTERISTIC, "1;2;3;1,60,2,");
        idle();
        assertEquals("", text(R.id.battery_view));
    }

    /**
     * The sensor is added with spaces and capitals in its name, which normalization turns into
     * "aventics". The helper then clicks Connect and runs the looper so that discovery, connection
     * and notification setup are handled.
     */
    private BleDevice connectSensor() {
        BleDevice sensor = manager.simulateDeviceInRange("00:00:00:00:00:02", " AVENTICS ");
        clickConnect();
        idle();
        return sensor;
    }

    private void clickConnect() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Runs the tasks due now on the main looper, where every simulated callback is posted. Delayed
     * retries need idleFor instead.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.custom_toolbar);
    }

    private LineChart chart() {
        return activity.findViewById(R.id.graphchart);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id that the ImageView's drawable was created from, so LED and Bluetooth
     * icons can be compared with R.drawable ids.
     */
    private int drawableOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
