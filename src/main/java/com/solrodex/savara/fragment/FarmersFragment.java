/*
 * Lists the farmers assigned to one project task and reloads the list on pull-to-refresh. Task
 * name, project id and task id arrive through the arguments Bundle; the user id is read from login
 * preferences when the view is built. Each load posts these ids to the farmers-list endpoint, and
 * a successful reply replaces the application-wide SaiCommunityApplication.FarmerData list before
 * the adapter is notified. A failure flag hides the list, network errors show a message, and every
 * path clears the refresh spinner.
 */
package com.solrodex.savara.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.adapter.FarmerAdapter;
import com.solrodex.savara.error.VolleyErrorHelper;
import com.solrodex.savara.model.FramersListProcess;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.HashMap;
import java.util.Map;

public class FarmersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    private MainActivity activity;
    FarmersFragment fragment;
    FarmerAdapter adapter;
    ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_selected_task;

    private String task_name;
    /**
     * Stays 0 when no userid is stored, in which case the request sends "0".
     */
    private int user_id;
    private int project_id;
    private int task_id;
    Response.Listener<FramersListProcess> farmersListProcessListener = new Response.Listener<FramersListProcess>() {
        @Override
        public void onResponse(final FramersListProcess response) {
            parseFarmersData(response);
            activity.stopProgress();
        }
    };

    public static FarmersFragment newInstance(String task_name, int project_id, int task_id) {
        FarmersFragment f = new FarmersFragment();
        Bundle args = new Bundle();
        args.putString("task_name", task_name);
        args.putInt("project_id", project_id);
        args.putInt("task_id", task_id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fragment = this;
        task_name = getArguments().getString("task_name");
        project_id = getArguments().getInt("project_id");
        task_id = getArguments().getInt("task_id");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_farmers_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setFocus(fragment, "Farmers");
        initView(getView());
    }

    private void initView(View view) {
        // Login preferences keep userid as a string; if the key is missing user_id keeps its
        // default 0.
        SharedPreferences prefs = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        String userid = prefs.getString("userid", null);
        if (userid != null) {
            // Integer.parseInt throws NumberFormatException unless the stored value is a decimal
            // integer; for example "12" gives 12.
            user_id = Integer.parseInt(prefs.getString("userid", ""));
        }
        txt_selected_task = GenericView.findViewById(view, R.id.txt_selected_task);
        listView = GenericView.findViewById(view, R.id.lv_my_product);
        swipeRefreshLayout = GenericView.findViewById(view, R.id.swipe_refresh_layout);
        // Publishes the task name to the host activity and shows it as the header text.
        activity.setFarmer_name_task(task_name);
        txt_selected_task.setText(task_name);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new FarmerAdapter(activity);
        listView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so the response always finds
        // an adapter to notify.
        makeFarmersListHttpRequest();
    }

    @Override
    public void onRefresh() {
        // setRefreshing(true) keeps the spinner visible during a manual refresh; both the response
        // and error paths switch it off.
        swipeRefreshLayout.setRefreshing(true);
        makeFarmersListHttpRequest();
    }

    private void makeFarmersListHttpRequest() {
        Map<String, String> params = new HashMap<>();
        // All ids are sent as strings; for example project_id 7 becomes "7".
        params.put("userid", String.valueOf(user_id));
        params.put("project_id", String.valueOf(project_id));
        params.put("task_id", String.valueOf(task_id));
        activity.showProgress();
        SaiCommunityRequest<FramersListProcess> myReq = new SaiCommunityRequest<>(Request.Method.POST,
                Constants.FARMERS_LIST, params,
                FramersListProcess.class, farmersListProcessListener,
                this);
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseFarmersData(FramersListProcess resp) {
        activity.stopProgress();
        FramersListProcess.GetfarmerslistBean conditionsDatum = resp.getGetfarmerslist();
        if (conditionsDatum.getSuccess_flag() == 1) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Overwrites the shared static list; the adapter is notified only when the new list is
            // non-empty, so a null or empty reply does not trigger a redraw.
            SaiCommunityApplication.FarmerData = conditionsDatum.getFarmers();
            if (SaiCommunityApplication.FarmerData != null && SaiCommunityApplication.FarmerData.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any success_flag other than 1 hides the whole refresh layout, including its list.
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyErrorHelper.getMessage(error, activity);
        activity.stopProgress();
        // Clears the spinner so a pull-to-refresh ends even when the request fails.
        swipeRefreshLayout.setRefreshing(false);
    }
}
