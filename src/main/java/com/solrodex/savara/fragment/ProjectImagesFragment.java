/*
 * Fetches the image list of one project and shows it in a single-pick grid. onCreate reads the
 * project id from the arguments, and onActivityCreated sets the title and calls initView. initView
 * sets up the shared image loader, the GalleryAdapter and the ViewSwitcher, then starts the POST
 * in callImageList. A successful reply goes to parseImageList, which hands the images to the
 * adapter, while a failure shows a toast; both paths stop the progress that callImageList started.
 */
package com.solrodex.savara.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Fragment} subclass.
 **/

public class ProjectImagesFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    /**
     * Obtained in initView only after activity.initImageLoader() has run.
     */
    ImageLoader imageLoader;
    String projectId;
    GalleryAdapter adapter;
    GridView gridGallery;
    Handler handler;
    ProjectImagesFragment fragment;
    ArrayList<String> listFileName = new ArrayList<>();
    ViewSwitcher viewSwitcher;
    ImageView imgSinglePick;
    /**
     * Reads as 0 when the one-argument factory built the fragment.
     */
    int atd_id;

    Response.Listener<ImageList> imageListListener = new Response.Listener<ImageList>() {

        @Override
        public void onResponse(ImageList imageListObj) {

            parseImageList(imageListObj);

            activity.stopProgress();

        }

    };

    public static ProjectImagesFragment newInstance(String projectId) {
        ProjectImagesFragment fragment = new ProjectImagesFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Factory that also stores atd_id in the arguments.
     */
    public static ProjectImagesFragment newInstance(String projectId,int atd_id) {
        ProjectImagesFragment fragment = new ProjectImagesFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putInt("atd_id", atd_id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        fragment = this;
        projectId = getArguments().getString("projectId");
        atd_id = getArguments().getInt("atd_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_project_images, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setFocus receives the self-reference set in onCreate.
        activity.setFocus(fragment, "Project Images");

        initView(getView());
    }

    private void initView(View view) {

        // The global loader is set up before getInstance is called, and the adapter below draws
        // with that instance.
        activity.initImageLoader();
        imageLoader = ImageLoader.getInstance();

        handler = new Handler();

        gridGallery = GenericView.findViewById(view, R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);

        adapter = new GalleryAdapter(activity, imageLoader);

        // The grid allows a single pick, not multiple.
        adapter.setMultiplePick(false);

        gridGallery.setAdapter(adapter);


        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        // Selects the switcher's child at index 1 before any data arrives.
        viewSwitcher.setDisplayedChild(1);

        imgSinglePick = GenericView.findViewById(view, R.id.imgSinglePick);

        callImageList();

    }

    private void callImageList() {

        Map<String, String> params = new HashMap<>();

        // project_id is the only parameter sent.
        params.put("project_id", projectId);

        // Progress starts here and is stopped in the success listener or in onErrorResponse.
        activity.showProgress();

        SaiCommunityRequest<ImageList> myReq = new SaiCommunityRequest<ImageList>(Request.Method.POST,

                Constants.IMAGELIST, params,

                ImageList.class, imageListListener, this);

        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);

    }

    private void parseImageList(ImageList imageListObj) {

        ImageListCondition condition = imageListObj.getImageListCondition();

        // Only a string flag of exactly "1" updates the grid; any other value leaves the grid and
        // the placeholder as they were, with no message.
        if (condition.getSuccess_flag().equals("1")) {

            gridGallery.setVisibility(View.VISIBLE);

            adapter.setImageList(condition.getImages());

            // imgSinglePick is hidden only when at least one image came back; with a null or empty
            // list it stays as the layout set it.
            if (condition.getImages()!=null && condition.getImages().size()>0) {

                imgSinglePick.setVisibility(View.GONE);
            }

        }

    }

    @Override

    public void onErrorResponse(VolleyError error) {

        // The failure toast is fixed text, and the VolleyError is not inspected.
        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();

        activity.stopProgress();

    }

}
