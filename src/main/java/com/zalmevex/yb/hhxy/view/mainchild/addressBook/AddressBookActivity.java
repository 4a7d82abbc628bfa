/*
 * Loads the department list, drills into a department's people and runs keyword searches, and
 * shows each result in the same ExpandableListView. Every request goes through XutilsGet and
 * answers on the shared handler. Code 1 carries the department list, which is kept in firstList.
 * Code 2 carries a people list or a search result. showFirst records which level is on screen, so
 * that back returns to the departments before the activity closes.
 */
package com.zalmevex.yb.hhxy.view.mainchild.addressBook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.AddressAdapter;
import com.zalmevex.yb.hhxy.model.bean.MailListBean;
import com.zalmevex.yb.hhxy.model.bean.MailListUserBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;

import org.xutils.http.RequestParams;

/**
 * 通讯录 / 教师、学生信息查询. The intent carries MailListBean.FIRST_URL (ends in "usercode="),
 * SECOND_URL (ends in the code parameter) and SEARCH_URL. The first list holds the departments;
 * a child of a group whose need_click is CAN_CLICK opens the second list (its people) with its code.
 */
public class AddressBookActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private ExpandableListView listView;
    private EditText searchEdit;
    private ServerBean<MailListBean> firstList;//部门列表,返回时重新显示
    /**
     * True while the department level is shown, including before anything has loaded;
     * onBackPressed reads it to decide between going back a level and leaving.
     */
    private boolean showFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_address_book);
        setTitle("通讯录");
        listView = (ExpandableListView) findViewById(R.id.expandable_list);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchEdit.getText().toString().trim();
                // An empty or blank keyword sends no request and shows the stored department list
                // again; if that list has not arrived yet, show() returns on null and nothing
                // changes.
                if (key.isEmpty()) {
                    show(firstList, true);
                    return;
                }
                RequestParams params = new RequestParams(getIntent().getStringExtra(MailListBean.SEARCH_URL));
                params.addQueryStringParameter("usercode", UserUtils.getUserCode(getContext()));
                params.addQueryStringParameter("keyword", key);
                // The search answers with code 2, so its result is shown like a people list:
                // expanded, with back returning to the departments.
                XutilsGet.getInstance().getMapHttp(getContext(), params, handler, 2);
            }
        });
        // The user code is appended straight after FIRST_URL, so the URL must already end in the
        // parameter name.
        XutilsGet.getInstance().getHttp(getContext(), getIntent().getStringExtra(MailListBean.FIRST_URL)
                + UserUtils.getUserCode(getContext()), handler, 1);
    }

    /**
     * Replaces the whole adapter on each call; with first true the groups stay collapsed, and a
     * null bean leaves both the list and showFirst untouched.
     */
    private void show(ServerBean<MailListBean> bean, boolean first) {
        if (bean == null) return;
        showFirst = first;
        listView.setAdapter(new AddressAdapter(getActivity(), bean));
        // 人员列表(第二级或搜索结果)直接展开
        for (int i = 0; !first && i < bean.getData().size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MailListBean group = (MailListBean) parent.getExpandableListAdapter().getGroup(groupPosition);
        // Returning false leaves a click on a non-clickable group's child unhandled.
        if (!MailListBean.CAN_CLICK.equals(group.getNeed_click())) return false;
        MailListUserBean child = group.getData().get(childPosition);
        // The child's code is appended to SECOND_URL, and the answer comes back as code 2, a
        // people list.
        XutilsGet.getInstance().getHttp(getContext(), getIntent().getStringExtra(MailListBean.SECOND_URL) + child.getCode(), handler, 2);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back from a people list returns to the departments only if they were loaded; otherwise
        // the activity finishes as usual.
        if (!showFirst && firstList != null) {
            show(firstList, true);
        } else {
            super.onBackPressed();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A negative code is treated as a failed request: a toast is shown and the list stays
            // as it was.
            if (msg.what < 0) {
                ToastUtil.showShort(getContext(), "网络错误");
                return;
            }
            // The body text is parsed with fastjson; a null result or any status other than "true"
            // shows the empty-list toast instead.
            ServerBean<MailListBean> bean = JSON.parseObject(msg.obj.toString(), new TypeReference<ServerBean<MailListBean>>() {
            });
            if (bean == null || !"true".equals(bean.getStatus())) {
                ToastUtil.showShort(getContext(), "暂无列表信息!");
                return;
            }
            // Only the department answer is stored, so searches and drill-downs never replace what
            // back returns to.
            if (msg.what == 1) firstList = bean;
            show(bean, msg.what == 1);
        }
    };
}
