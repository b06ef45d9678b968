package com.solrodex.savara.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.FarmersFragment;
import com.solrodex.savara.fragment.TaskDetailsFragment;
import com.solrodex.savara.model.AllProjects;
import com.solrodex.savara.model.AllTasks;
import com.solrodex.savara.utils.GenericView;

/**
 * The tasks of the project at position in GlobalData. A tap opens the task, or its farmers for an
 * agronomist or inspector.
 */
public class TaskAdapter extends BaseAdapter {

    private final MainActivity activity;
    private final int position;
    private final boolean farmerRole;

    public TaskAdapter(MainActivity activity, int position, int is_agronomist, int is_inspector) {
        this.activity = activity;
        this.position = position;
        this.farmerRole = is_agronomist == 1 || is_inspector == 1;
    }

    /**
     * The words for a status: "0" started, "1" ended, anything else not started.
     */
    static String statusLabel(String status) {
        return "0".equals(status) ? "Started" : "1".equals(status) ? "Ended" : "Not started";
    }

    /**
     * A row of list_item: a name over a line of detail.
     */
    static View row(ViewGroup parent, View convertView, String name, String detail) {
        View view = convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.list_item, null);
        ((TextView) GenericView.findViewById(view, R.id.txtName)).setText(name);
        ((TextView) GenericView.findViewById(view, R.id.txtDetail)).setText(detail);
        return view;
    }

    private AllProjects project() {
        return SaiCommunityApplication.GlobalData.get(position);
    }

    @Override
    public int getCount() {
        return SaiCommunityApplication.GlobalData == null || SaiCommunityApplication.GlobalData.size() <= position
                ? 0 : project().getTasks().size();
    }

    @Override
    public AllTasks getItem(int i) {
        return project().getTasks().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final AllTasks task = getItem(i);
        View view = row(parent, convertView, task.getName(),
                task.getStart_date() + " - " + task.getEnd_date() + "  " + statusLabel(task.getStatus()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (farmerRole) {
                    activity.showFragment(FarmersFragment.newInstance(task.getName(),
                            Integer.parseInt(project().getProject_id()), Integer.parseInt(task.getTask_id())));
                } else {
                    activity.showFragment(TaskDetailsFragment.newInstance(project().getProject_id(), task));
                }
            }
        });
        return view;
    }
}
