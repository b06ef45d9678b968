package com.solrodex.savara.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.error.VolleyErrorHelper;
import com.solrodex.savara.model.LoginCondition;
import com.solrodex.savara.model.LoginProcess;
import com.solrodex.savara.model.UserInfo;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the user's credentials; a good login stores the user and opens MainActivity.
 */
public class LoginActivity extends Activity implements Response.ErrorListener {

    private EditText edtUsername, edtPassword;

    Response.Listener<LoginProcess> loginProcessListener = new Response.Listener<LoginProcess>() {
        @Override
        public void onResponse(LoginProcess response) {
            parseLoginData(response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUsername = findViewById(R.id.username);
        edtPassword = findViewById(R.id.password);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeLoginHttpRequest();
            }
        });
    }

    private void makeLoginHttpRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("username", edtUsername.getText().toString().trim());
        params.put("password", edtPassword.getText().toString());
        SaiCommunityRequest<LoginProcess> myReq = new SaiCommunityRequest<>(Request.Method.POST,
                Constants.LOGIN, params,
                LoginProcess.class, loginProcessListener,
                this);
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    private void parseLoginData(LoginProcess response) {
        LoginCondition condition = response.getUserlogin();
        if (condition.getSuccess_flag().equals("1")) {
            UserInfo user = condition.getUser_info();
            getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                    .putString("userid", user.getUserid())
                    .putString("groupid", user.getGroupid())
                    .putInt("is_agronomist", user.getIs_agronomist())
                    .putInt("is_inspector", user.getIs_inspector())
                    .apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, condition.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyErrorHelper.getMessage(error, this);
    }
}
