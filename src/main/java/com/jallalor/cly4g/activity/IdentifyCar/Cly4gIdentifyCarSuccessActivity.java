/*
 * Takes a 4G device SN from the launch intent and leads the user from the brands the server
 * detected for it to a vehicle that is bound to the device and set as default. On success entry it
 * queries the suggestions, shows them in a two-column grid and preselects the first.
 * checkIdentificationRecord then compares the pick with the locally saved vehicle and sets
 * mActionType, or requests the user's vehicle list and lets getVehicleListSuccess set it. The next
 * and default buttons act on mActionType. A successful bind triggers a default-vehicle update,
 * whose success saves the vehicle, registers push tags and marks the flow done.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallalor.bid.activity.mine.vehicle.presenter.VehicleHomeListPresenter;
import com.jallalor.bid.activity.mine.vehicle.view.IOnClickHomeListListener;
import com.jallalor.bid.activity.mine.vehicle.view.VehicleHomeListView;
import com.jallalor.bid.activity.mine.vehicle.view.VehiclePerfectInfoActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.vehicle.ChildResponse;
import com.jallalor.cly4g.activity.BindCly4gOr2gActivity;
import com.jallalor.cly4g.activity.bindCly4g.IsBindCly4gActivity;
import com.jallalor.cly4g.activity.bindCly4g.presenter.QueryIdentificationRecordPresenter;
import com.jallalor.cly4g.activity.bindCly4g.view.QueryIdentificationRecordView;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.adapter.queryIdentificationRecordAdapter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.BindingDetected;
import com.jallalor.cly4g.bean.RspCly4gBindDevice;
import com.jallalor.cly4g.dialog.VehicleBindDialog;
import com.jallalor.common.configurations.JBT;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;
import com.jallalor.jpush.util.JPushUtils;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.vin.network.interceptor.Cly4GCommonParam;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 车里眼4g识别成功界面
 */
public class Cly4gIdentifyCarSuccessActivity extends Cly4gBaseMVPActivity<QueryIdentificationRecordPresenter> implements QueryIdentificationRecordView, VehicleHomeListView, IOnClickHomeListListener {


    private ImageView mImageIdentify;
    private TextView mVehicleInfoTv;
    private RecyclerView mIdentifyRV;
    private TextView mConnectTitle;
    private RTextView nextBtn;
    private LinearLayout mBottomView;
    private TextView mBtnBack;
    private TextView mBtnDefault;
    private String mCarSequence;
    private queryIdentificationRecordAdapter mAdapter;
    private VehicleHomeListPresenter mBindSnPresenter;
    private String mSn;
    private ChildResponse mCurrentCar;
    /**
     * Values for the enterStatus extra. ENTER_FAILURE shows the manual-add layout and skips the
     * brand query. Any other value takes the success path, including the 0 that getInt returns
     * when the extra is missing.
     */
    public static final int ENTER_SUCCESS = 1;
    public static final int ENTER_FAILURE = 2;
    public int mEnterStatus = ENTER_SUCCESS;
    private VehicleListBean mVehicleListBean;
    /**
     * Becomes true only when a brand query returns at least one suggestion. It goes back to false
     * after a failed query or a failed vehicle-list request. While it is false, the next and
     * default buttons re-run the query instead of acting on mActionType.
     */
    private Boolean isQueryIdentificationRecord = false;
    /**
     * Holds the user's vehicles whose brand name equals the selected suggestion. It is rebuilt on
     * each getVehicleListSuccess and handed to the selection dialog.
     */
    List<VehicleListBean> mVehicleList = new ArrayList<>();
    /**
     * Starts at 100, which matches none of the ACTION_TYPE_* constants. The next button therefore
     * treats it like ACTION_TYPE_DONE and opens the device page.
     */
    private int mActionType = 100;
    /**
     * The first three constants choose what the next button does. ACTION_TYPE_DONE is set once the
     * vehicle becomes default.
     */
    public static final int ACTION_TYPE_ADD = 101;
    public static final int ACTION_TYPE_BIND = 102;
    public static final int ACTION_TYPE_SELECT = 103;
    public static final int ACTION_TYPE_DONE = 104;
    /**
     * Brand suggestions shown in the grid, cleared and refilled in place by
     * queryIdentificationRecordSuccess. The entry whose initial is "YES" is the one held in
     * mCurrentCar.
     */
    private List<ChildResponse> mQueryList = new ArrayList<>();

    /**
     * Starts this screen for a result with request code 100. The sn is used as the device id for
     * the query and the bind, and also as the source of the check code.
     */
    public static void launch(Activity context, String sn, int enterStatus) {
        Intent intent = new Intent(context, Cly4gIdentifyCarSuccessActivity.class);
        intent.putExtra("snCode", sn);
        intent.putExtra("enterStatus", enterStatus);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected QueryIdentificationRecordPresenter createPresenter() {
        return new QueryIdentificationRecordPresenter(this, this.lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cly4g_identify_car_success);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        mVehicleInfoTv = findViewById(R.id.vehicle_info_tv);
        mConnectTitle = findViewById(R.id.tv_connect_title);
        mImageIdentify = findViewById(R.id.cly4g_indentify_imageview);
        mIdentifyRV = findViewById(R.id.identifydelist_rv);
        nextBtn = findViewById(R.id.btnNext);
        nextBtn.setOnClickListener(this);
        mBottomView = findViewById(R.id.cly_success_botton);
        mBtnBack = findViewById(R.id.btn_Back);
        mBtnBack.setOnClickListener(this);
        mBtnDefault = findViewById(R.id.btn_default);
        mBtnDefault.setOnClickListener(this);
        setTitle("绑定车里眼4G");
        // Registers the plugin callback and sends check event 12 when the screen is built. The
        // exit paths and onDestroy later call DataTransfer4GPlugin.finish.
        mvpPresenter.addTransferPluginCallback();
        DataTransfer4GPlugin.getInstance().sendCheckEvent12();
        initAdapter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // The left title button sends check event 13, drops pending transfer requests and
                // posts vehicleDefInfoUpdate with no vehicle before closing, the same steps as
                // onBackPressed.
                DataTransfer4GPlugin.getInstance().sendCheckEvent13();
                //清空透传中的所有请求
                DataTransfer4GPlugin.getInstance().finish();
                EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
                this.finish();
                break;
            case R.id.btn_Back:
                // Only finishes here. Pending transfer requests are still dropped because
                // onDestroy calls DataTransfer4GPlugin.finish.
                this.finish();
                break;
            case R.id.btnNext:
            case R.id.btn_default:
                // Until a brand query has returned suggestions, both buttons only retry it. This
                // is also how the failure layout's default button starts its first query, since
                // initData skips the query on that path.
                if (!isQueryIdentificationRecord) {
                    queryIdentificationRecord();
                } else {
                    // Closes the earlier binding-flow screens still on the activity stack. This
                    // screen itself stays open except in the last branch.
                    List<Activity> activityLists = AppActivityManager.getInstance().getActs();
                    for (Activity activity : activityLists) {
                        if (activity instanceof IsBindCly4gActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gIdentifyCarActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gConnectCarActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gDeviceNewActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gDeviceActivity) {
                            activity.finish();
                        }
                    }
                    // mActionType is set by checkIdentificationRecord, getVehicleListSuccess and
                    // updateDefaultVehicleResult. While the vehicle list request is pending it
                    // keeps its previous value.
                    if (mActionType == ACTION_TYPE_ADD) {
                        addAndBindCar();
                    } else if (mActionType == ACTION_TYPE_BIND) {
                        bindCar();
                    } else if (mActionType == ACTION_TYPE_SELECT) {
                        // Closes any open dialog first, so the fresh vehicle list replaces it.
                        VehicleBindDialog.dismissDialog();
                        // The dialog lists only the user's vehicles whose brand matches the
                        // selected suggestion. Its add action goes to addAndBindCar.
                        VehicleBindDialog.showBindDialog(this, mVehicleList, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addAndBindCar();

                            }
                        }, this);
                    } else {
                        // Also closes any BindCly4gOr2gActivity, then opens the new device page
                        // and leaves this screen.
                        List<Activity> activityList = AppActivityManager.getInstance().getActs();
                        for (Activity activity : activityList) {
                            if (activity instanceof BindCly4gOr2gActivity) {
                                activity.finish();
                            }
                        }
                        Cly4gDeviceNewActivity.launch(activity);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        DataTransfer4GPlugin.getInstance().sendCheckEvent13();
        //清空透传中的所有请求
        DataTransfer4GPlugin.getInstance().finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes, including btn_Back and the final finish calls, so
        // pending transfer requests are dropped on every exit.
        DataTransfer4GPlugin.getInstance().finish();
    }

    @Override
    protected void initData() {
        // With no extras neither layout branch runs, so mSn stays null and no query is sent.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mSn = bundle.getString("snCode");
            mEnterStatus = bundle.getInt("enterStatus");
            if (mEnterStatus == ENTER_FAILURE) {
                mConnectTitle.setText("未准确识别到车型");
                mVehicleInfoTv.setText("需手动添加爱车");
                // The failure layout hides the next button and shows the bottom pair instead;
                // pressing btn_default then starts the query.
                nextBtn.setVisibility(View.INVISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mImageIdentify.setImageResource(R.drawable.cly4g_indentify_failure);
            } else {
                nextBtn.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.INVISIBLE);
                mImageIdentify.setImageResource(R.drawable.cly4g_indentify_success);
                queryIdentificationRecord();
            }
        }
        // Must exist before checkIdentificationRecord runs, since its other-brand branch and
        // bindCar use it.
        mBindSnPresenter = new VehicleHomeListPresenter(this, lifecycleSubject);
    }

    public void initAdapter() {
        mAdapter = new queryIdentificationRecordAdapter(mQueryList);
        // Uses two columns. The lookup below lets a single suggestion span both; for example, one
        // brand fills the row, while three brands lay out as two and then one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mIdentifyRV.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mQueryList.size() == 1) {
                    return 2;
                }

                return 1;
            }
        });
        mIdentifyRV.setItemAnimator(new DefaultItemAnimator());
        mIdentifyRV.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Grid items exist only after queryIdentificationRecordSuccess has set
                // mCurrentCar, so the old selection can be cleared here. The new pick is then
                // marked and the action re-decided, which binds at once if it matches the saved
                // brand.
                mCurrentCar.setInitial("");
                mCurrentCar = mQueryList.get(position);
                mCurrentCar.setInitial("YES");
                mAdapter.notifyDataSetChanged();
                checkIdentificationRecord();
            }
        });
    }


    @Override
    public void queryIdentificationRecordSuccess(BindingDetected detected) {
        hideLoading();
        // An empty or missing suggestion list changes nothing except hiding the loader, so
        // isQueryIdentificationRecord keeps its value.
        List<ChildResponse> mList = detected.getSuggestBrands();
        if (mList != null && mList.size()>0) {
            isQueryIdentificationRecord = true;
            mQueryList.clear();
            mCarSequence = detected.getCarSequence() + "";
            mQueryList.addAll(mList);
            // The first suggestion is preselected and checked right away, so a brand matching the
            // saved vehicle is bound without a tap.
            mCurrentCar = mList.get(0);
            mCurrentCar.setInitial("YES");
            checkIdentificationRecord();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides mActionType from the saved default vehicle and the selected brand. With no saved
     * vehicle or an empty Cly4GCommonParam.mCarSequence, the only option is adding a new vehicle.
     */
    public void checkIdentificationRecord() {
        VehicleListBean mVehicle = SharedFileUtils.getVehicleMessage();
        if (Cly4GCommonParam.mCarSequence.isEmpty() || (mVehicle == null)) {
            mActionType = ACTION_TYPE_ADD;
            nextBtn.setText("绑定并添加新的爱车");
        } else {
            // Appending "" turns a null brand into the text "null", so the comparison below always
            // gets a non-null string.
            String vehicleBrandName = mVehicle.getBrandName() + "";
            // Example: saved brand "A" and selected "A" give ACTION_TYPE_BIND and bind the saved
            // vehicle immediately. Selected "B" asks for the user's vehicle list instead.
            if (mCurrentCar.getName().equals(vehicleBrandName)) {
                nextBtn.setText("立即绑定");
                mActionType = ACTION_TYPE_BIND;
                mVehicleListBean = mVehicle;
                bindCar();
            } else {
                SharedFileUtils sharedFileUtils = SharedFileUtils.getInstance(this);
                WeakHashMap<String, Object> params = new WeakHashMap<>(2);
                params.put("method", "ims.bid.passport.vehicle.list");
                params.put("username", sharedFileUtils.getUserName());
                // The answer arrives in getVehicleListSuccess, which sets mActionType.
                mBindSnPresenter.getVehicleList(params);
            }

        }
    }

    @Override
    public void queryIdentificationRecordErrors(String msg) {
        hideLoading();
        showToast(msg);
        // Lets the next press retry the query; mActionType is left as it was.
        isQueryIdentificationRecord = false;
        nextBtn.setText("重新加载");
        mVehicleInfoTv.setText("无法识别品牌");
    }


    public void queryIdentificationRecord() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("method", "binding.detected.get");
        param.put("deviceId", mSn);
        // The loader is hidden in both query callbacks.
        showLoading("查询中...");
        mvpPresenter.queryIdentificationRecord(param, this);
    }

    public void addAndBindCar() {
        VehicleBindDialog.dismissDialog();
        // Opens the vehicle form with the device SN and the selected brand's name and number,
        // using request code 1007. The name + "" passes the text "null" when the name is null.
        VehiclePerfectInfoActivity.launch(this, mSn, mCurrentCar.getName() + "", mCurrentCar.getNumber(), 1007);
    }

    /**
     * mVehicleListBean must be set first, either from the saved vehicle in
     * checkIdentificationRecord or through boundSn. The check code is derived from the device SN.
     */
    public void bindCar() {
        WeakHashMap<String, Object> param = new WeakHashMap<>(5);
        param.put("method", "binding.submit");
        param.put("vehicleNumber", mVehicleListBean.getVehicleNum() + "");
        param.put("carSequence", mVehicleListBean.getCarSequence() + "");
        param.put("deviceId", mSn);
        param.put("checkCode", PinUtil.parsePin(mSn));
        param.put("cityCode", SharedFileUtils.getInstance(this).getShopsCityId());
        mBindSnPresenter.BindCly4GDeviceSn(param, this);
    }

    /**
     * Second step of binding: the just-bound vehicle, still held in mVehicleListBean, is made the
     * default.
     */
    @Override
    public void BoundCly4gSnResultSuccess(String msg) {
        VehicleBindDialog.dismissDialog();
        updateDefaultVehicleRequest(mVehicleListBean);
    }

    @Override
    public void BoundCly4gSnResultErrors(String msg) {
        // mActionType and the query flag are unchanged, so the next press tries the same action
        // again.
        VehicleBindDialog.dismissDialog();
        showToast(msg);
    }

    @Override
    public void DataTransferError(String errorData) {

    }

    @Override
    public void vipCar(VehicleListBean bean) {

    }

    @Override
    public void getVehicleListSuccess(List<VehicleListBean> bean) {
        String vehicleBrandName = mCurrentCar.getName() + "";  //识别到的车辆品牌

        mVehicleList.clear();
        if (bean.size() > 0) {
            for (VehicleListBean e : bean) {
                // Brand comparison is exact. Each matching vehicle gets device type 0 before it
                // goes into the dialog list.
                if (vehicleBrandName.equals(e.getBrandName())) {
                    e.setDeviceType(0);
                    mVehicleList.add(e);
                }
            }
        }
        // Example: four vehicles, two of the selected brand, give ACTION_TYPE_SELECT and the
        // multiple-brands text, while none of that brand gives ACTION_TYPE_ADD. One match and
        // several matches differ only in the info text.
        if (mVehicleList.size() == 0) {
            mActionType = ACTION_TYPE_ADD;
            nextBtn.setText("添加并绑定新的爱车");
            mVehicleInfoTv.setText("识别到一个品牌");
        } else if (mVehicleList.size() == 1) {
            mVehicleInfoTv.setText("识别到一个品牌");
            nextBtn.setText("绑定并添加新的爱车");
            mActionType = ACTION_TYPE_SELECT;
        } else {
            mVehicleInfoTv.setText("识别到多个品牌，请选择正确的品牌");
            nextBtn.setText("绑定并添加新的爱车");
            mActionType = ACTION_TYPE_SELECT;
        }
    }

    @Override
    public void getVehicleListTokenTimeOut(String message) {

    }

    @Override
    public void getVehicleListErrors(String errorData) {
        showToast(errorData);
        // As after a failed query, the next press queries again instead of leaving unbound.
        isQueryIdentificationRecord = false;
    }

    @Override
    public void getVehicleListRequest() {

    }

    @Override
    public void getVehicleListEmpty() {

    }

    @Override
    public void editVehicleInfo(VehicleListBean bean) {

    }

    @Override
    public void addVehicleInfoRequest(int type) {

    }

    @Override
    public void addVehicleInfoErrors(String errorData, int type) {

    }

    @Override
    public void addVehicleInfoPlateExistsErrors(String errorData, int type) {

    }

    @Override
    public void addVehicleInfoSuccess(boolean updateVehicle, String vehicleName, AddVehicleInfoResponse response, int type) {

    }

    @Override
    public void delVehicleInfo(VehicleListBean bean) {

    }

    @Override
    public void delVehicleRequest(String vehicleNameNum, VehicleListBean bean) {

    }

    @Override
    public void delVehicleInfoSuccess(VehicleListBean bean) {

    }

    @Override
    public void delVehicleInfoErrors(String errors) {

    }

    @Override
    public void setAuto(VehicleListBean bean) {

    }

    @Override
    public void updateDefaultVehicleRequest(VehicleListBean vListBean) {
        // The loader is hidden in updateDefaultVehicleResult. The server request names the vehicle
        // by its frame number.
        showLoading("");
        SharedFileUtils sharedFileUtils = SharedFileUtils.getInstance(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>(2);
        params.put("method", "ims.bid.passport.vehicle.default.update");
        params.put("username", sharedFileUtils.getUserName());
        params.put("frameNumber", vListBean.getFrameNumber());
        mBindSnPresenter.updateDefaultVehicle(params, vListBean);

    }

    @Override
    public void updateDefaultVehicleResult(boolean success, String msg, VehicleListBean bean) {
        hideLoading();
        if (success) {
            // Sets the SDK SN before user and SN are read back for the push tag and alias, so the
            // registration uses this device.
            ClySDK.getInstance().setSn(mSn);
            EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", bean));
            ClySDK.getInstance().setCarModel(bean.getVehicleName(), bean.getVehicleNum());
            String user = ClySDK.getInstance().getUser();
            String sn = ClySDK.getInstance().getSn();
            JPushUtils.initMessageTagAndAlias(JBT.getApplicationContext(), user, sn);
            // Saving the vehicle locally lets later checkIdentificationRecord calls compare
            // against it.
            SharedFileUtils.setVehicleMessage(bean);
            DataTransfer4GPlugin.getInstance().sendCheckEvent13();
            //清空透传中的所有请求
            DataTransfer4GPlugin.getInstance().finish();
            nextBtn.setText("完成");
            // From here on, the next and default buttons finish the flow and open the device page.
            mActionType = ACTION_TYPE_DONE;
            mBtnDefault.setText("完成");
        } else {
            // mActionType is kept, so pressing next again repeats the last action.
            showToast(msg);
        }
    }

    @Override
    public void boundSn(VehicleListBean bean) {
        // Stores the chosen vehicle first, because bindCar reads it and BoundCly4gSnResultSuccess
        // later makes it the default.
        mVehicleListBean = bean;
        bindCar();
    }

    @Override
    public void unBoundSnRequest(String errorMessage, String sn, VehicleListBean bean, int type, int flag) {

    }

    @Override
    public void unBoundCly4gSnResultSuccess(RspCly4gBindDevice bindDevice, VehicleListBean bean, int type, int index) {

    }

    @Override
    public void unBoundCly4gSnResultErrors(String msg) {

    }

    @Override
    public void unBoundSnResultSuccess(BaseBean bean, VehicleListBean mVehicleListBean, int index, int type) {

    }

    @Override
    public void unBoundSnResultErrors(String msg) {

    }


}
