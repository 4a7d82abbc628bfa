/*
 * Shows the user's private-letter conversations as a paged list loaded from the server, and opens
 * a chat screen when a row is tapped. onResume and a top pull reset page to 1 and request with
 * type 0, which shows a progress dialog and asks for reply code 2. A bottom pull advances page and
 * requests code 3. The handler replaces the list on 2, appends to it on 3, and on -1 steps the
 * page back. The fields page, haxNext, data and adapter are shared by the refresh listener, the
 * handler and the item click.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.bouncecircle.BounceCircle;
import com.zalmevex.yb.hhxy.view.bouncecircle.ListViewAdapter;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.PrivateLetter;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.PrivateLetterContext;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateletterActivity extends AppCompatActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

    private Context context;
    private ListView  list;
    PrivateLetter privateLetter;
    private ListViewAdapter adapter;
    private TextView tv_title;
    private TextView btn_left;
    SwipyRefreshLayout sfl;
    private BounceCircle bounceCircle;
    private String userid;
    /**
     * Holds the rows in list order so that onItemClick can map a tapped position to that row's
     * user id and name.
     */
    private List<PrivateLetterContext> data = new ArrayList<>();
    /**
     * One-based page number sent in the request URL; top pulls and onResume reset it to 1, and
     * bottom pulls raise it before requesting.
     */
    private int page = 1 ;
    private int pageSize = 10 ;
    /**
     * Holds the hasnext value from the last successful reply, where "0" blocks further bottom
     * pulls; starting empty lets the first bottom pull go ahead.
     */
    private String haxNext = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_privateletter);
        StatusBarCompat.compat(this ,
                this.getResources().getColor(R.color.base_color));
        userid = UserUtils.getUserCode(context);
        initView();
    }

    private void initView() {
        list = (ListView) findViewById(R.id.list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_left = (TextView) findViewById(R.id.btn_left);
        sfl = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        sfl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets the page counter to 1 and reloads the whole list.
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    page = 1 ;
                    wangluo(0);
                }else{
                    // When the server has said there is no next page, the spinner is stopped and a
                    // toast is shown instead of sending a request. Otherwise page is raised first
                    // so the URL built in wangluo asks for the next page.
                    if(haxNext.equals("0")){
                        sfl.setRefreshing(false);
                        ToastUtil.showShort(context, "没有数据了");
                    }else{
                        page ++ ;
                        wangluo(2);
                    }
                }
            }
        });
        tv_title.setText("我的私信");
        bounceCircle = (BounceCircle) findViewById(R.id.circle);
        list.setOnItemClickListener(this);
        btn_left.setOnClickListener(this);
    }

    private void showListView(List<PrivateLetterContext> data2) {
        // The adapter gets its own copy of the list, so later changes to data do not reach it;
        // appends after a load-more also go through adapter.addAll.
        adapter = new ListViewAdapter(this, new ArrayList<PrivateLetterContext>(data2), bounceCircle);
        list.setAdapter(adapter);
    }



    /**
     * Builds the URL from the base_url3 string resource plus usercode, page and pageSize; page 2
     * gives "&page=2&pageSize=10". Type 0 shows the dialog and tags the reply 2 (replace), and any
     * other type tags it 3 (append).
     */
    private void wangluo(int type) {
        String  s  = context.getString(R.string.base_url3)+"service/message!dynamic?usercode="+userid+"&page="+page+"&pageSize="+pageSize;

        if(type == 0){
            CustomProgressDialog.createDialog(context,"加载中,请稍后...");
            XutilsGet.getInstance().getCatchHttp(context, s, handler, 2) ;
        }else{
            XutilsGet.getInstance().getCatchHttp(context, s, handler, 3) ;
        }
    }



    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every reply code, including appends where no dialog was shown.
            CustomProgressDialog.disMissDialog();
            switch (msg.what) {
                case -1:
                    if(sfl != null)
                        sfl.setRefreshing(false);
                    // Undoes the page++ of a failed load-more so the next bottom pull asks for the
                    // same page again; page 1 stays at 1.
                    if(page > 1)
                        page -- ;
                    ToastUtil.showShort(context, "数据请求失败");
                    break;
                case 2:
                    if(sfl != null)
                        sfl.setRefreshing(false);
                    privateLetter = JSON.parseObject(msg.obj.toString(),PrivateLetter.class);
                    if(privateLetter.getStatus().equals("true")){
                        // Code 2 replaces data with this page only and rebuilds the adapter,
                        // dropping any earlier pages that were loaded.
                        data = privateLetter.getData();
                        haxNext = privateLetter.getHasnext();
                        showListView(data);
                    }else{
                        ToastUtil.showShort(context, "数据异常");
                    }
                    break;
                case 3:
                    if(sfl != null)
                        sfl.setRefreshing(false);
                    privateLetter = JSON.parseObject(msg.obj.toString(),PrivateLetter.class);
                    if(privateLetter.getStatus().equals("true")){
                        List<PrivateLetterContext> more = privateLetter.getData();
                        haxNext = privateLetter.getHasnext();
                        // With no adapter yet, this reply starts the list. Otherwise the new rows
                        // go to both data and the adapter, so positions stay matched for
                        // onItemClick.
                        if(adapter == null){
                            data = more;
                            showListView(data);
                        }else{
                            data.addAll(more);
                            adapter.addAll(more);
                        }
                    }else{
                        ToastUtil.showShort(context, "数据异常");
                    }
                    break;
                default:
                    break;
            }
        }
    } ;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, and also on first start after onCreate, so the
        // list is always reloaded from page 1.
        page = 1 ;
        wangluo(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context , ChatInterfaceActivity.class);
        // position indexes into data, which is kept in the same order as the adapter's rows.
        intent.putExtra("other" , data.get(position).getUserid());
        intent.putExtra("otherName" , data.get(position).getUsername());
        startActivity(intent);
    }
}
