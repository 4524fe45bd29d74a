/*
 * Drives each web-service presenter against the inspection-station area of a StandInServer and
 * checks what reaches the view and what the station stores. The nested View implements every view
 * interface and turns each callback into one "callback: value" string in a single list. Its next()
 * waits for an entry and removes the oldest, so the assertions consume outcomes in the order the
 * calls were made. setUp starts the server, stores the station's address in the activity's shared
 * preferences, and seeds one user and one car that the requests below refer to.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IGetOrderListView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBObdCheckCarView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBObdRTDataView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IHBOutCheckCarView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IQueryCarInfoView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IQueryTimeView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IWebServiceLoginView;
import com.jallalor.mds.sdk.obdproject.webservice.view.IWebServiceView;
import com.jallalor.standin.InspectionStationArea;
import com.jallalor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WebServicePresentersTest {
    /**
     * Namespace passed to every presenter call; the login test expects the SOAPAction header to be
     * this namespace followed by the operation name, wrapped in double quotes.
     */
    private static final String NS = "http://tempuri.org/";
    private StandInServer server;
    private InspectionStationArea station;
    private View view;

    /** One screen for every web-service view: each outcome is recorded as "callback: value". */
    static class View implements IWebServiceView, IWebServiceLoginView, IQueryTimeView, IQueryCarInfoView,
            IGetOrderListView, IHBObdRTDataView, IHBObdCheckCarView, IHBOutCheckCarView {
        /**
         * A fully set-up activity gives the presenters a real context for shared preferences and
         * toasts.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Outcomes in arrival order; tests read them through next() or inspect the whole list to
         * prove nothing arrived.
         */
        final List<String> got = new ArrayList<>();

        public Activity getActivity() { return activity; }
        /**
         * Each call builds a new SharedFileUtils, but every one of them wraps the same activity.
         */
        public SharedFileUtils getSharedFileUtils() { return new SharedFileUtils(activity); }
        public void loginAgain() { got.add("loginAgain"); }
        public void WebServiceViewSuccess(String s) { got.add("demo: " + s); }
        public void webServiceLoginSuccess(String s) { got.add("login: " + s); }
        public void webServiceLoginFailed(Exception e) { got.add("loginFailed: " + e); }
        public void queryTimeSuccess(String s) { got.add("time: " + s); }
        public void queryTimeFailed(Exception e) { got.add("timeFailed: " + e); }
        public void queryCarInfoSuccess(String s) { got.add("car: " + s); }
        public void queryCarInfoFailed(Exception e) { got.add("carFailed: " + e); }
        public void getOrderListSuccess(String s) { got.add("orders: " + s); }
        public void getOrderListFailed(Exception e) { got.add("ordersFailed: " + e); }
        public void uploadObdRTDataSuccess(String s) { got.add("rtData: " + s); }
        public void uploadObdRTDataFailed(Exception e) { got.add("rtDataFailed: " + e); }
        public void uploadOBDCheckCarSuccess(String s) { got.add("obd: " + s); }
        public void uploadOBDCheckCarFailed(Exception e) { got.add("obdFailed: " + e); }
        public void uploadOutCheckCarSuccess(String s) { got.add("out: " + s); }
        public void uploadOutCheckCarFailed(Exception e) { got.add("outFailed: " + e); }

        /**
         * Hands AppHost.waitFor a condition that holds once any callback has been recorded, then
         * pops the oldest entry; two calls after two requests therefore return their outcomes in
         * order.
         */
        String next() {
            AppHost.waitFor(() -> !got.isEmpty());
            return got.remove(0);
        }
    }

    @Before
    public void setUp() {
        // A fresh server per test; the station area is taken from it so tests can seed its data
        // and read back what it received.
        server = StandInServer.start();
        station = server.area(InspectionStationArea.class);
        view = new View();
        // Written before any presenter runs, because the presenters read the server address from
        // these preferences; the empty-address test overwrites it to get the toast.
        address("http://station.example:8080/Service.asmx");
        // The user maps to {password, device id}: logging in with "123456" and "PDA01" gets code
        // "1", while "bad" as the password gets code "0".
        station.users.put("检测员", new String[]{"123456", "PDA01"});
        // One car record keyed by field name; its serial number 20240501001 and its count "1" are
        // the values the car-info, order-list and upload calls use.
        Map<String, String> car = new HashMap<>();
        car.put("JCLSH", "20240501001");
        car.put("JCCS", "1");
        car.put("HPHM", "京A12345");
        car.put("HPZL", "02");
        station.cars.add(car);
    }

    private void address(String address) {
        // commit() writes synchronously, so the address is already stored when the next presenter
        // reads it.
        view.activity.getSharedPreferences("mds_share", Context.MODE_PRIVATE).edit()
                .putString("huaYanServerAddress", address).commit();
    }

    /** The SOAP requests the server got (other tests' leftover calls aside). */
    private List<StandInServer.Request> soapCalls() {
        // Holds the server's monitor while copying the received requests out into a new list.
        synchronized (server) {
            // Only requests carrying a soapaction header count, so requests of any other kind in
            // the received list do not affect the checks.
            return server.received.stream().filter(r -> r.headers.containsKey("soapaction")).collect(Collectors.toList());
        }
    }

    @Test
    public void loginTimeAndCarInfoAnswerDecoded() {
        new WebServiceLoginPresenter(view).requestWebServiceLogin(NS, "检测员", "123456", "PDA01");
        assertEquals("login: {\"code\":\"1\",\"message\":\"登录成功\"}", view.next());
        new WebServiceLoginPresenter(view).requestWebServiceLogin(NS, "检测员", "bad", "PDA01");
        assertTrue(view.next().contains("\"code\":\"0\""));
        new WebServiceQueryTimePresenter(view).queryTime(NS, "2024-05-01 08:00:00");
        // The time is not fixed, so the pattern only checks its "yyyy-MM-dd HH:mm:ss" shape.
        assertTrue(view.next().matches("time: \\{\"code\":\"1\",\"time\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\"}"));
        new WebServiceQueryCarInfoPresenter(view).requestCarInfo(NS, "20240501001", "1");
        String car = view.next();
        assertTrue(car, car.startsWith("car: {\"code\":\"1\"") && car.contains("\"HPHM\":\"京A12345\""));
        // The earliest SOAP request is the first login, so its action must be PDALogin.
        assertTrue(soapCalls().get(0).header("soapaction").equals("\"" + NS + "PDALogin\""));

        // With the server stopped, the same query fails to connect and the exception arrives
        // through the failure callback instead of the success one.
        server.stop();
        new WebServiceQueryTimePresenter(view).queryTime(NS, "2024-05-01 08:00:00");
        assertTrue(view.next().startsWith("timeFailed: java.net.ConnectException"));
    }

    @Test
    public void orderListsAndUploadsReachTheStation() {
        new WebServiceGetOBDOrderListPresenter(view).requestOrderList(NS);
        assertTrue(view.next().contains("\"JCLSH\":\"20240501001\""));
        new WebServiceGetOrderListPresenter(view).requestOrderList(NS, "20240501001");
        assertTrue(view.next().contains("\"HPZL\":\"02\""));
        // The real-time data is XML; the station must store it exactly as sent, which the next
        // check confirms.
        new WebServiceHBObdRTDataPresenter(view).requestOrderList(NS, "<RTData><CS>35</CS></RTData>");
        assertEquals("rtData: {\"code\":\"1\",\"message\":\"成功\"}", view.next());
        assertEquals("<RTData><CS>35</CS></RTData>", station.rtData.get(0));

        // The count argument is empty here, yet the station is expected to hold JCCS "1", the
        // seeded car's count; the empty last argument arrives as an empty RLZL.
        new WebServiceHBObdCheckCarPresenter(view).uploadObdCheckCar(NS, "20240501001", "", "OBD", "<Query/>", "合格",
                "2024-05-01 08:00:00", "2024-05-01 08:05:00", "京A12345", "02", "");
        assertEquals("obd: {\"code\":\"1\",\"message\":\"成功\"}", view.next());
        Map<String, String> obd = station.obdResults.get("20240501001");
        assertEquals("1", obd.get("JCCS"));
        assertEquals("合格", obd.get("Result"));
        assertEquals("京A12345", obd.get("HPHM"));
        assertEquals("", obd.get("RLZL"));
        // Once its OBD result is stored, the car no longer appears in the OBD order list, so the
        // list comes back empty.
        new WebServiceGetOBDOrderListPresenter(view).requestOrderList(NS);
        assertEquals("orders: {\"code\":\"1\",\"data\":[]}", view.next());

        new WebServiceHBOutCheckCarPresenter(view).uploadOutCheckCar(NS, "20240501001", "1", "WG", "<Query/>", "不合格",
                "京A12345", "02", "12000", "2024-05-01 08:06:00", "2024-05-01 08:10:00");
        assertEquals("out: {\"code\":\"1\",\"message\":\"成功\"}", view.next());
        assertEquals("不合格", station.outResults.get("20240501001").get("OutResult"));
        // An unknown serial number still reaches the success callback, with code "0" in the answer
        // rather than an exception.
        new WebServiceHBOutCheckCarPresenter(view).uploadOutCheckCar(NS, "NONE", "1", "WG", "<Query/>", "合格",
                "", "", "0", "", "");
        assertTrue(view.next().startsWith("out: {\"code\":\"0\""));
    }

    @Test
    public void emptyAddressOrRequiredFieldsToastAndSendNothing() {
        // An empty serial number is refused with a toast before any request is made.
        new WebServiceHBObdCheckCarPresenter(view).uploadObdCheckCar(NS, "", "1", "OBD", "", "", "", "", "", "", "");
        assertEquals("流水号为空", ShadowToast.getTextOfLatestToast());
        // An empty count is refused in the same way.
        new WebServiceQueryCarInfoPresenter(view).requestCarInfo(NS, "20240501001", "");
        assertEquals("流水号或检测次数为空！！", ShadowToast.getTextOfLatestToast());
        // With no server address stored, even a valid login is refused.
        address("");
        new WebServiceLoginPresenter(view).requestWebServiceLogin(NS, "检测员", "123456", "PDA01");
        assertEquals("服务器地址为空", ShadowToast.getTextOfLatestToast());
        // Lets 100 ms of clock time pass so that any request or callback that had been started
        // would show up before the emptiness checks.
        AppHost.runFor(100);
        assertTrue(soapCalls().isEmpty());
        assertTrue(view.got.isEmpty());
    }

    @Test
    public void demoCallGoesToItsFixedHostUnencoded() {
        // The key is the first seven digits of the number queried next.
        station.mobilePrefixes.put("1398888", "广东 广州 广东移动全球通卡");
        // The namespace is not passed here; the request goes to the presenter's own host and path,
        // checked below.
        new WebServiceTestPresenter(view).requestWebService("13988887777", "");
        // The answer joins the number and the found record with a full-width colon.
        assertEquals("demo: 13988887777：广东 广州 广东移动全球通卡", view.next());
        assertEquals("ws.webxml.com.cn", soapCalls().get(0).host);
        assertEquals("/WebServices/MobileCodeWS.asmx", soapCalls().get(0).path);
        // A number with no matching prefix gets the no-record text.
        new WebServiceTestPresenter(view).requestWebService("13000000000", "");
        assertEquals("demo: 没有此号码记录", view.next());
    }
}
