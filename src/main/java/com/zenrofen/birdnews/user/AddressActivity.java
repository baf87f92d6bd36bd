/*
 * Lists the user's saved addresses, fetched from the server. The list reloads on each resume, on
 * pull-to-refresh and when the adapter reports a default-address change. Each reload empties the
 * shared addressList, notifies the adapter, then requests the list again and appends the parsed
 * results. The adapter reads this same list instance, so every change is followed by
 * notifyDataSetChanged. Adding and editing open AddAddressActivity, and returning from it triggers
 * onResume, which reloads the list. When the screen was opened with type 1, tapping an address
 * returns it to the caller as a result and closes the screen.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.CreateOrderActivity;
import com.zenrofen.birdnews.user.adapter.AddressListAdapter;
import com.zenrofen.birdnews.user.bean.AddressBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressActivity extends AppCompatActivity implements OnRefreshListener, AddressListAdapter.OnEditClickListener, AddressListAdapter.OnDefaultAddressChanged, AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private int userId;
    /**
     * Read from the type extra with a default of 0. Only the value 1 makes a row tap return a
     * result.
     */
    private int type;
    private AddressListAdapter adapter;
    private List<AddressBean> addressList = new ArrayList<>();
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        type = getIntent().getIntExtra("type",0);
        // The adapter is given addressList itself, so clearing or filling that list changes what
        // the list view shows once it is notified.
        adapter = new AddressListAdapter(this, addressList);
        adapter.setOnEditClickListener(this);
        adapter.setAddressChanged(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The server returns the whole list in one request, so loading more is switched off and
        // only pull-to-refresh is used.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the request keeps the new results from being appended after the old
        // rows.
        addressList.clear();
        adapter.notifyDataSetChanged();
        getAddressList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AddressBean addressBean = addressList.get(position);
        // The parts are joined with no separators into one display string.
        String address = addressBean.getProvince_name()
                + addressBean.getCity_name()
                + addressBean.getArea_name()
                + addressBean.getAddress();
        if (type == 1) {
            // The intent is never started. It only carries the chosen address back to the caller
            // through setResult, with type (1) as the result code.
            Intent intent = new Intent(this, CreateOrderActivity.class);
            intent.putExtra("address_id", addressBean.getId());
            intent.putExtra("address", address);
            intent.putExtra("phone", addressBean.getPhone());
            intent.putExtra("name", addressBean.getUsername());
            setResult(type, intent);
            finish();
        }
    }

    private void getAddressList() {
        dialog.show();
        OkHttpUtils.get().url("http://user2.shop.example/user_address/lists").addParams("user_id", userId + "").build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.toString();
                                dialog.dismiss();
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Rows are added only when the reply succeeds and has data. A
                                // successful empty reply swaps the list for the no_result image. A
                                // failed reply changes neither view, so the list stays as it was
                                // cleared.
                                JsonUtils jsonUtils = new JsonUtils(response, true);
                                if (jsonUtils.success()) {
                                    if (jsonUtils.notNull()) {
                                        listView.setVisibility(View.VISIBLE);
                                        no_result.setVisibility(View.GONE);
                                        JSONArray array = jsonUtils.getArray();
                                        try {
                                            for (int i = 0; i < array.length(); i++) {
                                                // Each array element is turned back into text and
                                                // parsed into an AddressBean.
                                                AddressBean addressBean = new Gson().fromJson(array.get(i).toString(), AddressBean.class);
                                                addressList.add(addressBean);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        no_result.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                                // The loading dialog and the refresh spinner are closed after
                                // every response, including ones that failed to parse.
                                dialog.dismiss();
                                refreshLayout.finishRefresh();
                            }
                        }
                );
    }

    public void add(View view) {
        startActivity(new Intent(this, AddAddressActivity.class));
    }

    @Override
    public void onEditClick(int position) {
        // The bean is passed under the keys isEdit and address, which is where AddAddressActivity
        // reads it in edit mode.
        AddressBean addressBean = addressList.get(position);
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("address", addressBean);
        startActivity(intent);
    }

    @Override
    public void onAddressChanged() {
        // Uses the same clear, notify and fetch sequence as onResume and onRefresh, so the new
        // default state comes from the server rather than being patched locally.
        addressList.clear();
        adapter.notifyDataSetChanged();
        getAddressList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        addressList.clear();
        adapter.notifyDataSetChanged();
        getAddressList();
    }

    public void back(View view) {
        finish();
    }
}
