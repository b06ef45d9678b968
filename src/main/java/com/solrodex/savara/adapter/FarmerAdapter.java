package com.solrodex.savara.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.FarmersDetailsFragment;
import com.solrodex.savara.model.FramersListProcess;

/**
 * The farmers in SaiCommunityApplication.FarmerData; a tap opens the farmer's task.
 */
public class FarmerAdapter extends BaseAdapter {

    private final MainActivity activity;

    public FarmerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return SaiCommunityApplication.FarmerData == null ? 0 : SaiCommunityApplication.FarmerData.size();
    }

    @Override
    public FramersListProcess.GetfarmerslistBean.FarmersBean getItem(int i) {
        return SaiCommunityApplication.FarmerData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final FramersListProcess.GetfarmerslistBean.FarmersBean farmer = getItem(i);
        View view = TaskAdapter.row(parent, convertView, farmer.getFarmer_name(),
                farmer.getTask_name() + "  " + TaskAdapter.statusLabel(String.valueOf(farmer.getStatus())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFragment(FarmersDetailsFragment.newInstance(farmer));
            }
        });
        return view;
    }
}
