/*
 * Supplies shop cards and map coordinates for a list of GoldShopsModel entries and lets the user
 * book a free check at one of the shops. instantiateItem builds one card per position. The card's
 * appointment button calls initAppointTime, which parses that shop's hours into the shared hour
 * and minute fields. It then calls onDateTimePicker, which reads those fields to limit and
 * preselect a time. When a time is picked, actionCode chooses between a new booking posted through
 * getNetContent and a rebooking sent through getAgainFreeCheck. Instances come only from build,
 * and the hour fields are overwritten on every button click, so they hold the hours of the most
 * recently tapped shop.
 */
package com.jallalor.bid.adapter.map;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.jallalor.bid.base.BaseActivity;
import com.jallalor.bid.dialog.PromptDialog;
import com.jallalor.bid.helper.JsonHelper;
import com.jallalor.bid.utils.ArabicNumToChineseNumUtils;
import com.jallalor.bid.utils.Config;
import com.jallalor.bid.utils.LogicUtils;
import com.jallalor.bid.view.CustomProgress;
import com.jallalor.bid.view.FlowLayout;
import com.jallalor.bid.view.MDTextView;
import com.jallalor.bid.view.ToastView;
import com.jallalor.bid.view.picasso.RoundTransform;
import com.jallalor.cly.event.OnBiddingSuccessEvent;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.entity.RepairFreeCheck;
import com.jallalor.cly.sdk.bean.service.GoldShopsModel;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.ui.R;
import com.jallalor.ui.wheelpicker.picker.DateFutureTimeLimitPicker;
import com.okhttp.BaseCallback;
import com.okhttp.OkHttpHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FreeCheckMapAdapter {

    /**
     * Backing data for every position-based method here; getCount treats null as empty, but the
     * other accessors index into it directly.
     */
    private List<GoldShopsModel> listGoldShops;
    /**
     * Supplies the base request map for a new booking (actionCode 3001); the appointment time and
     * shop id are added to it at pick time.
     */
    private RepairFreeCheck mRepairFreeCheck;
    private BaseActivity activity;
    /**
     * Selects what a picked time does: 3001 posts a new booking, 3002 and 3003 send a rebooking,
     * and any other value does nothing.
     */
    private int actionCode;
    /**
     * Receives message 1000 after a 1500 ms delay once a new booking succeeds.
     */
    private Handler mHandler;

    //记录营业时间
    private int startHour = 0, endHour = 0, startMinute, endMinute;
    //记录故障id,业务id
    private String faultId, oldBusinessId;

    /**
     * Private, so instances are created through build; faultId and oldBusinessId are used only on
     * the rebooking path.
     */
    private FreeCheckMapAdapter(BaseActivity activity, List<GoldShopsModel> listGoldShops, int actionCode,
                                RepairFreeCheck repairFreeCheck, Handler mHandler, String faultId, String oldBusinessId) {
        this.activity = activity;
        this.listGoldShops = listGoldShops;
        this.actionCode = actionCode;
        this.mRepairFreeCheck = repairFreeCheck;
        this.mHandler = mHandler;
        this.faultId = faultId;
        this.oldBusinessId = oldBusinessId;
    }

    /**
     * Static factory that passes every argument straight to the private constructor.
     */
    public static FreeCheckMapAdapter build(BaseActivity activity, List<GoldShopsModel> listGoldShops, int actionCode,
                                            RepairFreeCheck repairFreeCheck, Handler mHandler, String faultId, String oldBusinessId) {
        return new FreeCheckMapAdapter(activity, listGoldShops,
                actionCode, repairFreeCheck, mHandler, faultId, oldBusinessId);
    }

    /**
     * No bounds or null check, so an invalid position or a null list throws.
     */
    public String getGoldShopsCategory(int position) {
        return listGoldShops.get(position).getCategory();
    }

    /**
     * Reads the shop's gps text as "latitude,longitude"; for example, "31.2,121.5" gives
     * LatLng(31.2, 121.5).
     */
    public LatLng getLatLng(int position) {
        LatLng latLng = null;
        // A null or empty list, an out-of-range position, a value with fewer than two comma parts
        // or a non-numeric part all end with null returned, because every exception is caught
        // here.
        try {
            if (listGoldShops != null && listGoldShops.size() > 0) {
                latLng = new LatLng(Double.parseDouble(listGoldShops.get(position).getGps().split(",")[0]),
                        Double.parseDouble(listGoldShops.get(position).getGps().split(",")[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    public int getCount() {
        return listGoldShops == null ? 0 : listGoldShops.size();
    }

    /**
     * Parses shop hours written as "HH:mm-HH:mm"; for example, "08:30-18:00" sets start to 8:30
     * and end to 18:00. Both hours left at 0 is the marker for unrestricted hours that
     * onDateTimePicker checks.
     */
    private void initAppointTime(String endAppointTime) {
        // Reset first so a shop with missing or malformed hours does not inherit the previous
        // shop's values.
        startHour = endHour = startMinute = endMinute = 0;
        if (!TextUtils.isEmpty(endAppointTime)) {
            String[] time = endAppointTime.split("-");
            if (time.length == 2) {
                String[] start = time[0].split(":");
                String[] end = time[1].split(":");
                if (start.length == 2 && end.length == 2) {
                    // A start hour not below the end hour, as in "22:00-06:00", leaves both hours
                    // at 0 and is treated as unrestricted. A non-numeric part throws
                    // NumberFormatException out to the caller.
                    if (Integer.parseInt(start[0]) >= Integer.parseInt(end[0])) {
                        startHour = 0;
                        endHour = 0;
                    } else {
                        startHour = Integer.parseInt(start[0]);
                        endHour = Integer.parseInt(end[0]);
                        startMinute = Integer.parseInt(start[1]);
                        endMinute = Integer.parseInt(end[1]);
                    }
                }
            }
        }
    }

    /**
     * Relies on initAppointTime having just run for the same shop, since the limit and the
     * preselected time both come from the shared hour fields.
     */
    public void onDateTimePicker(final int position) {
        DateFutureTimeLimitPicker picker = new DateFutureTimeLimitPicker(activity, 3);
        // Both hours at 0 means no business-hour limit; otherwise the picker is restricted to the
        // parsed range. Either way, the year range runs from the current year to the next.
        if (startHour == 0 && endHour == 0) {
            picker.setLimitTime(false);
            picker.setRange(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 1, startHour, startMinute, endHour, endMinute);
        } else {
            picker.setRange(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 1, startHour, startMinute, endHour, endMinute);
            picker.setLimitTime(true);
        }
        // Preselection covers every case. If the hours are unrestricted or the current hour lies
        // strictly between the start and end hours, the current time is used. Otherwise the
        // current hour is at or before the start hour, or at or after the end hour, and one of the
        // two branches below applies.
        if (startHour == 0 && endHour == 0 || startHour < Calendar.getInstance().get(Calendar.HOUR_OF_DAY) && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < endHour) {
            //不限营业时间，或大于开始营业时间小于结束营业时间
            picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE));
        } else if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= startHour) {
            //判断当前时间 小于开始营业时间
            //并且判断营业时间
            if (startMinute <= Calendar.getInstance().get(Calendar.MINUTE)) {
                // Current hour at or before opening: the opening hour is used with the later of
                // the two minutes. With opening at 8:30, the current time 7:15 preselects 8:30 and
                // 7:45 preselects 8:45.
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH), startHour,
                        Calendar.getInstance().get(Calendar.MINUTE));
            } else {
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH), startHour,
                        startMinute);
            }
        } else if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= endHour) {
            //当前时间不早于结束营业时间
            if (endMinute <= Calendar.getInstance().get(Calendar.MINUTE)) {
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH), endHour,
                        endMinute);
            } else {
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH), endHour,
                        Calendar.getInstance().get(Calendar.MINUTE));
            }
        }
        picker.setTextColor(ContextCompat.getColor(activity, R.color.color_text_little_black), ContextCompat.getColor(activity, com.jallalor.msc.R.color.color_text_little_gray));
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.color_text_middle_gray));
        picker.setTopLineVisible(false);
        picker.setContentBackColor(ContextCompat.getColor(activity, com.jallalor.dcar.check.R.color.color_line_little_gray));
        picker.setTopContentBackVisible(true);
        picker.setTextSize(14);
        picker.setLineVisible(false);
        picker.setOnDateTimePickListener(new DateFutureTimeLimitPicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Joins the picked parts as "year-month-day hour:minute", using the strings
                // exactly as the picker returns them.
                String finalAppointTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                if (actionCode == 3001) {
                    // New booking: the picked time and the tapped shop's id are written into the
                    // request map before it is posted. If the map is null, nothing is added and
                    // null is passed on.
                    Map<String, Object> map = mRepairFreeCheck.getStringObjectMap();
                    if (map != null) {
                        map.put("appointment_time", finalAppointTime);
                        map.put("business_id", listGoldShops.get(position).getId());
                    }
                    getNetContent(map);
                } else if (actionCode == 3002 || actionCode == 3003) {
                    //重新预约
                    getAgainFreeCheck(activity.mSharedFileUtils.getGuid(), activity.mSharedFileUtils.getUserName(),
                            faultId, oldBusinessId, listGoldShops.get(position).getId(), finalAppointTime);
                }
            }
        });
        picker.show();
    }

    /**
     * Posts the booking map as form fields through uploadImg, with null as the second argument,
     * and handles the result on the callback methods below.
     */
    private void getNetContent(Map<String, Object> map) {
        String url = "http://service.example:8080/bid/Service/";
        try {
            OkHttpHelper.getInstance().uploadImg(url, null, map, new BaseCallback<String>() {
                @Override
                public void onRequestBefore(Request request) {
                    // Shows a non-cancellable progress dialog for the duration of the request;
                    // onFailure and onRequestComplete dismiss it.
                    CustomProgress.show(activity, "正在加载....", false, false, null);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    //请求错误
                    CustomProgress.dismissDialog();
                    ToastView.setToast(activity, activity.getString(com.jallalor.dcar.check.R.string.fail_commit));
                }

                @Override
                public void onRequestComplete(Response response) {
                    CustomProgress.dismissDialog();
                }

                @Override
                public void onSuccess(Response response, String json) {
                    //解析返回字段result_code
                    String result_code = JsonHelper.getMapResultDtc(json);
                    // "0000" means success: the confirmation dialog is shown, the delayed handler
                    // message is queued and an OnBiddingSuccessEvent is posted so other
                    // subscribers can react.
                    if (result_code.equals("0000")) {
                        setFreeCheckOrderFinishDialog();
                        mHandler.sendEmptyMessageDelayed(1000, 1500);
                        EventBus.getDefault().post(new OnBiddingSuccessEvent());
                    } else {
                        // For any other code, the message is looked up in the code-to-message
                        // table. Map keys are unique, so at most one toast appears, and a code
                        // missing from the table shows nothing.
                        Map<String, String> mapError = Config.setNetReturnToastDtc();
                        for (String key : mapError.keySet()) {
                            if (result_code.equals(key)) {
                                ToastView.setToast(activity, mapError.get(key));
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // Shows the same commit-failure text as onFailure.
                    ToastView.setToast(activity, activity.getString(com.jallalor.dcar.check.R.string.fail_commit));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAgainFreeCheck(String guid, String user_name, String fault_id, String old_business_id, String business_id, String appointment_time) {
        // The rebooking call runs on the io scheduler and its result is delivered on the main
        // thread, so the toast below touches views on the UI thread.
        BaseActivity.getModel().getAgainFreeCheck(guid, user_name, fault_id, old_business_id, business_id, appointment_time).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseBean>(activity, "") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // Only a non-"0000" result is handled here, by showing the server's
                        // message; a success produces no further action in this method.
                        if (!"0000".equals(baseBean.getResult_code())) {
                            ToastView.setToast(activity, baseBean.getMessage());
                        }
                    }
                });
    }

    /*-----------------------预约提交成功----------------------*/
    private void setFreeCheckOrderFinishDialog() {
        // Shown only after a successful new booking in getNetContent; rebookings do not show it.
        PromptDialog.showFreeCheckOrderFinish(activity, activity.getString(com.jallalor.dcar.check.R.string.free_check_shops_appoint_success));
    }

    /**
     * Inflates a new card on every call and fills it from listGoldShops at the given position; the
     * holder is stored as the view's tag.
     */
    public View instantiateItem(ViewGroup container, final int position, LinkedList<View> mCacheView) {
        ViewHolderFreeCheck holderFreeCheck;
        final View view = LayoutInflater.from(activity).inflate(com.jallalor.dcar.check.R.layout.adapter_lv_free_check, null);
        holderFreeCheck = new ViewHolderFreeCheck();
        holderFreeCheck.flMS = view.findViewById(com.jallalor.dcar.check.R.id.flMS);
        holderFreeCheck.tvNameItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvNameItemMS);
        holderFreeCheck.tvAgeItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvAgeItemMS);
        holderFreeCheck.tvCategoryItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvCategoryItemMS);
        holderFreeCheck.tvAgeExplainItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvAgeExplainItemMS);
        holderFreeCheck.tvGradeItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvGradeItemMS);
        holderFreeCheck.tvRateValueItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvRateValueItemMS);
        holderFreeCheck.tvAddressItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvAddressItemMS);
        holderFreeCheck.tvDistanceItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvDistanceItemMS);
        holderFreeCheck.tvShopsItemMS = view.findViewById(com.jallalor.dcar.check.R.id.tvShopsItemMS);
        holderFreeCheck.ivIconMS = view.findViewById(com.jallalor.dcar.check.R.id.ivIconMS);
        holderFreeCheck.linearMS = view.findViewById(com.jallalor.dcar.check.R.id.linearMS);
        holderFreeCheck.bnAppointFreeCheck = view.findViewById(com.jallalor.dcar.check.R.id.bnAppointFreeCheck);
        view.setTag(holderFreeCheck);
        holderFreeCheck.linearMS.setVisibility(View.VISIBLE);
        // An entry without an id still gets a card, but its content is made invisible and returned
        // before any field is read.
        if (TextUtils.isEmpty(listGoldShops.get(position).getId())) {
            holderFreeCheck.linearMS.setVisibility(View.INVISIBLE);
            return view;
        }
        //店名
        holderFreeCheck.tvNameItemMS.setText(listGoldShops.get(position).getAbbreviation());
        //类型
        if (!TextUtils.isEmpty(listGoldShops.get(position).getCategory())) {
            holderFreeCheck.tvShopsItemMS.setVisibility(View.VISIBLE);
            holderFreeCheck.tvShopsItemMS.setText(LogicUtils.getShopsGoldShops(activity, listGoldShops.get(position).getCategory()));
        } else {
            holderFreeCheck.tvShopsItemMS.setVisibility(View.GONE);
        }

        // An empty value shows "0"; otherwise the number is converted to Chinese numerals and
        // prefixed with "项目".
        if (TextUtils.isEmpty(listGoldShops.get(position).getFans_age())) {
            holderFreeCheck.tvAgeItemMS.setText("0");
        } else {
            holderFreeCheck.tvAgeItemMS.setText("项目" + new ArabicNumToChineseNumUtils().formatChineseNum(listGoldShops.get(position).getFans_age(), true));
        }
        //4s店or普通
        if (!TextUtils.isEmpty(listGoldShops.get(position).getLevel())) {
            // Without a level, the card falls back to the third-party shop label.
            holderFreeCheck.tvCategoryItemMS.setText(LogicUtils.getCategoryGoldShops(activity, listGoldShops.get(position).getLevel()));
        } else {
            holderFreeCheck.tvCategoryItemMS.setText(activity.getString(com.jallalor.dcar.check.R.string.bn_category_third_shops));
        }
        //认证优质 or 第三方
        if (!TextUtils.isEmpty(listGoldShops.get(position).getShop_level())) {
            holderFreeCheck.tvAgeExplainItemMS.setText(LogicUtils.getShopsCategoryStateGoldShops(activity, listGoldShops.get(position).getShop_level()));
        }
        //用户评级
        holderFreeCheck.tvGradeItemMS.setText(listGoldShops.get(position).getEvaluate_level());
        //地址
        if (!TextUtils.isEmpty(listGoldShops.get(position).getAddress()))
            holderFreeCheck.tvAddressItemMS.setText(listGoldShops.get(position).getAddress());
        //距离
        if (!TextUtils.isEmpty(listGoldShops.get(position).getDistance())) {
            // Appends the kilometre unit text to the distance; an empty distance clears the text
            // so no stale value stays.
            holderFreeCheck.tvDistanceItemMS.setText(listGoldShops.get(position).getDistance() + activity.getString(com.jallalor.dcar.check.R.string.unit_km1));
        } else {
            holderFreeCheck.tvDistanceItemMS.setText("");
        }
        //超出5个分类  显示 。。。
        holderFreeCheck.flMS.removeAllViews();
        // Scope is a comma-separated list. With more than five entries, the fifth is replaced by
        // an ellipsis and only five chips are shown. For example, "a,b,c,d,e,f,g" shows a, b, c, d
        // and "······", while exactly five entries are all shown.
        String[] strings = listGoldShops.get(position).getScope().split(",");
        int length = strings.length;
        if ((strings!= null && strings.length > 5)){
            strings[4] = "······";
            length = 5;
        }
        for (int i= 0 ; i<length; i++){
            // Newlines are stripped, and entries that become empty are skipped, so a trailing
            // comma adds no blank chip.
            String scope = strings[i].replace("\n", "");
            if (!TextUtils.isEmpty(scope)) {
                final View inflate = activity.getLayoutInflater().inflate(com.jallalor.dcar.check.R.layout.item_wash_shop_scope2, holderFreeCheck.flMS, false);
                MDTextView tv = inflate.findViewById(com.jallalor.dcar.check.R.id.tvScore);
                tv.setMText(scope);
                holderFreeCheck.flMS.addView(inflate);
            }
        }
        //有门店头像则加载，否则显示默认图
        if (!TextUtils.isEmpty(listGoldShops.get(position).getHeader_image())) {
            // A remote header image is resized to 200 by 200 and given rounded corners, using the
            // same placeholder for loading and for errors.
            Picasso
                    .with(activity)
                    .load(listGoldShops.get(position).getHeader_image())
                    .placeholder(com.jallalor.dcar.check.R.drawable.shop_loading_auto)
                    .error(com.jallalor.dcar.check.R.drawable.shop_loading_auto)
                    .resize(200,200)
                    .transform(new RoundTransform(activity.getResources().getDimensionPixelOffset(com.jallalor.dcar.check.R.dimen.radius_bottom_maintian)))
                    .into(holderFreeCheck.ivIconMS);
        } else {
            // With no header image, the bundled default drawable is shown with the same rounded
            // corners.
            Picasso
                    .with(activity)
                    .load(com.jallalor.dcar.check.R.drawable.img_jbt_def)
                    .placeholder(com.jallalor.dcar.check.R.drawable.shop_loading_auto)
                    .error(com.jallalor.dcar.check.R.drawable.shop_loading_auto)
                    .transform(new RoundTransform(activity.getResources().getDimensionPixelOffset(com.jallalor.dcar.check.R.dimen.radius_bottom_maintian)))
                    .into(holderFreeCheck.ivIconMS);
        }
        //发出预约请求
        holderFreeCheck.bnAppointFreeCheck.setTag(position);
        // The position is read back from the button tag on each click. Hours are parsed before the
        // picker opens because the picker reads the fields that parsing fills.
        holderFreeCheck.bnAppointFreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempPosition = (int) v.getTag();
                initAppointTime(listGoldShops.get(tempPosition).getShop_hours());
                onDateTimePicker(tempPosition);
            }
        });
        return view;
    }

    /**
     * Holds the card's child views after lookup; it is attached as the root view's tag.
     */
    private class ViewHolderFreeCheck {
        private FlowLayout flMS;
        private TextView tvNameItemMS;
        private TextView tvAgeItemMS;
        private TextView tvAgeExplainItemMS;
        private TextView tvGradeItemMS;
        private TextView tvCategoryItemMS;
        private TextView tvRateValueItemMS;
        private TextView tvAddressItemMS;
        private TextView tvDistanceItemMS;
        private TextView tvShopsItemMS;
        private ImageView ivIconMS;
        private LinearLayout linearMS;
        private TextView bnAppointFreeCheck;
    }
}
