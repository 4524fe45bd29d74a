// Stand-in for the 4G device API (http://api.example/v1, http://vehicle-api.example/v1), the ims.bid
// gateway's vehicle calls and the older service-number API of the 2G devices (part of StandInServer):
// it answers from the devices, vehicles, default vehicles, trips, live states and warnings it holds.
package com.jallalor.standin;

import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cly4gArea {
    /** Devices by serial number: "pin" (their check code) and "carSequence" (the car they are bound to). */
    public final Map<String, Map<String, Object>> devices = new HashMap<>();
    /** Vehicles by car sequence, with the fields of the app's VehicleListBean. */
    public final Map<String, Map<String, Object>> vehicles = new LinkedHashMap<>();
    /** Each user's car sequences. */
    public final Map<String, List<String>> vehiclesByUser = new HashMap<>();
    /** Each user's default car: the first one added, until vehicle.default.update makes another one default. */
    public final Map<String, String> defaults = new HashMap<>();
    /** The brands each device identified, as it uploaded them. */
    public final Map<String, List<String>> detected = new HashMap<>();
    /** Per car sequence: trips (oldest first), live state ("location" and "state"), warnings, binding state. */
    public final Map<String, List<Map<String, Object>>> trips = new HashMap<>();
    public final Map<String, Map<String, Object>> liveStates = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> warnings = new HashMap<>();
    public final Map<String, Map<String, Object>> bindingStates = new HashMap<>();

    Cly4gArea(StandInServer server) {
        server.onMethod("user.bind.device", r -> bind(r.param("sn"), r.param("checkCode"), r.param("carSequence")));
        server.onMethod("binding.submit", r -> bind(r.param("deviceId"), r.param("checkCode"), r.param("carSequence")));
        server.onMethod("car.diagnose.mapping", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            for (Map<String, Object> car : vehicles.values()) {
                if (car.get("vehicleNum").equals(r.param("vehicleNumber"))) {
                    info.put("brand", car.get("brandName"));
                }
            }
            return reply(true, "", info);
        });
        server.onMethod("binding.detected.get", r -> {
            Map<String, Object> device = devices.get(r.param("deviceId"));
            if (device == null) {
                return reply(false, "设备不存在", null);
            }
            List<Map<String, String>> brands = new ArrayList<>();
            for (String brand : detected.getOrDefault(r.param("deviceId"), new ArrayList<>())) {
                Map<String, String> child = new LinkedHashMap<>();
                child.put("name", brand);
                child.put("number", String.valueOf(brand.hashCode() & 0xFFFF));
                brands.add(child);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("carSequence", device.get("carSequence"));
            data.put("suggestBrands", brands);
            return reply(true, "", data);
        });
        server.onMethod("ims.bid.passport.vehicle.list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String carSequence : vehiclesByUser.getOrDefault(r.param("username"), new ArrayList<>())) {
                Map<String, Object> car = new LinkedHashMap<>(vehicles.get(carSequence));
                car.put("isDefault", carSequence.equals(defaults.get(r.param("username"))) ? 1 : 0);
                list.add(car);
            }
            return StandInServer.Reply.json(StandInServer.ok(list));
        });
        server.onMethod("ims.bid.passport.vehicle.add", r -> {
            List<String> cars = vehiclesByUser.getOrDefault(r.param("username"), new ArrayList<>());
            for (String carSequence : cars) {
                if (vehicles.get(carSequence).get("vehicleNum").equals(r.param("vehicleNum"))) {
                    return StandInServer.Reply.json(StandInServer.result("1002", "该车牌号已添加"));
                }
            }
            int n = vehicles.size() + 1;
            while (vehicles.containsKey("car" + n)) {
                n++;
            }
            return StandInServer.Reply.json(StandInServer.ok(addVehicle(r.param("username"), "car" + n, r.param("vehicleNum"),
                    r.param("brandName"), r.param("brandName"), r.param("frameNumber"))));
        });
        server.onMethod("ims.bid.passport.vehicle.default.update", r -> {
            String frameNumber = r.param("frameNumber");
            for (String carSequence : vehiclesByUser.getOrDefault(r.param("username"), new ArrayList<>())) {
                if (frameNumber != null && !frameNumber.isEmpty() && frameNumber.equals(vehicles.get(carSequence).get("frameNumber"))) {
                    defaults.put(r.param("username"), carSequence);
                    return StandInServer.Reply.json(StandInServer.result("0000", "成功"));
                }
            }
            return StandInServer.Reply.json(StandInServer.result("1001", "车辆不存在"));
        });
        server.onMethod("message.latest.list", r -> reply(true, "", warnings.getOrDefault(r.param("carSequence"), new ArrayList<>())));
        server.onMethod("binding.status.get", r -> {
            Map<String, Object> device = deviceOf(r.param("carSequence"));
            if (device == null || !device.get("pin").equals(r.param("checkCode"))) {
                return reply(false, "设备未绑定", null);
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("needReDetect", false);
            state.put("consistency", false);
            state.putAll(bindingStates.getOrDefault(r.param("carSequence"), new HashMap<>()));
            return reply(true, "", state);
        });
        server.onMethod("statistic.latest.get", r -> {
            List<Map<String, Object>> list = trips.get(r.param("carSequence"));
            return list == null || list.isEmpty() ? reply(false, "暂无行程", null) : reply(true, "", list.get(list.size() - 1));
        });
        server.onMethod("state.all.get", r -> reply(liveStates.containsKey(r.param("carSequence")), "", withFaults(r.param("carSequence"))));
        server.onMethod("state.location.get", r -> live(r.param("carSequence"), "location"));
        server.onMethod("state.dataFlow.get", r -> live(r.param("carSequence"), "state"));
        server.onMethod("user.vehicle.info", r -> reply(vehicles.containsKey(r.param("carSequence")), "", vehicles.get(r.param("carSequence"))));
        server.onMethod("binding.remove", r -> {
            Map<String, Object> device = deviceOf(r.param("carSequence"));
            if (device == null || !device.get("pin").equals(r.param("checkCode"))) {
                return reply(false, "设备未绑定", null);
            }
            unbind(r.param("carSequence"));
            return reply(true, "成功", null);
        });
        server.onService("113", r -> {
            for (Map.Entry<String, Map<String, Object>> car : vehicles.entrySet()) {
                if (r.param("SN").equals(car.getValue().get("sn")) && car.getValue().get("frameNumber").equals(r.param("VIN"))) {
                    unbind(car.getKey());
                    return StandInServer.Reply.json(StandInServer.result("0000", "成功"));
                }
            }
            return StandInServer.Reply.json(StandInServer.result("1001", "设备未绑定"));
        });
    }

    /** A device as it leaves the factory: its check code is the one derived from its serial number. */
    public Map<String, Object> addDevice(String sn) {
        Map<String, Object> device = new HashMap<>();
        device.put("pin", PinUtil.parsePin(sn));
        devices.put(sn, device);
        return device;
    }

    public Map<String, Object> addVehicle(String username, String carSequence, String vehicleNum, String vehicleName,
                                          String brandName, String frameNumber) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("carSequence", carSequence);
        car.put("vehicleNum", vehicleNum);
        car.put("vehicleName", vehicleName);
        car.put("brandName", brandName);
        car.put("frameNumber", frameNumber);
        car.put("deviceType", 0);
        vehicles.put(carSequence, car);
        vehiclesByUser.computeIfAbsent(username, u -> new ArrayList<>()).add(carSequence);
        defaults.putIfAbsent(username, carSequence);
        return car;
    }

    /** What a device uploads over its 4G link once it identified the vehicle. */
    public synchronized void detect(String sn, String brand) {
        detected.computeIfAbsent(sn, s -> new ArrayList<>()).add(brand);
    }

    private StandInServer.Reply bind(String sn, String checkCode, String carSequence) {
        Map<String, Object> device = devices.get(sn);
        if (device == null) {
            return reply(false, "设备不存在", null);
        }
        if (!device.get("pin").equals(checkCode)) {
            return reply(false, "校验码错误", null);
        }
        Map<String, Object> car = vehicles.get(carSequence);
        if (car == null) {
            return reply(false, "车辆不存在", null);
        }
        device.put("carSequence", carSequence);
        car.put("sn", sn);
        car.put("deviceType", 2);
        return reply(true, "成功", null);
    }

    private Map<String, Object> deviceOf(String carSequence) {
        for (Map<String, Object> device : devices.values()) {
            if (carSequence != null && carSequence.equals(device.get("carSequence"))) {
                return device;
            }
        }
        return null;
    }

    private void unbind(String carSequence) {
        Map<String, Object> device = deviceOf(carSequence);
        if (device != null) {
            device.remove("carSequence");
        }
        vehicles.get(carSequence).remove("sn");
        vehicles.get(carSequence).put("deviceType", 0);
    }

    private StandInServer.Reply live(String carSequence, String part) {
        Map<String, Object> live = withFaults(carSequence);
        return reply(live != null, "", live == null ? null : live.get(part));
    }

    /** The car's live state, with the count of the fault codes its device reports over its 4G link. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withFaults(String carSequence) {
        Map<String, Object> live = liveStates.get(carSequence);
        Map<String, Object> car = vehicles.get(carSequence);
        if (live != null && live.get("state") != null && car != null && car.get("sn") != null) {
            ((Map<String, Object>) live.get("state")).put("faultCodeCount", Cly4gDeviceStandIn.faultCodeCount((String) car.get("sn")));
        }
        return live;
    }

    /** The 4G device API's answer: result, message, data. */
    static StandInServer.Reply reply(boolean result, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result", result);
        map.put("message", message);
        map.put("data", data);
        return StandInServer.Reply.json(map);
    }
}
