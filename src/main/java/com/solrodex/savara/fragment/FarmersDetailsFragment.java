/*
 * Shows one farmer's task details and lets the user mark that task started or ended through a POST
 * to the server. The farmer bean travels through the arguments Bundle as a Serializable and is
 * recovered in onCreate, which also copies its atd_id and name into MainActivity for other screens
 * to read. initView fills the text fields, enables start or stop from the bean's status, and each
 * button sends a status code through makeProjectStatusHttpRequest. The reply goes to
 * parseFarmerTaskStatusData on success or onErrorResponse on failure.
 */
package com.solrodex.savara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.error.VolleyErrorHelper;
import com.solrodex.savara.model.FramersListProcess;
import com.solrodex.savara.model.UpdateFarmerTaskStatus;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.HashMap;
import java.util.Map;

public class FarmersDetailsFragment extends Fragment implements Response.ErrorListener{
    private MainActivity activity;
    FarmersDetailsFragment fragment;
    /**
     * Deserialized farmer row from the arguments; every later step reads from it, so onCreate must
     * set it before the view is built.
     */
    FramersListProcess.GetfarmerslistBean.FarmersBean farmersBean;
    /**
     * Volley success listener; it stops progress after parsing because the rejected branch of
     * parseFarmerTaskStatusData only shows a toast.
     */
    Response.Listener<UpdateFarmerTaskStatus> UpdateFarmerTaskStatusListener = new Response.Listener<UpdateFarmerTaskStatus>() {
        @Override
        public void onResponse(UpdateFarmerTaskStatus response) {
            parseFarmerTaskStatusData(response);
            activity.stopProgress();
        }
    };

    public static FarmersDetailsFragment newInstance(FramersListProcess.GetfarmerslistBean.FarmersBean farmersBean) {
        FarmersDetailsFragment f = new FarmersDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("farmersBean", farmersBean);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fragment = this;
        // getArguments() holds this key only when the fragment was built via newInstance, and the
        // cast requires the stored object to be a FarmersBean.
        farmersBean = (FramersListProcess.GetfarmerslistBean.FarmersBean) getArguments().getSerializable("farmersBean");
        setHasOptionsMenu(true);
        // Publishes the selected farmer to the host activity in onCreate, before the view exists.
        activity.setAtd_id(farmersBean.getAtd_id());
        activity.setFarmer_name(farmersBean.getFarmer_name());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_farmers_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setFocus(fragment, farmersBean.getFarmer_name());
        initView(getView());
    }

    private void initView(View view) {
        TextView txt_start = GenericView.findViewById(view, R.id.tvStart);
        TextView txt_quantity = GenericView.findViewById(view, R.id.tvQuantity);
        TextView txt_task= GenericView.findViewById(view, R.id.tvTask);
        TextView txt_time= GenericView.findViewById(view, R.id.tvTime);
        Button btn_start= GenericView.findViewById(view, R.id.btnStart);
        Button btn_stop= GenericView.findViewById(view, R.id.btnEnd);
        // Button state from status: 0 enables only stop, 1 disables both, and any other value
        // enables only start; for example status 2 gives start enabled and stop disabled.
        if (farmersBean.getStatus() == 0) {
            btn_start.setEnabled(false);
            btn_stop.setEnabled(true);
        } else if (farmersBean.getStatus() == 1) {
            btn_start.setEnabled(false);
            btn_stop.setEnabled(false);
        } else {
            btn_start.setEnabled(true);
            btn_stop.setEnabled(false);
        }
        // Start sends status "0" and stop sends "1", the same codes the enable check above reads.
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeProjectStatusHttpRequest("0");
            }
        });
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeProjectStatusHttpRequest("1");
            }
        });
        txt_start.setText(farmersBean.getStart_date());
        txt_quantity.setText(farmersBean.getEnd_date());
        txt_task.setText(farmersBean.getDescription());
        txt_time.setText(farmersBean.getStart_time());
        // Stores the task name and project_task_user_id on the activity for later screens to use.
        activity.setTask_name(farmersBean.getTask_name());
        activity.setProject_task_user_id(farmersBean.getProject_task_user_id());

    }

    /**
     * showProgress runs first so the indicator covers the whole round trip; the POST carries the
     * task-user id, cps_id and the chosen status.
     */
    private void makeProjectStatusHttpRequest(String status) {
        activity.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("project_task_user_id", farmersBean.getProject_task_user_id());
        params.put("cps_id", farmersBean.getCps_id());
        params.put("status", status);

        SaiCommunityRequest<UpdateFarmerTaskStatus> myReq = new SaiCommunityRequest<>(Request.Method.POST,
                Constants.UPDATE_FARMER_STATUS, params,
                UpdateFarmerTaskStatus.class, UpdateFarmerTaskStatusListener,
                this);
        // Queued on the application-wide Volley queue; Volley delivers the listener or error
        // callback on the main thread by default.
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseFarmerTaskStatusData(UpdateFarmerTaskStatus resp) {
        UpdateFarmerTaskStatus.UpdatefarmertaskstatusBean taskStatus = resp.getUpdatefarmertaskstatus();
        // success_flag is an int here; only 1 counts, and it stops progress and pops back to the
        // previous screen.
        if (taskStatus.getSuccess_flag() == 1) {
            activity.stopProgress();
            activity.onBackPressed();
        } else {
            Toast.makeText(activity, taskStatus.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // VolleyErrorHelper turns the error into a user-facing message with the activity as
        // context; the indicator is stopped afterwards.
        VolleyErrorHelper.getMessage(error, activity);
        activity.stopProgress();
    }
}
