package com.solrodex.savara.utils;

import com.solrodex.savara.BuildConfig;

/**
 * The endpoints of the mobile API. The base is the System property cdms.url, BuildConfig.URL when
 * it is unset.
 */
public class Constants {

    public static final String BASE_URL = System.getProperty("cdms.url", BuildConfig.URL);

    public static final String LOGIN = BASE_URL + "userlogin";
    public static final String PROJECT_LIST = BASE_URL + "getworkerproject";
    public static final String UPDATE_TASK_STATUS = BASE_URL + "updateprojecttaskstatus";
    public static final String FARMERS_LIST = BASE_URL + "getfarmerslist";
    public static final String UPDATE_FARMER_STATUS = BASE_URL + "updatefarmertaskstatus";
    public static final String SUBMIT_NOTES = BASE_URL + "submitnotes";
    public static final String AG_SUBMIT_NOTES = BASE_URL + "agsubmitnotes";
    public static final String TASK_NOTES = BASE_URL + "tasknotes";
    public static final String AG_TASK_NOTES = BASE_URL + "agtasknotes";
    public static final String PROJECT_NOTES = BASE_URL + "projectnotes";
    public static final String IMAGELIST = BASE_URL + "imagelist";
    public static final String TASK_IMAGES = BASE_URL + "taskimages";
    public static final String AG_TASK_IMAGES = BASE_URL + "agtaskimages";

    /**
     * Name of the project on screen, set by HomeFragment.
     */
    public static String ProjectSelected = "";
}
