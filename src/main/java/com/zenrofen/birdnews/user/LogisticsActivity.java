/*
 * Shows the tracking steps of one shipment. onCreate reads the invoice number from the intent
 * extra, shows it with a loading dialog and calls getShipping, which sends the user id and the
 * number. On reply the dialog closes, the header is replaced by the carrier name and invoice
 * number from the data, and each entry of lists becomes a LogisticsBean for LogisticsListAdapter.
 * The list and the empty picture then swap visibility depending on whether any step came back.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.UserUrlConstant;
import com.zenrofen.birdnews.user.adapter.LogisticsListAdapter;
import com.zenrofen.birdnews.user.bean.LogisticsBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看物流: the steps of the shipment with the invoice number "express_number".
 */
public class LogisticsActivity extends AppCompatActivity {

    @BindView(R.id.express_tv)
    TextView expressTv;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;

    private Dialog dialog;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_user);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        String expressNumber = getIntent().getStringExtra("express_number");
        // A first header from the extra alone, so the number shows while the request runs;
        // onResponse overwrites it.
        expressTv.setText("运单编号：" + expressNumber);
        // Shown before the request so that onError and onResponse, which both dismiss it, find it
        // open.
        dialog.show();
        getShipping(expressNumber);
    }

    private void getShipping(String expressNumber) {
        OkHttpUtils.get().url(UserUrlConstant.ORDER_SHIPPING_URL)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("express_number", expressNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the dialog closes; the header keeps the
                        // extra-based text and no list is set.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // A reply the server marks unsuccessful shows its message and leaves the
                        // list and the empty picture as they were.
                        if (!jsonUtils.success()) {
                            myToast.show(jsonUtils.getMessage());
                            return;
                        }
                        JSONObject data = jsonUtils.getData();
                        expressTv.setText(data.optString("shipping_name") + "  运单编号：" + data.optString("invoice_no"));
                        JSONArray lists = data.optJSONArray("lists");
                        List<LogisticsBean> steps = new ArrayList<>();
                        // The null check in the condition lets a reply without lists fall through
                        // with zero steps, which the visibility lines then show as the empty
                        // picture.
                        for (int i = 0; lists != null && i < lists.length(); i++) {
                            // Each entry is parsed with Gson from that JSON object's text; e.g.
                            // three entries give three LogisticsBean rows in the same order.
                            steps.add(new Gson().fromJson(lists.optJSONObject(i).toString(), LogisticsBean.class));
                        }
                        listView.setAdapter(new LogisticsListAdapter(LogisticsActivity.this, steps));
                        // Exactly one of the list and no_result is visible: an empty steps list
                        // shows only the picture.
                        listView.setVisibility(steps.isEmpty() ? View.GONE : View.VISIBLE);
                        no_result.setVisibility(steps.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    public void back(View view) {
        finish();
    }
}
