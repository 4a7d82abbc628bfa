/*
 * Shows a paged list of the current user's entries from the server's mydynamic endpoint, with
 * pull-to-refresh at both ends. Requests go through XutilsGet, which is handed the handler field
 * and a message code. The first load uses code 2 and a progress dialog, and refreshes and further
 * pages use code 3; the handler treats code -1 as a failed load. The page counter is moved before
 * a request and stepped back when the request fails, and haxNext decides whether a bottom pull may
 * fetch another page.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.MessageDetailsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.Mydynamic;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.MydynamicChild;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicsActivity extends BaseActivity {
    private SwipyRefreshLayout srf;
    QuickAdapter<MydynamicChild> quickAdapter;
    /**
     * Data of the latest full load, handed to the adapter when showView builds it.
     */
    private List<MydynamicChild> listdata;
    private ListView listView;
    /**
     * Page requested next: reset to 1 by a top pull and advanced by one for each bottom pull.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Server has-next flag, where "0" blocks further bottom pulls. It is empty before the first
     * response, which lets a bottom pull go ahead.
     */
    private String haxNext = "";
    private String usercode;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_dynamics,R.color.white);
        context = this;
        initView();
        dynamic();
    }

    /**
     * First load: shows the progress dialog and tags the response with code 2, which builds the
     * adapter.
     */
    private void dynamic() {
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
        usercode = UserUtils.getUserCode(context);
        String url = context.getString(R.string.base_url3) + "service/localBook!mydynamic?usercode=" + usercode+"&page="+page+"&pageSize="+pageSize;
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 2);
    }

    /**
     * Same request without the dialog, tagged 3 so the handler merges the result into the existing
     * adapter.
     */
    private void dynamic22() {
        usercode = UserUtils.getUserCode(context);
        String url = context.getString(R.string.base_url3) + "service/localBook!mydynamic?usercode=" + usercode+"&page="+page+"&pageSize="+pageSize;
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 3);
    }

    private void initView() {

        listView= (ListView) findViewById(R.id.list);
        srf = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        srf.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1, whose result replaces the rows; a bottom pull
                // advances the page only while haxNext is not "0", and its result is appended.
                // After pages 1 and 2, for example, a top pull sends page=1 and the list ends with
                // just that page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    dynamic22();
                } else {
                    if (!haxNext.equals("0")) {
                        page++;
                        dynamic22();
                    } else {
                        srf.setRefreshing(false);
                        ToastUtil.showShort(context, "没有数据了");
                    }
                }

            }

        });
        setTitle("我的动态");
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    CustomProgressDialog.disMissDialog();
                    try {
                        Mydynamic mydynamic = com.alibaba.fastjson.JSON.parseObject(msg.obj.toString(), Mydynamic.class);
                        if (mydynamic.getStatus().equals("true")) {
                            haxNext =mydynamic.getHasnext();
                            listdata = mydynamic.getData();
                            showView();
                        }
                    } catch (Exception exception) {
                        ToastUtil.showShort(context, "数据解析异常");
                        exception.printStackTrace();
                    }
                    break;
                case -1:
                    // Failure of either request closes the dialog and spinner and steps back a
                    // page that a bottom pull advanced. If page 3 fails, page returns to 2 and the
                    // next bottom pull asks for 3 again.
                    CustomProgressDialog.disMissDialog();
                    srf.setRefreshing(false);
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showShort(context, "数据加载失败");
                    break;
                case 3:
                    srf.setRefreshing(false);
                    try {
                        Mydynamic mydynamic = com.alibaba.fastjson.JSON.parseObject(msg.obj.toString(), Mydynamic.class);
                        if (mydynamic.getStatus().equals("true")) {
                            haxNext =mydynamic.getHasnext();
                            // If the first load has not built the adapter yet, refresh results
                            // build it.
                            if (quickAdapter != null) {
                                // A page above 1 came from a bottom pull and is appended; page 1
                                // came from a top pull and replaces the rows.
                                if (page != 1) {
                                    quickAdapter.addAll(mydynamic.getData());
                                } else {
                                    quickAdapter.replaceAll(mydynamic.getData());
                                }
                            } else {
                                listdata = mydynamic.getData();
                                showView();
                            }
                        }
                    } catch (Exception exception) {
                        // A parse failure also steps the page back, as the -1 case does.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showShort(context, "数据解析异常");
                        exception.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Builds a new adapter over listdata each time it runs and replaces any earlier one on the
     * list.
     */
    private void showView() {
        quickAdapter = new QuickAdapter<MydynamicChild>(context,
                R.layout.dynamic_item, listdata) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final MydynamicChild item) {
                helper.setText(R.id.tv_name, item.getUsername());
                helper.setText(R.id.reply_content, item.getReplycontent());
                // The reply time is reformatted for display by Utils.changeDateTime.
                helper.setText(R.id.tv_date, Utils.getInstance().changeDateTime(item.getReplytime()));
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView().findViewById(R.id.user_img);
                simpleDraweeView.setImageURI(Uri.parse(item.getHead()));
                // The detail button and the reply label both open the same topic screen. The topic
                // id must be numeric text, since Integer.parseInt throws NumberFormatException
                // otherwise.
                helper.setOnClickListener(R.id.btn_xiang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MyDynamicsActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(item.getTopicid()));
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.tv_hui_fu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(MyDynamicsActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(item.getTopicid()));
                        startActivity(intent);
                    }
                });


            }
        };

        listView.setAdapter(quickAdapter);
    }
}
