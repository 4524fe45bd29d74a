// Stand-in for a car, plugged in behind the VCI stand-in (its `car`): its systems (ECUs), each with
// the protocol it talks, its information and its trouble codes, from cars.json. It answers the
// diagnosis engine's lines on one active system: "ACT <action path>" activates the ECU the path's
// last part names, then "INFO", "DTC", "CLR" (clears its codes) and "QUIT"; "OK|item|..." or "NO".
package com.jallalor.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.UnaryOperator;

public class StandInCar implements UnaryOperator<byte[]> {
    /** An ECU: its protocol, its information (name to value; "value@level" for vehicle information) and its codes. */
    public static class Ecu {
        public String protocol;
        public Map<String, String> info;
        public Map<String, String> dtc;
    }

    /** The car's ECUs by name. */
    public final Map<String, Ecu> ecus;
    private final StringBuilder pending = new StringBuilder();
    private String active;

    private StandInCar(Map<String, Ecu> ecus) {
        this.ecus = ecus;
    }

    /** The car of this name in cars.json. */
    public static StandInCar load(String name) {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/device/com/jallalor/standin/cars.json")), StandardCharsets.UTF_8);
            Map<String, Map<String, Ecu>> cars = new Gson().fromJson(json, new TypeToken<Map<String, Map<String, Ecu>>>() {
            }.getType());
            return new StandInCar(cars.get(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized byte[] apply(byte[] frame) {
        pending.append(new String(frame, StandardCharsets.UTF_8));
        int end = pending.indexOf("\n");
        if (end < 0) {
            return null;
        }
        String line = pending.substring(0, end);
        pending.delete(0, end + 1);
        return (answer(line.split(" ", 2)) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private String answer(String[] request) {
        Ecu ecu = active == null ? null : ecus.get(active);
        switch (request[0]) {
            case "ACT":
                String name = request[1].substring(request[1].lastIndexOf('/') + 1);
                if (!ecus.containsKey(name)) {
                    return "NO";
                }
                active = name;
                return "OK|" + ecus.get(name).protocol;
            case "INFO":
                return ecu == null ? "NO" : items(ecu.info);
            case "DTC":
                return ecu == null ? "NO" : items(ecu.dtc);
            case "CLR":
                if (ecu == null) {
                    return "NO";
                }
                ecu.dtc.clear();
                return "OK";
            case "QUIT":
                active = null;
                return "OK";
            default:
                return "NO";
        }
    }

    private static String items(Map<String, String> items) {
        StringBuilder answer = new StringBuilder("OK");
        items.forEach((name, value) -> answer.append('|').append(name).append('=').append(value));
        return answer.toString();
    }
}
