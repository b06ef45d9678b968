/*
 * Shows the worker's project tasks for one project position and reloads them on pull-to-refresh.
 * The factory passes a position, user id and group id through arguments; initView builds a
 * TaskAdapter from the position plus agronomist and inspector flags read from login preferences,
 * then requests the project list. A reply updates the app-wide points and project list, and then
 * uses position to pick the current project and push its name and id into Constants and
 * MainActivity. The refresh spinner is cleared on every response and error path.
 */
package com.solrodex.savara.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.adapter.TaskAdapter;
import com.solrodex.savara.error.VolleyErrorHelper;
import com.solrodex.savara.model.WorkerProjectCondition;
import com.solrodex.savara.model.WorkerProjectProcess;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    private MainActivity activity;
    HomeFragment fragment;
    TaskAdapter adapter;
    ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    String user_id;
    String Group_id;

    /**
     * Index into the returned project list that selects which project this fragment represents; it
     * must be below the list size when data arrives.
     */
    int position;

    Response.Listener<WorkerProjectProcess> workerProjectProcessListener = new Response.Listener<WorkerProjectProcess>() {
        @Override
        public void onResponse(final WorkerProjectProcess response) {
            parseProjectData(response);
            activity.stopProgress();
        }
    };

    public static HomeFragment newInstance(int position, String user_id, String group_id) {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("user_id", user_id);
        args.putString("group_id", group_id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fragment = this;
        position = getArguments().getInt("position");
        user_id = getArguments().getString("user_id");
        Group_id = getArguments().getString("group_id");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes an empty label; the project name reaches the activity only through changeMenu
        // after a successful load.
        activity.setFocus(fragment, "");
        initView(getView());
    }

    private void initView(View view) {
        SharedPreferences prefs = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        // Role flags default to 0 when absent and are handed to TaskAdapter together with
        // position.
        int is_agronomist = prefs.getInt("is_agronomist", 0);
        int is_inspector = prefs.getInt("is_inspector", 0);

        listView = GenericView.findViewById(view, R.id.lv_my_product);
        swipeRefreshLayout = GenericView.findViewById(view, R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new TaskAdapter(activity, position, is_agronomist, is_inspector);
        listView.setAdapter(adapter);
        makeProjectHttpRequest();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        makeProjectHttpRequest();
    }

    private void makeProjectHttpRequest() {
        Map<String, String> params = new HashMap<>();
        // user_id and Group_id come straight from the arguments and are sent unchanged.
        params.put("userid", user_id);
        params.put("groupid", Group_id);
        activity.showProgress();
        SaiCommunityRequest<WorkerProjectProcess> myReq = new SaiCommunityRequest<>(Request.Method.POST,
                Constants.PROJECT_LIST, params,
                WorkerProjectProcess.class, workerProjectProcessListener,
                this);
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseProjectData(WorkerProjectProcess resp) {
        activity.stopProgress();
        WorkerProjectCondition conditionsDatum = resp.getGetworkerproject();
        // Points are stored and the activity refreshed before success_flag is checked, so they
        // update even when the reply reports failure.
        SaiCommunityApplication.POINTS = conditionsDatum.getPoints();
        activity.changePoints();
        // success_flag is a string here; only exactly "1" counts as success.
        if (conditionsDatum.getSuccess_flag().equals("1")) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            SaiCommunityApplication.GlobalData = conditionsDatum.getProjects();
            if (SaiCommunityApplication.GlobalData != null && SaiCommunityApplication.GlobalData.size() > 0) {
                // position picks the project: with three projects, position 2 selects the third,
                // and a list shorter than position + 1 makes get throw IndexOutOfBoundsException.
                Constants.ProjectSelected = SaiCommunityApplication.GlobalData.get(position).getName();
                activity.setProject_Id(SaiCommunityApplication.GlobalData.get(position).getProject_id());
                adapter.notifyDataSetChanged();
                activity.changeMenu(SaiCommunityApplication.GlobalData.get(position).getName());
            }
        } else {
            // A failure flag hides the whole list area.
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyErrorHelper.getMessage(error, activity);
        activity.stopProgress();
        swipeRefreshLayout.setRefreshing(false);
    }

}
