package com.jallalor.mds.sdk.vedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.vedu.login.presenter.VeDuLoginPresenter;
import com.jallalor.mds.sdk.vedu.login.view.IVeDuLoginView;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.IdNameListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.presenter.GetInfoByIdPresenter;
import com.jallalor.mds.sdk.vedu.materialmanagement.presenter.GetMaterialByIdPresenter;
import com.jallalor.mds.sdk.vedu.materialmanagement.presenter.GetMaterialDetailsByIdPresenter;
import com.jallalor.mds.sdk.vedu.materialmanagement.presenter.GetMaterialListByTypeOrKeyPresenter;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetInfoByIdView;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialByIdView;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialDetailsByIdView;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialListByTypeOrKeyView;
import com.jallalor.standin.StandInServer;
import com.jallalor.standin.VeDuArea;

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

@RunWith(RobolectricTestRunner.class)
public class VeDuPresentersTest {
    private static final String URL = "http://vedu.example/api";
    private StandInServer server;
    private VeDuArea platform;
    /**
     * Created fresh in `setUp`. Its fields feed the login presenter.
     */
    private View view;
    /**
     * The preferences file the presenters write. The tests read it back to check what login
     * stored.
     */
    private SharedPreferences saved;

    /** One screen for the login and the material views; outcomes are recorded in order. */
    static class View implements IVeDuLoginView, IGetInfoByIdView, IGetMaterialByIdView, IGetMaterialDetailsByIdView,
            IGetMaterialListByTypeOrKeyView {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Filled by presenter callbacks and drained by `next()`. An outcome left unread would be
         * returned by the following `next()`.
         */
        final List<Object> got = new ArrayList<>();
        String principal, credentials, userType, school;

        public Activity getActivity() { return activity; }
        /**
         * Returns a new SharedFileUtils over the view's activity on each call.
         */
        public SharedFileUtils getSharedFileUtils() { return new SharedFileUtils(activity); }
        public void loginAgain() { got.add("loginAgain"); }
        public String getHttpRequestProgress() { return "登录中…"; }
        public String getPrincipal() { return principal; }
        public String getCredentials() { return credentials; }
        public String getUserType() { return userType; }
        public String getSchool() { return school; }
        public void loginSuccess(String result) { got.add("success " + result); }
        public void loginFailure(String result) { got.add("failure " + result); }
        public void getInfoByIdSuccess(List<IdNameListBean.DataBean> data) { got.add(data); }
        public void getMaterialByIdSuccess(List<SourceMaterialBean.DataBean> data) { got.add(data); }
        public void getMaterialDetailsByIdSuccess(SourceMaterialBean.DataBean data) { got.add(data); }
        public void getMaterialListByTypeOrKeySuccess(List<SourceMaterialBean.DataBean> data) { got.add(data); }

        /**
         * Waits until some callback has been recorded, then removes the oldest one. The unchecked
         * cast means the caller's declared type must match what that callback added: a String for
         * login outcomes, or a list or bean for material results.
         */
        @SuppressWarnings("unchecked")
        <T> T next() {
            AppHost.waitFor(() -> !got.isEmpty());
            return (T) got.remove(0);
        }
    }

    @Before
    public void setUp() {
        server = StandInServer.start();
        platform = server.area(VeDuArea.class);
        view = new View();
        saved = view.activity.getSharedPreferences("mds_share", Context.MODE_PRIVATE);
        // Each user has a principal, credentials, user type ("20" or "30"), school and display
        // name. Login must match the first four.
        platform.users.add(user("t001", "pass001", "20", "职业技术学院", "王老师"));
        platform.users.add(user("s001", "pass002", "30", "职业技术学院", "李同学"));
        platform.infos.add(map("type", "class", "id", "c1", "name", "汽修一班", "classId", "c1"));
        platform.infos.add(map("type", "class", "id", "c2", "name", "汽修二班", "classId", "c2"));
        platform.materials.add(material("m1", "发动机原理", 1, "c1"));
        platform.materials.add(material("m2", "底盘维修", 2, "c1"));
        platform.materials.add(material("m3", "发动机拆装", 2, "c2"));
    }

    /**
     * `username` is added separately because `map` takes only the four login fields here.
     */
    private static Map<String, String> user(String principal, String credentials, String type, String school, String name) {
        Map<String, String> user = map("principal", principal, "credentials", credentials, "userType", type, "school", school);
        user.put("username", name);
        return user;
    }

    /**
     * Takes alternating keys and values, so map("a","1","b","2") gives {a=1, b=2}. An odd count
     * fails at pairs[i + 1].
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> material(String id, String name, int type, String classId) {
        Map<String, Object> material = new HashMap<>(map("id", id, "name", name, "classId", classId, "url", "http://vedu.example/m/" + id));
        material.put("type", type);
        return material;
    }

    /**
     * The presenter reads the credentials through the view's getters, so they are set before
     * `veDuLogin` is called.
     */
    private void login(String principal, String credentials, String userType, String school) {
        view.principal = principal;
        view.credentials = credentials;
        view.userType = userType;
        view.school = school;
        new VeDuLoginPresenter(view).veDuLogin(URL);
    }

    @Test
    public void loginSavesTheTeachersOrStudentsNameAndTokenButNotThePassword() {
        login("t001", "pass001", "20", "职业技术学院");
        // A successful login reports the result 10000.
        assertEquals("success 10000", view.next());
        assertEquals("王老师", saved.getString("teacherLoginUserName", null));
        assertNull(saved.getString("teacherLoginPassword", null));
        assertEquals("20", saved.getString("userType", null));
        // The saved token must be one the platform issued.
        assertTrue(platform.tokens.contains(saved.getString("token", null)));
        assertTrue(saved.getString("loginUser", "").contains("\"username\":\"王老师\""));

        login("s001", "pass002", "30", "职业技术学院");
        assertEquals("success 10000", view.next());
        assertEquals("李同学", saved.getString("studentLoginUserName", null));
        assertNull(saved.getString("studentLoginPassword", null));

        // A wrong password reports 20001 and shows a toast.
        login("s001", "wrong00", "30", "职业技术学院");
        assertEquals("failure 20001", view.next());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksItsFieldsBeforeSending() {
        // "t01" is 3 characters and "pass1" is 5, each one short of its minimum. An empty school
        // is the third rejected case.
        login("t01", "pass001", "20", "职业技术学院");
        assertEquals("帐号由4-16位字母、数字或下划线组成", ShadowToast.getTextOfLatestToast());
        login("t001", "pass1", "20", "职业技术学院");
        assertEquals("密码由6-16位字母、数字或下划线组成", ShadowToast.getTextOfLatestToast());
        login("t001", "pass001", "20", "");
        assertEquals("学校不能为空！", ShadowToast.getTextOfLatestToast());
        // Gives any request 100 ms to reach the server before checking that no login request
        // arrived.
        AppHost.runFor(100);
        assertTrue(server.received("zhijiao.user.login").isEmpty());
    }

    @Test
    public void materialCallsAnswerWithTheSavedTokenElseAskForLogin() {
        login("t001", "pass001", "20", "职业技术学院");
        view.next();
        // Of the two classes, only c2's name contains the search term, so one result with id c2
        // comes back.
        new GetInfoByIdPresenter(view).getInfoById("class", "二班", null);
        List<IdNameListBean.DataBean> classes = view.next();
        assertEquals(1, classes.size());
        assertEquals("c2", classes.get(0).id);
        // Materials m1 and m2 belong to class c1.
        new GetMaterialByIdPresenter(view).getMaterialById("c1");
        List<SourceMaterialBean.DataBean> ofClass = view.next();
        assertEquals(2, ofClass.size());
        new GetMaterialDetailsByIdPresenter(view).getMaterialDetailsById("m3");
        SourceMaterialBean.DataBean details = view.next();
        assertEquals("发动机拆装", details.name);
        assertEquals("http://vedu.example/m/m3", details.url);
        // Type 2 and a key match: m1 has the key but type 1, m2 has type 2 but lacks the key, and
        // only m3 has both.
        new GetMaterialListByTypeOrKeyPresenter(view).getMaterialListByTypeOrKey(2, "发动机");
        List<SourceMaterialBean.DataBean> found = view.next();
        assertEquals(1, found.size());
        assertEquals("m3", found.get(0).id);

        // With the platform's tokens cleared, the saved token is unknown and the presenter calls
        // `loginAgain`.
        platform.tokens.clear();
        new GetMaterialByIdPresenter(view).getMaterialById("c1");
        assertEquals("loginAgain", view.next());
    }
}
