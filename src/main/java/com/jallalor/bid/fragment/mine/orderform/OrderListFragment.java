/*
 * One page of the order list. Its arguments fix the state and whether it lists maintain or wash
 * orders. Each load sends these with the saved guid and the current serviceModule. A reply fills
 * the order list and rebuilds the filter row. Tapping a filter sets serviceModule and loads again,
 * and pull-to-refresh reloads with the same filter.
 */
package com.jallalor.bid.fragment.mine.orderform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.model.MineModel;
import com.jallalor.bid.activity.service.common.view.ServiceOrderFilter;
import com.jallalor.bid.adapter.mine.orderform.OrderFormDetailAdapter;
import com.jallalor.bid.adapter.order.OrderFilterAdapter;
import com.jallalor.bid.base.BaseFragment;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.widget.SmartLayout;
import com.jallalor.cly.sdk.bean.maintain.service.MaintainOrderListResponse;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.dcar.check.R;

import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * One page of the orders: the user's orders in one state, filtered by the chosen service kind.
 */
public class OrderListFragment extends BaseFragment {
    /**
     * Values that newInstance can pass as "state" and load sends unchanged.
     */
    public static final String[] STATES = {"all", "payed", "wait_pay", "cancel", "finish"};
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private MineModel model;
    private SmartLayout smartLayout;
    private RecyclerView rvFilter;
    private OrderFormDetailAdapter orderAdapter;
    /**
     * The service kind sent with each load. It starts empty and changes only when a filter is
     * tapped.
     */
    private String serviceModule = "";

    /**
     * The state and isMaintain go into the arguments, which load reads with requireArguments. A
     * fragment made without them throws there.
     */
    public static OrderListFragment newInstance(String state, boolean isMaintain) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("state", state);
        args.putBoolean("isMaintain", isMaintain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_order_list, container, false);
        smartLayout = root.findViewById(R.id.smartOrderList);
        rvFilter = root.findViewById(R.id.rvOrderFilter);
        rvFilter.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Starts with a null list, so the count is 0 until the first successful reply.
        orderAdapter = new OrderFormDetailAdapter(activity, null);
        ((ListView) root.findViewById(R.id.lvOrderForm)).setAdapter(orderAdapter);
        return root;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The model is made here, after initView, because load needs both the model and
        // smartLayout.
        model = new MineModel(lifecycleSubject);
        load();
    }

    @Override
    public void setListener() {
        smartLayout.setOnRefreshListener(this::load);
    }

    private void load() {
        smartLayout.setRefreshing(true);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("method", "ims.bid.order.list");
        params.put("guid", SharedFileUtils.getInstance(activity).getGuid());
        params.put("state", requireArguments().getString("state"));
        // isMaintain true sends orderType "maintain", false sends "wash".
        params.put("orderType", requireArguments().getBoolean("isMaintain") ? "maintain" : "wash");
        params.put("serviceModule", serviceModule);
        model.getOrderList(params, new ModelCallBack<MaintainOrderListResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                showError(errorMsg);
            }

            @Override
            public void onSuccess(MaintainOrderListResponse response) {
                // A reply that is not ok, or has no data, shows the reply's message in the error
                // view.
                if (!response.isOk() || response.getData() == null) {
                    showError(response.getMessage());
                    return;
                }
                // The filter row is rebuilt on every successful load, and the current
                // serviceModule is passed in with it.
                showFilters(response.getData().getFilters());
                orderAdapter.setShopsList(response.getData().getOrders());
                orderAdapter.notifyDataSetChanged();
                // Zero orders shows the empty text instead of the list.
                if (orderAdapter.getCount() == 0) {
                    smartLayout.showEmptyView();
                    smartLayout.showEmptyTextView(getString(R.string.order_empty));
                } else {
                    smartLayout.setRefreshing(false);
                    smartLayout.showNormal();
                }
            }
        });
    }

    private void showFilters(final List<ServiceOrderFilter> filters) {
        OrderFilterAdapter adapter = new OrderFilterAdapter(filters, serviceModule);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The tapped filter's service-module description becomes the filter, and a fresh load
            // redraws both the list and the filter row.
            serviceModule = filters.get(position).getServiceModuleDesc();
            load();
        });
        rvFilter.setAdapter(adapter);
    }

    private void showError(String message) {
        smartLayout.setErrorViewTextView(message);
        smartLayout.showErrorView();
    }

    @Override
    public void onDestroy() {
        // Emits DESTROY on the subject the model was given before the fragment goes.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
