/*
 * Shows the images of a project task in a grid and accepts local images picked elsewhere. onCreate
 * reads the project and task ids from arguments and copies the task ids into MainActivity;
 * initView sets up the image loader, the GalleryAdapter and a ViewSwitcher, then fetches the
 * server image list. Agronomist or inspector users hit a separate endpoint keyed by the activity's
 * atd_id, while other users send project_task_id. singlePick, multiplePickSelector and
 * actionMultiplePick are public so the host can pass in picker results; the two multi-pick methods
 * rebuild activity.listFileName with the chosen paths and replace the adapter's contents.
 */
package com.solrodex.savara.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.adapter.GalleryAdapter;
import com.solrodex.savara.model.ImageList;
import com.solrodex.savara.model.ImageListCondition;
import com.solrodex.savara.multipickselector.models.Image;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.CustomGallery;
import com.solrodex.savara.utils.GenericView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImagesFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    GalleryAdapter adapter;
    ImagesFragment fragment;
    ImageLoader imageLoader;
    String projectId;
    GridView gridGallery;
    ViewSwitcher viewSwitcher;
    ImageView imgSinglePick;
    Button btnGalleryPickMul;
    int numberOfImagesToSelect = 10;
    String project_task_id;
    String project_task_user_id;
    /**
     * Success listener; parseImageList never stops progress itself, so this call is what hides the
     * indicator after a reply.
     */
    Response.Listener<ImageList> imageListListener = new Response.Listener<ImageList>() {
        @Override
        public void onResponse(ImageList response) {
            parseImageList(response);
            activity.stopProgress();
        }
    };

    public static ImagesFragment newInstance(String projectId, String project_task_id, String project_task_user_id) {
        ImagesFragment f = new ImagesFragment();
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("project_task_id", project_task_id);
        args.putString("project_task_user_id", project_task_user_id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        fragment = this;
        projectId = getArguments().getString("projectId");
        project_task_id = getArguments().getString("project_task_id");
        project_task_user_id = getArguments().getString("project_task_user_id");
        // Stores both task ids on the activity during onCreate, before any view exists.
        activity.setProject_task_id(project_task_id);
        activity.setProject_task_user_id(project_task_user_id);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_images, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setFocus(fragment, "Task Images");
        initView(getView());
    }

    private void initView(View view) {
        // The activity initialises the ImageLoader singleton here, before getInstance is used.
        activity.initImageLoader();
        imageLoader = ImageLoader.getInstance();
        gridGallery = GenericView.findViewById(view, R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(activity, imageLoader);
        // The grid starts in single-pick mode rather than multi-select.
        adapter.setMultiplePick(false);
        gridGallery.setAdapter(adapter);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        // Starts on child 1; both multi-pick paths switch to child 0.
        viewSwitcher.setDisplayedChild(1);

        imgSinglePick = GenericView.findViewById(view, R.id.imgSinglePick);
        btnGalleryPickMul = GenericView.findViewById(view, R.id.btnGalleryPickMul);
        callImageList();
    }


    public void singlePick(Intent data) {
        adapter.clear();
        viewSwitcher.setDisplayedChild(1);
        String single_path = data.getStringExtra("single_path");
        imageLoader.displayImage("file://" + single_path, imgSinglePick);
    }

    /**
     * Turns picker Image objects into CustomGallery items and resets activity.listFileName so it
     * holds exactly this pick's paths in pick order; it always returns true.
     */
    public boolean multiplePickSelector(Intent data) {
        ArrayList<Image> imagesList = data.getParcelableArrayListExtra("");
        activity.listFileName = new ArrayList<String>();
        ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, l = imagesList.size(); i < l; i++) {
            stringBuffer.append(imagesList.get(i).path + "\n");
            CustomGallery item = new CustomGallery();
            item.sdcardPath = imagesList.get(i).path;
            activity.listFileName.add(imagesList.get(i).path);
            dataT.add(item);
        }
        viewSwitcher.setDisplayedChild(0);
        // Nulls the adapter's image list without a redraw, so addAll then shows only the picked
        // items.
        adapter.setImageListWithoutUpdate(null);
        adapter.addAll(dataT);
        return true;
    }

    public void actionMultiplePick(Intent data) {
        // Reads a String array of paths instead of Image objects; each path becomes one
        // CustomGallery item and one listFileName entry, as in multiplePickSelector.
        String[] all_path = data.getStringArrayExtra("all_path");
        activity.listFileName = new ArrayList<String>();
        ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
        for (String string : all_path) {
            CustomGallery item = new CustomGallery();
            item.sdcardPath = string;
            activity.listFileName.add(string);
            dataT.add(item);
        }
        viewSwitcher.setDisplayedChild(0);
        adapter.setImageListWithoutUpdate(null);
        adapter.addAll(dataT);
    }

    private void callImageList() {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        String Url = Constants.TASK_IMAGES;
        SharedPreferences prefs = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        int is_agronomist = prefs.getInt("is_agronomist", 0);
        int is_inspector = prefs.getInt("is_inspector", 0);
        params.put("project_id", projectId);
        // Either role flag equal to 1 switches to AG_TASK_IMAGES and sends atd_id, otherwise
        // project_task_id is sent; for example is_agronomist 0 with is_inspector 1 uses the
        // agronomist endpoint.
        if (is_agronomist == 1 || is_inspector == 1) {
            Url = Constants.AG_TASK_IMAGES;
            params.put("atd_id", String.valueOf(activity.getAtd_id()));
        } else {
            params.put("project_task_id", project_task_id);
        }
        activity.showProgress();

        SaiCommunityRequest<ImageList> myReq = new SaiCommunityRequest<>(Request.Method.POST,
                Url, params,
                ImageList.class, imageListListener,
                this);
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseImageList(ImageList resp) {
        ImageListCondition image = resp.getImageListCondition();
        // Only "1" shows the grid and loads the server list; any other flag leaves the view
        // unchanged.
        if (image.getSuccess_flag().equals("1")) {
            gridGallery.setVisibility(View.VISIBLE);
            adapter.setImageList(image.getImages());
            if (image.getImages() != null && image.getImages().size() > 0) {
                // The single-pick preview is hidden only when at least one image came back.
                imgSinglePick.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any error shows a fixed retry toast and stops the indicator.
        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
        activity.stopProgress();
    }

}
