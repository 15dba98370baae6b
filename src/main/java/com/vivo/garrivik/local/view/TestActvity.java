/*
 * Provides a test screen that fires TimeManagerHttpUtil requests from buttons. Each button sends
 * one request: a location from the two coordinate fields, the app list, config, a config pull by
 * trans id, unforbid or usage. Successful replies are serialized with Gson and posted to the main
 * thread into resultText. Failure callbacks do nothing, so the text keeps its previous reply.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.GetPullConfigBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;

/**
 * All views are looked up once in onCreate and kept in fields for the click listeners.
 */
public class TestActvity extends TimeManagerBaseActivity {

    /**
     * Holds this activity so the anonymous listeners can pass it as the request context.
     */
    Context context;
    EditText transIdEdit;
    private EditText latitudeEdit;
    private EditText longitudeEdit;
    TextView submitButton;
    Button uploadAppListButton;
    Button uploadConfigButton;
    Button pullConfigButton;
    Button uploadUsageButton;
    Button unforbidButton;
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_actvity);
        // context must be set here before any listener runs, since every request except the
        // location upload passes it.
        context = this;

        // Views are bound by id from activity_test_actvity. A missing id leaves its field null,
        // and the later setOnClickListener call on it throws.
        uploadAppListButton = findViewById(R.id.tv_upload_applist);
        uploadConfigButton = findViewById(R.id.tv_upload_config);
        pullConfigButton = findViewById(R.id.tv_pull_config);
        uploadUsageButton = findViewById(R.id.tv_upload_usage);
        unforbidButton = findViewById(R.id.tv_unforbid);
        resultText = findViewById(R.id.tv_result);
        submitButton = findViewById(R.id.tv_submit);
        transIdEdit = findViewById(R.id.et_transid);
        latitudeEdit = findViewById(R.id.et_lat);
        longitudeEdit = findViewById(R.id.et_longt);

        // Listeners read the fields at click time, so they send whatever text is in the edit
        // fields then, not at setup.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is sent without parsing, so empty or non-numeric input goes
                // out as typed. No callback is given, so nothing shows in resultText.
                TimeManagerHttpUtil.getInstance().uploadLocation(TestActvity.this, latitudeEdit.getText().toString(),
                        longitudeEdit.getText().toString(), null, true);
            }
        });

        uploadAppListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerHttpUtil.getInstance().uploadAppList(context, new ResultCallback<HttpBaseBean>() {
                    @Override
                    public void success(HttpBaseBean bean) {
                        // The reply is posted to the main thread so resultText is only touched
                        // there, whatever thread delivers success.
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // A new Gson instance is built for each reply; by default Gson
                                // leaves null fields out of the JSON.
                                resultText.setText(new Gson().toJson(bean));
                            }
                        });
                    }

                    @Override
                    public void faliure(int i, String s) {

                    }
                }, true);
            }
        });

        uploadConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config upload is sent with an empty string as its second argument.
                TimeManagerHttpUtil.getInstance().uploadConfig(context, "", new ResultCallback<HttpBaseBean>() {
                    @Override
                    public void success(HttpBaseBean bean) {
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText(new Gson().toJson(bean));
                            }
                        });
                    }

                    @Override
                    public void faliure(int i, String s) {

                    }
                }, true);
            }
        });

        pullConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty trans id returns before any request is made.
                if (TextUtils.isEmpty(transIdEdit.getText().toString())) {
                    return;
                }
                // The field is read again here; for example typing abc sends a pull for abc and
                // shows the returned GetPullConfigBean as JSON.
                TimeManagerHttpUtil.getInstance().pullConfig(context, transIdEdit.getText().toString(), new ResultCallback<GetPullConfigBean>() {
                    @Override
                    public void success(GetPullConfigBean bean) {
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText(new Gson().toJson(bean));
                            }
                        });
                    }

                    @Override
                    public void faliure(int i, String s) {

                    }
                }, true);
            }
        });

        unforbidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unforbid takes only the context and callback; its reply is shown the same way as
                // the others.
                TimeManagerHttpUtil.getInstance().unforbid(context, new ResultCallback<HttpBaseBean>(){
                    @Override
                    public void success(HttpBaseBean bean) {
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText(new Gson().toJson(bean));
                            }
                        });

                    }

                    @Override
                    public void faliure(int i, String s) {

                    }
                }, true);
            }
        });

        uploadUsageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Usage upload passes an empty string and null before the callback.
                TimeManagerHttpUtil.getInstance().uploadUsage(context, "", null, new ResultCallback<HttpBaseBean>() {
                    @Override
                    public void success(HttpBaseBean bean) {
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText(new Gson().toJson(bean));
                            }
                        });
                    }

                    @Override
                    public void faliure(int i, String s) {

                    }
                }, true);
            }
        });
    }
}
