/*
 * Shows the user's delivery addresses in a list and runs the per-row actions: edit, set as default
 * and delete. getView reuses a row's MyView holder through the view tag, fills it from the
 * AddressBean at that position and attaches click handlers. The edit click goes to an outside
 * listener. A default click sends a GET request and, when it succeeds, only notifies
 * OnDefaultAddressChanged, so the owner must reload the list. A delete click asks for confirmation
 * first, then sends a GET request and removes the bean from the shared list when it succeeds. Both
 * listeners must be set before the user taps a row.
 */
package com.zenrofen.birdnews.user.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.AddressBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The adapter shows data directly and does not copy it, so the caller's list shrinks when an
 * address is deleted.
 */
public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> data;
    /**
     * The user id is read once in the constructor, and every request made by this adapter sends
     * that value.
     */
    private int userId;
    private OnEditClickListener mListener;
    private final MyToast myToast;
    private OnDefaultAddressChanged onDefaultAddressChanged;

    public AddressListAdapter(Context context, List<AddressBean> data) {
        this.context = context;
        this.data = data;
        userId = UserUtils.getUserId(context);
        myToast = new MyToast(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyView myView;
        // A new row is inflated and bound only once, and its holder is stored as the tag. Recycled
        // rows get their holder back from the tag, which avoids repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_address, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        myView.name.setText(data.get(position).getUsername());
        myView.phone.setText(data.get(position).getPhone());
        String address;
        // When the city name already begins with the province name, the city is left out so the
        // text does not repeat itself. For example, province "Shanghai" with city "Shanghai City"
        // gives province + area + street, while "Jiangsu" with "Nanjing" gives all four parts.
        if (data.get(position).getCity_name()
                .startsWith(data.get(position).getProvince_name())) {
            address = data.get(position).getProvince_name()
                    + data.get(position).getArea_name()
                    + data.get(position).getAddress();
        } else {
            address = data.get(position).getProvince_name()
                    + data.get(position).getCity_name()
                    + data.get(position).getArea_name()
                    + data.get(position).getAddress();
        }
        myView.address.setText(address);
        // An is_default value of 1 marks the default address. Any other value clears the selected
        // state, which matters because recycled rows may still show the previous row's state.
        if (data.get(position).getIs_default() == 1) {
            myView.img_default.setSelected(true);
        } else {
            myView.img_default.setSelected(false);
        }

        myView.mEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured from this getView call, so the listener always gets the row
                // index at bind time.
                mListener.onEditClick(position);
            }
        });

        // The address id is read once here so the default-address click does not look the bean up
        // again later.
        final int id = data.get(position).getId();
        //设置默认地址
        myView.defaultLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault(id);
            }
        });

        //删除地址
        myView.deleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        return convertView;
    }

    /**
     * Sends the address id and the stored user id. On a successful reply nothing changes locally,
     * and the list only moves its default mark after the listener reloads the data.
     */
    private void setDefault(int id) {
        OkHttpUtils.get()
                .url("http://user.app.example/user_address/setDefault")
                .addParams("id", "" + id)
                .addParams("user_id", "" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The JSON reply is parsed with JsonUtils. On failure, the server's
                        // message is shown as a toast.
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            onDefaultAddressChanged.onAddressChanged();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Nothing is deleted unless the user picks the positive button. The negative button only
     * closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);    //先得到构造器
        builder.setTitle("提示");
        builder.setMessage("确认删除该地址");
        //设置按钮
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(position);
            }
        });
        AlertDialog dialog = builder.create();//创建对话框
        dialog.show();
    }

    private void deleteAddress(final int position) {
        // The bean is captured before the request is sent, and the reply removes that same object
        // rather than an index. If the list changes while the request is pending, the right entry
        // is still removed.
        final AddressBean address = data.get(position);
        int id = address.getId();
        OkHttpUtils.get()
                .url("http://user.app.example/user_address/del")
                .addParams("id", "" + id)
                .addParams("user_id", "" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            myToast.show("删除成功");
                            data.remove(address);
                            // Refreshes the list so the removed row goes away and the later rows
                            // move up.
                            notifyDataSetChanged();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Row holder whose fields are filled by the matching binding class when ButterKnife.bind runs
     * in the constructor.
     */
    class MyView {
        @BindView(R.id.name_address)
        TextView name;
        @BindView(R.id.phone)
        TextView phone;
        @BindView(R.id.address_tv)
        TextView address;
        @BindView(R.id.img)
        ImageView img_default;
        @BindView(R.id.edit_address)
        TextView mEditAddress;
        @BindView(R.id.default_lay)
        RelativeLayout defaultLay;
        @BindView(R.id.delete_address)
        TextView deleteAddress;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Must be set before the user taps an edit button, because the click calls this listener
     * without checking for null.
     */
    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mListener = listener;
    }

    public interface OnEditClickListener {
        void onEditClick(int position);
    }

    /**
     * Must be set before a default-address request can succeed, because the success path calls
     * this listener without checking for null.
     */
    public void setAddressChanged(OnDefaultAddressChanged onDefaultAddressChanged) {
        this.onDefaultAddressChanged = onDefaultAddressChanged;
    }

    public interface OnDefaultAddressChanged {
        void onAddressChanged();
    }
}
