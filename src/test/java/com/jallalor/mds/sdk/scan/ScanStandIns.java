/*
 * Sets up what a diagnostic scan runs on. libraries() grants storage and Bluetooth permissions,
 * initialises the SDK, unpacks the VIN-to-brand database and creates an empty program file for
 * each of five program types. connect() calls libraries(), wires one DataTransferService into
 * ProtocolSo and into BluetoothConnect, powers on a VCI with the fixed serial and a named car, and
 * runs the clock until BluetoothConnect reports a connection. disconnect() undoes the connection
 * and powers the box off, and runUntil() is the clock-driving wait shared by the scan tests.
 */
package com.jallalor.mds.sdk.scan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.jallalor.cbb.utils.UnzipAssets;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.standin.StandInCar;
import com.jallalor.standin.VciStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What a scan runs on: the libraries and programs on the phone, and a car behind a connected VCI. */
public class ScanStandIns {
    /**
     * The same serial is given to the powered-on box and to BluetoothConnect as its default SN,
     * which ties the automatic connection to that box.
     */
    public static final String SN = "CBB20240001";
    /**
     * The VIN the scan tests expect a scan of the "vw" car to report.
     */
    public static final String VW_VIN = "WVWAA71K08W201030";

    /** The path library and the diagnosis programs of each kind on the phone. */
    public static void libraries() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The SDK is initialised before the archive is unpacked and the program directories are
        // created under WorkPath.
        JBTApplication.getInstance().delayInitSdk();
        UnzipAssets.unZip(app, "brandfromvin.zip", WorkPath.mDsPathDbDir, true);
        // One DIAGNOSIS subdirectory per program type, each given an empty program.bin.
        for (String type : new String[]{"Function", "OBDII", "PRIVATE", "EXTEND", "TOYOTA"}) {
            File dir = new File(WorkPath.mDiagnosisProgramPath + "DIAGNOSIS/" + type);
            dir.mkdirs();
            new FileOutputStream(new File(dir, "program.bin")).close();
        }
    }

    /** The libraries, and the car plugged into a VCI the app is connected to. */
    public static VciStandIn connect(String car) throws IOException {
        libraries();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The service is created through Robolectric so its lifecycle runs; this one instance is
        // given both to ProtocolSo and to BluetoothConnect as its receive listener.
        DataTransferService service = Robolectric.setupService(DataTransferService.class);
        ProtocolSo.getInstance().setContext(app).setDataTransferService(service);
        VciStandIn box = VciStandIn.powerOn(SN);
        // The car is chosen by name, for example "vw" or "toyota", and answers the frames the box
        // receives.
        box.car = StandInCar.load(car);
        BluetoothConnect.getInstance().setAppContext(app).setReceiverDataListener(service).setDefaultSN(SN)
                .setAutoConnect(true).setAutoConnectEnable(true).autoConnectDelayed();
        // Does not return until the automatic connection has been made.
        runUntil(BluetoothConnect.getInstance()::isConnected);
        return box;
    }

    /**
     * A null box, from a test that never connected, only skips the power-off; the connection
     * settings are still reset.
     */
    public static void disconnect(VciStandIn box) {
        BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).disconnect();
        if (box != null) {
            box.powerOff();
        }
    }

    /** Runs the main looper's clock on until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        // Each round moves the clock on by 200 ms before testing the condition, so the condition
        // is always checked only after time has passed.
        AppHost.waitFor(() -> {
            AppHost.runFor(200);
            return condition.getAsBoolean();
        });
    }
}
