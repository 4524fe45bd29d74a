package com.jallalor.cly4g;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.utils.Config;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.standin.Cly4gArea;
import com.jallalor.standin.Cly4gDeviceStandIn;
import com.jallalor.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the 4G device tests share: the stand-in server, the phone's Bluetooth and GPS on (in Beijing)
 * with the permissions granted, the user "u1" (guid "g1") signed in from the launcher with the car
 * "car1", which the main screen has saved, and the devices powered on.
 */
public abstract class Cly4gTestBase {
    protected StandInServer server;
    protected Cly4gArea area;
    protected Application app;
    /** The main screen that sign-in opened. */
    protected MainActivity home;
    private final List<Cly4gDeviceStandIn> devices = new ArrayList<>();

    @Before
    public void setUpPhone() {
        server = StandInServer.start();
        area = server.area(Cly4gArea.class);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        try {
            // Screens of earlier tests, never destroyed, stay subscribed to the default EventBus: each test gets its own.
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppHost.locate(39.9, 116.4);
        area.addVehicle("u1", "car1", "京A12345", "我的朗逸", "大众", "VIN0001");
        home = AppHost.signIn("u1", "g1");
        AppHost.waitFor(() -> SharedFileUtils.getVehicleMessage() != null);
    }

    @After
    public void tearDownDevices() {
        // The screens end with the test (as with the app's process), so no answer they await reaches the next test.
        for (Activity screen : new ArrayList<>(AppActivityManager.getInstance().getActs())) {
            if (screen.getApplication() == app) {
                lifecycle(screen).destroy();
            }
        }
        DataTransfer4GPlugin.getInstance().finish();
        for (Cly4gDeviceStandIn device : devices) {
            device.powerOff();
        }
    }

    protected Cly4gDeviceStandIn powerOn(String sn) {
        area.addDevice(sn);
        Cly4gDeviceStandIn device = Cly4gDeviceStandIn.powerOn(sn);
        devices.add(device);
        return device;
    }

    /** Android's part: the controller that drives this screen's lifecycle. */
    protected static ActivityController<?> lifecycle(Activity screen) {
        return (ActivityController<?>) ReflectionHelpers.getField(Shadow.extract(screen), "controller");
    }

    /** Runs discovery until the powered device is found. */
    protected void discover() {
        BluetoothConnect.getInstance().setAppContext(app).startDiscovery();
        AppHost.waitFor(() -> !BluetoothConnect.getInstance().getFoundDevices().isEmpty());
    }

    /** Connects the app to the powered device as the connect screen does (after discovery found it). */
    protected void connect(String sn) {
        discover();
        List<String> codes = new ArrayList<>();
        DataTransfer4GPlugin.getInstance().connectBluetooth(sn, app, false, false, (code, reason) -> codes.add(code));
        AppHost.waitFor(() -> codes.contains(DataTransfer4GPlugin.CODE_CONNECTED));
    }

    /** What the system reports while discovery runs: a device nearby with this name. */
    protected void found(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** True once the screen's handler (the field of that name) holds a message `what` (its delayed retry). */
    protected static boolean queued(Object screen, String handlerField, int what) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(handlerField);
            field.setAccessible(true);
            return ((android.os.Handler) field.get(screen)).hasMessages(what);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's car, made the user's default, is saved by the main screen (as on a bind's vehicleDefInfoUpdate). */
    protected VehicleListBean saveVehicle(String carSequence) {
        Map<String, Object> car = area.vehicles.get(carSequence);
        area.defaults.put("u1", carSequence);
        org.greenrobot.eventbus.EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        AppHost.waitFor(() -> {
            VehicleListBean saved = SharedFileUtils.getVehicleMessage();
            return saved != null && carSequence.equals(saved.getCarSequence()) && java.util.Objects.equals(car.get("sn"), saved.getSn())
                    && ((Number) car.get("deviceType")).intValue() == saved.getDeviceType();
        });
        return SharedFileUtils.getVehicleMessage();
    }

    /** car1 bound to the 4G device sn (deviceType 2), saved as the default vehicle. */
    protected VehicleListBean bound4g(String sn) {
        return bound(sn, 2);
    }

    /** car1 bound, as the server holds it, to the device sn of this type (1: 2G, 2: 4G), saved as the default vehicle. */
    protected VehicleListBean bound(String sn, int deviceType) {
        area.addDevice(sn).put("carSequence", "car1");
        area.vehicles.get("car1").put("sn", sn);
        area.vehicles.get("car1").put("deviceType", deviceType);
        return saveVehicle("car1");
    }

    /** A map of the keys and values given in turn. */
    protected static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Opens a dashboard shortcut for car1 with the 2G device sn (deviceType 1). */
    protected <T extends Activity> T openFor2gDevice(String sn, int shortcut, Class<T> screen) {
        return openFromDashboard(sn, 1, shortcut, screen);
    }

    /** Opens a dashboard shortcut: car1 holds the device sn of the type given, and 车里眼 opens its dashboard. */
    protected <T extends Activity> T openFromDashboard(String sn, int deviceType, int shortcut, Class<T> screen) {
        bound(sn, deviceType);
        home.findViewById(R.id.tvMainCly4g).performClick();
        Activity dashboard = AppHost.launchNext(Cly4gDeviceNewActivity.class);
        Config.LastClick = 0;
        dashboard.findViewById(shortcut).performClick();
        return AppHost.launchNext(screen);
    }
}
