/*
 * Holds process-wide static state, such as project and farmer lists, preference key names and
 * display strings, plus a lazily created Volley request queue. Android calls attachBaseContext
 * first, which installs MultiDex, then onCreate. onCreate stores the instance and application
 * context in statics, installs a default cookie manager, then logs signing-key hashes. getInstance
 * and context stay null until onCreate has run.
 */
package com.solrodex.savara;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrodex.savara.model.AllProjects;
import com.solrodex.savara.model.FramersListProcess;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SaiCommunityApplication extends Application
{
  public static ArrayList<AllProjects> GlobalData = new ArrayList<>();
  
  public static List<FramersListProcess.GetfarmerslistBean.FarmersBean> FarmerData = new ArrayList<>();
  
  public static String LOGIN_PREFERENCE = "Login_Pref_CDMS";
  
  public static String NAVUSERNAME = "Admin";
  
  public static String PARTNER_NAME = "";
  
  public static String PARTNER_PHOTOS = "";
  
  public static String PHOTOS = "";
  
  public static String POINTS = "0 points";
  
  public static String PRE_PREFERENCE = "Pre_Pref";
  
  public static String SELECT_PROJECT_NAME = "";
  
  public static String USERID_PREFERENCE = "User_id";
  
  public static Context context;
  
  public static Fragment fragment;
  
  public static SaiCommunityApplication mApplication;
  
  /**
   * Built on the first getRequestQueue call and reused by every later call.
   */
  private RequestQueue mRequestQueue;
  
  public static Fragment getFragment()
  {
    return fragment;
  }
  
  /**
   * Only the read is synchronized; this returns null if called before onCreate.
   */
  public static synchronized SaiCommunityApplication getInstance()
  {
    return mApplication;
  }
  
  public static void setFragment(Fragment fragment)
  {
    SaiCommunityApplication.fragment = fragment;
  }
  
  @Override
  protected void attachBaseContext(Context context)
  {
    super.attachBaseContext(context);
    // This must run here, before onCreate, so classes in secondary dex files can be loaded once
    // onCreate starts.
    MultiDex.install(this);
  }
  
  public RequestQueue getRequestQueue()
  {
    if (this.mRequestQueue == null) {
      // Uses the application context so the queue does not hold on to any activity.
      this.mRequestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    return this.mRequestQueue;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    mApplication = this;
    context = getApplicationContext();
    // Installed before any request is made, so cookies set by server responses are kept in memory
    // and sent with later requests.
    CookieHandler.setDefault(new CookieManager());
    printHashKey();
  }
  
  /**
   * Logs one Base64 SHA-1 hash for each signature of the named package, under the tag "KeyHash:".
   */
  public void printHashKey()
  {
    try
    {
      // If that package is not installed, the exception is swallowed and nothing is logged.
      Signature[] signatures = getPackageManager().getPackageInfo("com.saicommunity.saicdms", PackageManager.GET_SIGNATURES).signatures;
      for (Signature signature : signatures)
      {
        // "SHA" gives SHA-1, a 20-byte digest that Base64 turns into 28 characters plus a trailing
        // newline.
        MessageDigest digest = MessageDigest.getInstance("SHA");
        digest.update(signature.toByteArray());
        Log.d("KeyHash:", Base64.encodeToString(digest.digest(), Base64.DEFAULT));
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // no key hash to log
    }
    catch (NoSuchAlgorithmException e)
    {
      // no key hash to log
    }
  }
}
