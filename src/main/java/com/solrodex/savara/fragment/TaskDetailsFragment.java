/*
 * Shows one task's dates, description and time, and lets the user start or end the task by posting
 * a status code to the server. newInstance stores the task and project id in the arguments;
 * onCreate reads them back and onActivityCreated titles the host and builds the view. initView
 * enables the start or end button from the task's current status. Either button shows progress and
 * posts "0" or "1" with the task's ids through the application's shared request queue. When the
 * reply's success flag is "1", the returned points are stored in a static field and the screen
 * goes back; otherwise the server's message is shown as a toast.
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
import com.solrodex.savara.model.AllTasks;
import com.solrodex.savara.model.ProjectTaskStatusCondition;
import com.solrodex.savara.model.ProjectTaskStatusProcess;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailsFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    /**
     * Self-reference handed to the host in setFocus.
     */
    TaskDetailsFragment fragment;
    String projectId;
    AllTasks allTasks;
    int position;

    /**
     * State is kept in the arguments, so a fragment that the system recreates reads it again.
     */
    public static TaskDetailsFragment newInstance(String projectId, AllTasks allTasks) {
        TaskDetailsFragment fragment = new TaskDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("allTasks", allTasks);
        args.putString("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other activity makes this cast throw.
        activity = (MainActivity) getActivity();
        fragment = this;
        allTasks = (AllTasks) getArguments().getSerializable("allTasks");
        projectId = getArguments().getString("projectId");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_task_details,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because both the host and this fragment's view now
        // exist.
        activity.setFocus(fragment, allTasks.getName());
        // Written to a static field of the application class, so the value is visible process-wide
        // until something overwrites it.
        SaiCommunityApplication.SELECT_PROJECT_NAME = allTasks.getName();
        // getView() is non-null at this point because onCreateView has already returned the
        // inflated layout.
        initView(getView());
    }

    private void initView(View v) {

        TextView tvStart = GenericView.findViewById(v, R.id.tvStart);
        TextView tvQuantity = GenericView.findViewById(v, R.id.tvQuantity);
        TextView tvTask = GenericView.findViewById(v, R.id.tvTask);
        TextView tvTime = GenericView.findViewById(v, R.id.tvTime);


        Button start_inspection = GenericView.findViewById(v, R.id.btnStart);
        Button end_inspection = GenericView.findViewById(v, R.id.btnEnd);



        // Status "0" (the code the start button posts) enables only end, and "1" (posted by end)
        // disables both; any other string, for example "2", enables only start.
        if (allTasks.getStatus().equals("0")) {
            start_inspection.setEnabled(false);
            end_inspection.setEnabled(true);
        }else if(allTasks.getStatus().equals("1")){
            start_inspection.setEnabled(false);
            end_inspection.setEnabled(false);
        }
        else{
            start_inspection.setEnabled(true);
            end_inspection.setEnabled(false);
        }

        start_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start posts "0", which the branch above maps to an end-only state once the task
                // is shown again.
                makeProjectStatusHttpRequest("0");
            }
        });

        end_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                makeProjectStatusHttpRequest("1");
            }
        });


        tvStart.setText(allTasks.getStart_date());
        tvQuantity.setText(allTasks.getEnd_date());
        tvTask.setText(allTasks.getJob_sheet_desc());
        tvTime.setText(allTasks.getTime());


        // Copies the task's name and ids onto the host activity, where they remain after this
        // fragment is gone.
        activity.setTask_name(allTasks.getName());
        activity.setProject_task_id(allTasks.getProject_task_id());
        activity.setProject_task_user_id(allTasks.getProject_task_user_id());

    }

    /**
     * Hides the progress indicator after the reply is parsed, whether or not the server reported
     * success.
     */
    Response.Listener<ProjectTaskStatusProcess> projectTaskStatusProcessListener = new Response.Listener<ProjectTaskStatusProcess>() {
        @Override
        public void onResponse(ProjectTaskStatusProcess response) {

            parseTaskStatusData(response);
            activity.stopProgress();
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every network or parse failure also ends the progress state, so the screen does not stay
        // blocked.
        VolleyErrorHelper.getMessage(error, activity);
        activity.stopProgress();
    }

    private void makeProjectStatusHttpRequest(String status) {

        // The progress indicator is shown before queueing; the response listener or
        // onErrorResponse stops it.
        activity.showProgress();
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the task's user-assignment id and task id; the project id from
        // the arguments is not sent.
        params.put("project_task_user_id", allTasks.getProject_task_user_id());
        params.put("task_id", allTasks.getTask_id());
        params.put("status", status);

        SaiCommunityRequest myReq = new SaiCommunityRequest<ProjectTaskStatusProcess>(Request.Method.POST,
                Constants.UPDATE_TASK_STATUS,
                params,
                ProjectTaskStatusProcess.class,
                projectTaskStatusProcessListener,
                this);
        // Queued asynchronously; the result arrives through projectTaskStatusProcessListener or
        // through onErrorResponse on this fragment.
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseTaskStatusData(ProjectTaskStatusProcess response) {

        System.out.println("------------Response---------" +response);
        // Only the nested status object is read; its success flag, points and message drive the
        // outcome.
        ProjectTaskStatusCondition updateprojecttaskstatus = response.getUpdateprojecttaskstatus();

        // Only the exact string "1" counts as success; on success the points value replaces
        // SaiCommunityApplication.POINTS and the back press leaves this screen.
        if(updateprojecttaskstatus.getSuccess_flag().equals("1")){
            SaiCommunityApplication.POINTS=updateprojecttaskstatus.getPoints();
            activity.stopProgress();
            activity.onBackPressed();
        } else {
            // On failure the screen stays as it is, with the same button states, so the user can
            // press again.
            Toast.makeText(activity, updateprojecttaskstatus.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }
}
