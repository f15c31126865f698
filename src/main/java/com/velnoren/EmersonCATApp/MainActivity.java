package com.velnoren.EmersonCATApp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerConfig;
import com.idevicesinc.sweetblue.DeviceReconnectFilter;
import com.idevicesinc.sweetblue.DeviceStateListener;
import com.idevicesinc.sweetblue.DiscoveryListener;
import com.idevicesinc.sweetblue.NotificationListener;
import com.idevicesinc.sweetblue.ReconnectFilter;
import com.idevicesinc.sweetblue.ResetListener;
import com.idevicesinc.sweetblue.ScanFilter;
import com.idevicesinc.sweetblue.utils.BleSetupHelper;
import com.idevicesinc.sweetblue.utils.Interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    public static final String EXTRA_MAC_ADDRESS = "mac_address";

    /**
     * These UUIDs are the service and characteristic whose notifications carry the graph frames.
     */
    private static final UUID UUID_SERVICE = UUID.fromString("00035b03-58e6-07dd-021a-08123a000300");
    private static final UUID UUID_CHARACTERISTIC = UUID.fromString("00035b03-58e6-07dd-021a-08123a000301");

    /* alle Werte, die im Graph überprüft werden */
    private static final int GRAPH_CHECK = 25;
    /* ab hier werden Werte nichtmehr als Stable erkannt */
    private static final int GRAPH_HYSTERESE = 3;
    /* hier wird der stable-Wert im Graph umgesetzt (letzten Werte schneiden) */
    private static final int GRAPH_TOBECUT = 10;

    /**
     * A single manager instance is used for scanning, connecting and resetting.
     */
    private BleManager bluetoothManager;
    private MenuItem resetButton;
    /**
     * This holds notification pieces across callbacks until a full frame has arrived. The
     * notification listener fills it.
     */
    private StringBuilder stringBuffer;
    private AlertDialog dialog;
    private Context context;
    /**
     * This becomes true after the first frame is drawn, so the one-time chart setup is not
     * repeated.
     */
    private boolean graphInitialized = false;

    /* Objects inside of layout */
    @BindView(R.id.graphchart) LineChart graphChart;
    @BindView(R.id.bluetooth_status) ImageView bluetoothStatus;
    @BindView(R.id.custom_toolbar) Toolbar customToolbar;
    @BindView(R.id.left_led) ImageView leftLED;
    @BindView(R.id.middle_led) ImageView middleLED;
    @BindView(R.id.right_led) ImageView rightLED;
    @BindView(R.id.status) TextView statusView;
    @BindView(R.id.speed_view) TextView speedView;
    @BindView(R.id.battery_view) TextView batteryView;
    @BindView(R.id.progressbar) ProgressBar progressBar;
    @BindView(R.id.connected_cardview) CardView connectedCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView, because the bound views exist only after
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /* Context */
        context = this;
        /* Knife to bind objects with layout */
        ButterKnife.bind(this);

        /* Toolbar */
        setSupportActionBar(customToolbar);

        /* Bluetooth-Manager */
        bluetoothManager = BleManager.get(this, new BleManagerConfig());

        /* Buffer to read data */
        stringBuffer = new StringBuilder();

        /* Dialog in the beginning */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pressing the button starts the scan and shows the searching state.
        builder.setView(R.layout.dialog_connect)
                .setPositiveButton(R.string.alertdialog_buttontext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        connectToDevice();
                        /* shows "Searching..." */
                        statusView.setText(R.string.searching_text);
                        /* Progressbar visible */
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
        // The dialog is built once and reused: the disconnect menu item shows it again to start a
        // new scan.
        dialog = builder.create();
        // The dialog cannot be cancelled, so scanning only ever starts from its button.
        dialog.setCancelable(false);
        // getButton only returns the button after show(), so colouring it has to come after this
        // call.
        dialog.show();

        /* Button Color of first Dialog */
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.colorLineGraph));

        /* Removes the title */
        setTitle("");
        /* Set Color of LineChart when no Data set */
        graphChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorActivityBackground));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Connections and scanning do not outlast a pause of the activity.
        bluetoothManager.disconnectAll();
        bluetoothManager.stopScan();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /* get Menu which is created inside /res/menu/menu.xml */
        getMenuInflater().inflate(R.menu.menu, menu);

        /* to link the Reset-Button */
        resetButton = menu.findItem(R.id.reset_button);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /* get Items */
        switch (item.getItemId()) {
            case R.id.impressum:
                /* Start Activity Impressum */
                Intent intent = new Intent(this, ImpressumActivity.class);
                startActivity(intent);
                break;
            // removeAllDevicesFromCache is needed so the next scan rediscovers the device and
            // attaches fresh listeners to it.
            case R.id.disconnect_button:
                /* Disconnect and remove all cached devices. */
                bluetoothManager.disconnectAll();
                // This stops every scan, not only the one started with scanFilter.
                bluetoothManager.stopAllScanning();
                bluetoothManager.removeAllDevicesFromCache();
                /* Show the user a dialog screen where they can start scanning again and select a new device */
                dialog.show();
                break;
            // While the reset runs, the reset button is disabled so it cannot be started twice.
            // The listener enables the button again.
            case R.id.reset_button:
                Toast.makeText(context, R.string.info_ble_reconnect, Toast.LENGTH_SHORT).show();
                /* reset the BLE manager */
                resetBleManager();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reset the ble manager when android can't handle the bluetooth connection correctly.
     */
    private void resetBleManager() {
        /* disable reset button while resetting */
        resetButton.setEnabled(false);
        /* set visible progress bar */
        progressBar.setVisibility(View.VISIBLE);

        /* reset bluetooth-manager and get event back when finished */
        bluetoothManager.reset(new ResetListener() {
            @Override
            public void onEvent(ResetEvent resetEvent) {
                /* enable reset button when resetting finished */
                resetButton.setEnabled(true);
                /* set Progress bar invisible */
                progressBar.setVisibility(View.GONE);

                Toast.makeText(context, "Bluetooth reset finished. Please wait for Graph.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes sure Bluetooth is enabled and then starts scanning for the device.
     */
    private void connectToDevice() {
        // Scanning starts only after Bluetooth was enabled successfully. If enabling fails, no
        // scan is started and the status keeps showing "Searching...".
        BleSetupHelper.runEnabler(bluetoothManager, this, result -> {
            if (result.getSuccessful()) {

                /* Start scanning with the specified time-interval until our filter is found */
                bluetoothManager.startScan(Interval.INFINITE, scanFilter, discoveryListener);
            }
        });
    }

    /* Used just for scanning for the desired device. Once it's found, stop scanning */
    final ScanFilter scanFilter = new ScanFilter() {
        // A match acknowledges the device and ends the scan. Every other device is logged and
        // ignored.
        @Override
        public Please onEvent(ScanEvent event) {
            Log.e("ScanEventName", event.name_normalized());
            /* acknowledge this device and stop scanning */
            return Please.acknowledgeIf(event.name_normalized().equals("aventics")).thenStopScan();
        }
    };

    /* Reacts to finding or un-finding any device, according to the scan filter above (AVENTICS). */
    final DiscoveryListener discoveryListener = new DiscoveryListener() {
        // The name is checked here as well as in the scan filter. Only a device named "aventics"
        // gets listeners attached and a connect call.
        @Override
        public void onEvent(DiscoveryEvent e) {
            /* get device when its discovered and the name is equal aventics */
            if (e.was(LifeCycle.DISCOVERED) && e.device().getName_normalized().equals("aventics")) {

                /* Stop scanning once we find a matching device */
                bluetoothManager.stopScan(scanFilter);

                /* Grab the device from the event */
                BleDevice device = e.device();

                /* Register a listener to take action when the various connection states occur*/
                device.setListener_State(new DeviceStateListener() {
                    // Several of the branches below can fire for one event, and the later ones
                    // overwrite the status text and icon set by the earlier ones.
                    @Override
                    public void onEvent(StateEvent e) {
                        /* check for new state */
                        if (e.didEnterAny(BleDeviceState.CONNECTING)) {
                            /* shows a connecting symbol */
                            statusView.setText(R.string.connecting_text);
                            /* Progressbar visible */
                            progressBar.setVisibility(View.VISIBLE);
                            /* set image that shows disabled bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_disabled));
                        }
                        /* when device disconnected */
                        if (e.didEnterAny(BleDeviceState.DISCONNECTED)) {
                            /* remove all devices from cache */
                            bluetoothManager.removeAllDevicesFromCache();
                            /* start scanning */
                            connectToDevice();
                            /* shows "Searching..." */
                            statusView.setText(R.string.searching_text);
                            /* Progressbar visible */
                            progressBar.setVisibility(View.VISIBLE);
                            /* set image that shows disabled bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_disabled));
                        }
                        /* when reconnection started */
                        if (e.didEnterAny(BleDeviceState.RECONNECTING_SHORT_TERM)) {
                            /* shows reconnect-message */
                            statusView.setText(R.string.reconnecting_text);
                            /* Progressbar visible */
                            progressBar.setVisibility(View.VISIBLE);
                            /* set image that shows searching bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_searching));
                        }
                        /* when device is reconnecting for a longer time */
                        if (e.didEnterAny(BleDeviceState.RECONNECTING_LONG_TERM)) {
                            /* shows reconnect-message */
                            statusView.setText(R.string.reconnecting_text);
                            /* Progressbar visible */
                            progressBar.setVisibility(View.VISIBLE);
                            /* set image that shows searching bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_searching));
                        }
                        /* device can be connected with */
                        if (e.didEnterAny(BleDeviceState.CONNECTING_OVERALL)) {
                            /* shows connecting text */
                            statusView.setText(R.string.connecting_text);
                            /* Progressbar visible */
                            progressBar.setVisibility(View.VISIBLE);
                            /* set image that shows searching bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_searching));
                        }
                    }
                });

                /* register a listener to take action when a ble-request produces some results */
                device.setListener_Notification(new NotificationListener() {
                    @Override
                    public void onEvent(NotificationEvent e) {
                        if (e.wasSuccess()) {
                            Log.i("Notify", "Data: " + e.data_utf8());
                            /* put data into buffer */
                            stringBuffer.append(e.data_utf8());
                            /* get data as a String */
                            String strBuilderString = String.valueOf(stringBuffer);
                            /* check the data if it matches our requirements (at least 3 commas) */
                            if (strBuilderString.matches("(.*,.*){3}")) {
                                /* set Graph with data */
                                setGraphData(strBuilderString);
                                /* set ConnectedCardView visible */
                                connectedCardView.setVisibility(View.VISIBLE);
                                /* Clear/Reset the buffer */
                                stringBuffer.setLength(0);
                            }
                        } else {
                            Toast.makeText(context, R.string.error_connection_text, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                /* Handle failed and lost connections */
                device.setListener_Reconnect(new DeviceReconnectFilter() {
                    @Override
                    /* This callback gets called whenever a connection fails. */
                    public ConnectFailPlease onConnectFailed(ConnectFailEvent connectFailEvent) {
                        // Views are updated through runOnUiThread, so this is correct on whatever
                        // thread the callback arrives.
                        runOnUiThread(() -> {
                            /* Show in UI that are not connected */
                            statusView.setText(R.string.disconnected_text);
                            /* Disable Progressbar */
                            progressBar.setVisibility(View.GONE);
                            /* set image that shows disabled bluetooth */
                            bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_disabled));
                        });
                        /* Always try to reconnect the device */
                        return ConnectFailPlease.retry();
                    }

                    @Override
                    /* This callback gets called after a connection is lost. */
                    public ConnectionLostPlease onConnectionLost(ConnectionLostEvent connectionLost) {
                        // The UI is changed only when isForAny() holds.
                        if (connectionLost.isForAny()) {
                            runOnUiThread(() -> {
                                /* Show in UI that are not connected */
                                statusView.setText(R.string.disconnected_text);
                                /* Disable Progressbar */
                                progressBar.setVisibility(View.GONE);
                                /* set image that shows disabled bluetooth */
                                bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_disabled));
                            });
                        }
                        // The library does not retry after a lost connection. Recovery goes
                        // through the DISCONNECTED branch of the state listener, which clears the
                        // cache and scans from scratch.
                        return ConnectionLostPlease.stopRetrying();
                    }
                });

                /* Connect the device */
                e.device().connect(connectEvent -> {
                    /* check if first event is success */
                    if (connectEvent.wasSuccess()) {
                        /* shows "connected" */
                        statusView.setText(R.string.connected_text);
                        /* disable progressbar */
                        progressBar.setVisibility(View.GONE);
                        /* set image that shows connected bluetooth */
                        bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_connected));

                        Log.e("ConnectedWith: ", connectEvent.device().getName_normalized());

                        /* Once we've successfully connected, we can enable notification-callbacks to be notified whenever the characteristic
                         * has changed on the device */
                        connectEvent.device().enableNotify(UUID_SERVICE, UUID_CHARACTERISTIC, notifyEvent -> {
                            // Each notification also reaches the notification listener above, which
                            // buffers and parses it, so this listener only reports a failure.
                            if (!notifyEvent.wasSuccess()) {
                                Toast.makeText(context, R.string.error_connection_text, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Function that prepares the graph and fills it with data, and shows battery, speed and LED status.
     *
     * @param graphData gets the data to fill in the graph
     */
    private void setGraphData(String graphData) {

        // This is called for every complete frame, so everything here runs once per frame.
        graphChart.setHardwareAccelerationEnabled(true);

        /* disable progress bar */
        progressBar.setVisibility(View.GONE);
        /* show connected icon */
        connectedCardView.setVisibility(View.VISIBLE);

        /* split data; the last part holds the status values */
        String[] currentValues = graphData.split(";");
        // The last ';'-part is the status and is left out of the graph. String.split drops
        // trailing empty strings, so a frame ending in ";" treats its last non-empty part as the
        // status. Without any ';', the graph list is empty and only the status is read.
        List<Entry> currentValuesList = parseCoordinates(Arrays.asList(currentValues).subList(0, currentValues.length-1));

        /* check if one entry is too high (peak) */
        for (Entry entry : currentValuesList) {
            // One value above 1000 discards the whole frame's graph and leaves the chart empty
            // with the peak message. The status fields below are still updated.
            if (entry.getY() > 1000) {
                Toast.makeText(context, R.string.error_peak_text, Toast.LENGTH_LONG).show();
                graphChart.clear();
                graphChart.setNoDataText(getResources().getString(R.string.error_peak_text));
                currentValuesList.clear();
                break;
            }
        }

        if (!currentValuesList.isEmpty()) {
            /* =========== Initialize Graph =========== */
            LineDataSet currentValuesDataSet = new LineDataSet(currentValuesList, "Sensor-Graph");
            currentValuesDataSet.setColor(ContextCompat.getColor(context, R.color.colorLineGraph));
            currentValuesDataSet.setDrawCircles(false);
            currentValuesDataSet.setLineWidth(3);

            LineData currentValuesLineData = new LineData(currentValuesDataSet);

            // This axis and touch setup runs only on the first frame that is drawn.
            // setVisibleYRange fixes the visible span at 910 units.
            if (!graphInitialized) {
                graphChart.setVisibleYRange(910, 910, YAxis.AxisDependency.LEFT);
                graphChart.setDoubleTapToZoomEnabled(false);
                graphChart.setTouchEnabled(false);
                graphChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                graphChart.getAxisLeft().setSpaceTop(0f);
                graphChart.getAxisRight().setSpaceTop(0f);
                graphChart.getAxisRight().setEnabled(false);
                Description desc = new Description();
                desc.setText("");
                graphChart.setDescription(desc);
                graphInitialized = true;
            }

            // Labels, data and value drawing are set on every frame, because setData replaces the
            // previous LineData.
            graphChart.getXAxis().setDrawLabels(false); // no axis labels
            graphChart.getAxisLeft().setDrawLabels(false); // no y-axis labels
            graphChart.setData(currentValuesLineData); // set the data
            graphChart.getLineData().setDrawValues(false);
            graphChart.invalidate(); // refresh
        }

        /* Battery-Status */
        String[] statusValues = currentValues[currentValues.length-1].split(",");

        String batteryStatus = statusValues[1];
        batteryView.setText(getString(R.string.battery_value, batteryStatus));

        /* Speed-Status */
        String speedStatus = statusValues[2];
        speedView.setText(getString(R.string.speed_text, speedStatus));

        /* get last status of LED's */
        String statusLED = statusValues[0];
        /* set Image for LED's which turned on and off also
         * (status bits: 1 = right on, 2 = green, 4 = yellow, 8 = red, 16 = left on) */
        switch (statusLED) {
            case "1":
                /* (OFF) 1st Button |  OFF (2nd Button)  |   ON (3rd Button) */
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_off, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "2":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_green, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "3":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_green, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "4":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_yellow, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "5":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_yellow, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "8":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_red, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "9":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_off, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_red, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "18":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_green, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "19":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_green, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "20":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_yellow, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "21":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_yellow, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
            case "24":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_red, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_off, null));
                break;
            case "25":
                leftLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.leftbutton_on, null));
                middleLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.middlebutton_red, null));
                rightLED.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rightbutton_on, null));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Connections are dropped before the activity is torn down.
        bluetoothManager.disconnectAll();
        super.onDestroy();
    }

    /**
     * Function that converts the values into chart entries. While the last GRAPH_CHECK values are stable,
     * the last GRAPH_TOBECUT values are cut off. If there is a trend, it will return all Values.
     *
     * @param values entries in chart
     * @return List<Entry> prepared entries in the chart
     */
    private List<Entry> parseCoordinates(List<String> values) {
        List<Entry> entries = new ArrayList<>();
        boolean isLastGraphStable = true; // variable to check if there will be a trend in chart

        /* walk from the last value to the first; empty values repeat the following value */
        for (int i = values.size() - 1; i >= 0; i--) {
            String value = values.get(i);
            int y = 0;


            // An empty field, as in "5;;7", repeats the next later value, so "5;;7" plots 5, 7, 7.
            // Empty fields at the very end have no later value and are skipped, so the list can
            // hold fewer entries than values. A non-empty field that is not an integer makes
            // parseInt throw NumberFormatException.
            if (value.length() > 0) {
                y = Integer.parseInt(value);
            } else {
                if (entries.size() > 0) {
                    y = (int) entries.get(0).getY();
                } else {
                    continue;
                }
            }
            // The walk runs backwards, so inserting at index 0 keeps the entries in ascending x
            // order. x is the 1-based position in the list passed to this call.
            entries.add(0, new Entry(i + 1, y));

            /* Within the last GRAPH_CHECK values, a step of GRAPH_HYSTERESE or more means there is a trend.
             * Otherwise the stable end is cut off and the rest is parsed again.
             */
            if ((i + 1) > values.size() - GRAPH_CHECK && (i + 1) < values.size()) {
                // entries.get(0) is the value just added and entries.get(1), when skipped empty
                // fields left one, is the one right after it in time, so this compares neighbouring
                // samples.
                if (entries.size() > 1 && Math.abs(entries.get(1).getY() - y) >= GRAPH_HYSTERESE) {
                    isLastGraphStable = false;
                }
            } else {
                // This branch is reached once the walk leaves the window with no trend found. The
                // entries built so far are then thrown away and the list, shortened by 10, is
                // parsed again, where its own last 25 values are checked. Example: 100 flat values
                // are cut to 90, 80 and so on down to 20. At 20 every index lies inside the
                // window, so no further cut happens and 20 entries come back.
                if ((i + 1) < values.size() && isLastGraphStable && values.size() >= GRAPH_TOBECUT) {
                    return parseCoordinates(values.subList(0, values.size() - GRAPH_TOBECUT));
                }
            }


        }
        return entries;
    }

}
