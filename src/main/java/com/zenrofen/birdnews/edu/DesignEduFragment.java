/*
 * Shows one of two paged lists in the same ListView, chosen by two tab buttons: books when type is
 * 0 and exam questions when it is 1. Shared state is the page number, the type and one growing
 * list per type. Tab clicks and pull-to-refresh set page back to 1, empty the current list and
 * show it before fetching, while load-more raises the page and fetches the next one. Each answer
 * appends the parsed JSON array to the matching list and calls setAdapter, which either builds an
 * adapter for the current type or notifies the one shown. Item clicks read the same list by
 * position to open a book, a web exam page or the login screen.
 */
package com.zenrofen.birdnews.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.BookBean;
import com.zenrofen.birdnews.edu.bean.TestBean;
import com.zenrofen.birdnews.edu.designedu.BookDetailsActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.adapter.ReadOnlineListAdapter;
import com.zenrofen.birdnews.user.adapter.TestOnlineListAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own refresh, load-more and item-click listener, so all three paths share the fields
 * below directly.
 */
public class DesignEduFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    /**
     * 1-based page number sent as the page query parameter. It is 1 after a refresh or tab switch,
     * goes up by one per load-more, and goes down by one when a request for a page above 1 fails.
     */
    private int page = 1;
    /**
     * Holds the items of every page fetched so far for its type, in arrival order. Adapters are
     * given this list itself, so it is cleared and refilled in place rather than replaced.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();
    private List<TestBean> testBeanList = new ArrayList<>();

    //type=0 书籍，1试题
    private int type = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edu_design, container, false);
        ButterKnife.bind(this, view);


        // Marks the books tab as chosen, to match the starting type of 0 and the first book fetch
        // just below.
        button1.setSelected(true);
        getBookList();

        // Both gestures report back to this fragment; which list they fetch depends on type at the
        // moment of the gesture.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        return view;
    }

    /**
     * Appends the requested book page to bookBeanList and then shows the list. The same callbacks
     * end both refresh and load-more, and a failed load-more steps the page back.
     */
    private void getBookList(){
        OkHttpUtils.get()
                .url("http://edu2.newsapp.example/made_edu/read")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // For example, a failed load-more from page 2 to 3 leaves page at 2, so
                        // the next load-more asks for page 3 again; a failed page 1 stays at 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // The array is read only when both checks pass; otherwise the list and
                        // adapter stay as they were, but the indicators below are still ended.
                        if (jsonUtils.success() && jsonUtils.notNull()) {
                            JSONArray array = jsonUtils.getArray();
                            for (int i = 0; i < array.length(); i++) {
                                try {

                                    // Each element is turned back into JSON text and mapped onto
                                    // BookBean by Gson; the JSONException is caught inside the
                                    // loop, so the loop goes on with the next element.
                                    BookBean bookBean = new Gson().fromJson(array.get(i).toString(), BookBean.class);
                                    bookBeanList.add(bookBean);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Runs once per page, after all of its elements have been appended, so
                            // the list shows the full accumulated list.
                            setAdapter();
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }


    /**
     * Same flow as getBookList, but against the exam question endpoint and into testBeanList, with
     * the same step back of the page on failure.
     */
    private void getTestList(){
        OkHttpUtils.get()
                .url("http://edu2.newsapp.example/edu_exam/ques_list")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success() && jsonUtils.notNull()) {
                            JSONArray array = jsonUtils.getArray();
                            for (int i = 0; i < array.length(); i++) {
                                try {

                                    TestBean testBean = new Gson().fromJson(array.get(i).toString(), TestBean.class);
                                    testBeanList.add(testBean);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            setAdapter();
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }


    /**
     * Builds a fresh adapter over the list selected by type for a first page; a further page joins
     * the adapter shown, so the list stays where it was scrolled. The list itself is shared, so
     * positions in onItemClick index straight into it.
     */
    private void setAdapter(){
        // A page above 1 still builds an adapter when none is set yet, for example a page 2 answer
        // arriving before any adapter exists.
        if(page > 1 && listView.getAdapter() != null){
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }else if(type == 0){
            listView.setAdapter(new ReadOnlineListAdapter(getActivity(), bookBeanList));
        }else{
            listView.setAdapter(new TestOnlineListAdapter(getActivity(), testBeanList,false));
        }

        // Set again on every call; it is always this fragment, so repeating it changes nothing.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if(type == 0){
            intent = new Intent(getActivity(), BookDetailsActivity.class);
            // Book rows send type 0 and the book id of the clicked row to the details screen.
            intent.putExtra("type",0);
            intent.putExtra("book_id",bookBeanList.get(position).getBook_id());
        }else{
            // Exam questions need a login; without one the click opens only the login screen.
            if(UserUtils.isLogin(getActivity())){
                intent = new Intent(getActivity(), EduWebActivity.class);
                // The answer page is picked by the clicked question's top_id and opened in
                // EduWebActivity under a fixed title.
                intent.putExtra("url","http://img2.newsapp.example/web/edu/answer.html?top_id="+testBeanList.get(position).getTop_id());
                intent.putExtra("title","在线考试");
            }else{
                intent = new Intent(getActivity(), LoginActivity.class);
            }
        }

        if(intent != null){
            startActivity(intent);
        }
    }

    /**
     * Both tabs run the same steps: set type and selection, reset page, clear that type's list,
     * show it empty, then fetch page 1. Page must be 1 before setAdapter, or a page above 1 would
     * notify the adapter of the other type instead of building one for the new type.
     */
    @OnClick({R.id.button1, R.id.button2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                type = 0;
                button1.setSelected(true);
                button2.setSelected(false);

                page = 1;
                // Only the chosen tab's list is emptied; the other keeps its items until its own
                // tab or a refresh on it clears them.
                bookBeanList.clear();
                setAdapter();

                getBookList();
                break;

            case R.id.button2:
                type = 1;
                button1.setSelected(false);
                button2.setSelected(true);

                page = 1;
                testBeanList.clear();
                setAdapter();
                getTestList();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Page is reset first so setAdapter builds a new adapter over the just-cleared list,
        // showing an empty list at once before page 1 is refetched.
        page = 1;

        if(type == 0){
            bookBeanList.clear();
            setAdapter();
            getBookList();
        }else{
            testBeanList.clear();
            setAdapter();
            getTestList();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the fetch so the request asks for the next page, and so the answer's
        // setAdapter call notifies the adapter shown instead of replacing it.
        page++;

        if(type == 0){
            getBookList();
        }else{
            getTestList();
        }
    }
}
