/*
 * Shows a search screen for places in a zone and hands the picked place back to the screen that
 * opened it. initView binds the widgets and registers this activity as every listener; initData
 * then builds the presenter, passes it the zoneid extra, requests departments and hot/history
 * data, and decides whether the guide image and department grid show. The presenter answers
 * through the MapSearchInterface callbacks, which swap the result list in for the default include
 * layout or show the error image. Choosing an entry finishes with result code 100 and a
 * "SearchBeans" list, while the navigation buttons finish with 102 or 103 and the single bean.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.DepartmentBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.OrganizationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.presenter.MapSearchPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.viewInterface.MapSearchInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, item-click, text and view-interface listener, so onClick and
 * onItemClick tell their sources apart by view id.
 */
public class MapSearchActivity extends BaseActivity
        implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener,MapSearchInterface{
    private IconView back;
    private IconView searchDel;
    private IconView searchBtn;
    private EditText editSearch;
    private RelativeLayout relaSearch;
    private ListView historyListView;
    private ListView hotListView;
    private GridView departmentView;
    private ImageView errorImg;
    private LinearLayout includeLayout;
    private ListView resultListView;
    private View line;
    private TextView clearHistory;
    private ImageView guideImage;

    /**
     * Null until initData runs, so any click or callback that reaches the presenter assumes
     * initData has already run.
     */
    private MapSearchPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.details_search_layout;
    }

    @Override
    public void initData() {
        // initData reads guideImage, departmentView and line, so it must run after initView has
        // assigned them. A missing "zoneid" extra gives null from getStringExtra, and that null is
        // what the presenter receives.
        presenter=new MapSearchPresenter(this);
        Intent intent=getIntent();
        presenter.setZoneid(intent.getStringExtra("zoneid"));
        presenter.requestParentDepartments();
        presenter.getHotAndHistory();

        //是否第一次进入，如果是，显示指引页面
        ACache aCache=ACache.get(getApplicationContext());
        //判断是否是第一次启动
        String isFirstStart=aCache.getAsString("MapSearchGuide");
        // Any non-empty stored value counts as "guide already seen"; onClick writes "true" under
        // this key when the guide is tapped away.
        if(isFirstStart!=null&&!TextUtils.isEmpty(isFirstStart)){
            guideImage.setVisibility(View.GONE);
        }else {
            guideImage.setVisibility(View.VISIBLE);
        }

        //根据传入参数决定是否显示部门分类
        if(getIntent().getBooleanExtra("isShowDepartment",true)){
            // The extra defaults to true, so the grid and its separator line are hidden only when
            // the caller passes false.
            departmentView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else{
            departmentView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        hideToolBar();
        // Each cast assumes the widget type declared in the layout; a different type there throws
        // ClassCastException at this point.
        back = (IconView) findViewById(R.id.back);
        searchDel = (IconView) findViewById(R.id.search_del);
        searchBtn = (IconView) findViewById(R.id.search_btn);
        editSearch = (EditText) findViewById(R.id.search_edit);
        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        historyListView = (ListView) findViewById(R.id.history_list_view);
        hotListView = (ListView) findViewById(R.id.hot_list_view);
        departmentView = (GridView) findViewById(R.id.department_view);
        errorImg = (ImageView) findViewById(R.id.error_img);
        includeLayout = (LinearLayout) findViewById(R.id.include_view);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        line=(View)findViewById(R.id.line);
        clearHistory=(TextView) findViewById(R.id.clear_history);
        guideImage=(ImageView) findViewById(R.id.guide_image);

        // Every listener points back to this activity; hotListView gets no item-click listener, so
        // taps on it do nothing here.
        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        departmentView.setOnItemClickListener(this);
        editSearch.addTextChangedListener(this);
        resultListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        guideImage.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
    }

    @Override
    public void noneResult() {
        // Both the result list and the default include layout are hidden, leaving only the error
        // image.
        errorImg.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        includeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the default panel; from a result list or error view it
        // first restores the default panel. finish() is called instead of super, so only this path
        // closes the activity.
        if(includeLayout.getVisibility()==View.VISIBLE){
            finish();
        }else{
            includeLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            errorImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search_del:
                editSearch.setText("");
                break;
            case R.id.search_btn:
                // The typed text goes to the presenter with true; department taps in onItemClick
                // pass a pid with false instead.
                presenter.startLocation(editSearch.getText().toString(),true);
                break;
            case R.id.guide_image:
                guideImage.setVisibility(View.GONE);
                // The stored marker makes initData keep the guide hidden on every later start.
                ACache.get(getContext()).put("MapSearchGuide","true");
                break;
            case R.id.clear_history:
                presenter.clearHistory();
                // The button is hidden at once, without waiting for the presenter to send back a
                // new history list.
                clearHistory.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //文本为空时隐藏搜索和清除按钮
        if(TextUtils.isEmpty(s.toString())){
            // An empty query also clears the error image, but the result list keeps whatever it
            // last showed.
            errorImg.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
        }else{
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击后隐藏软键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden for every item tap, including department taps that keep this
        // screen open.
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        switch (parent.getId()){
                case R.id.result_list_view:

            Intent intent=new Intent();

            //将搜索的结果返回
                QuickAdapter dapt=(QuickAdapter)resultListView.getAdapter();
                List<SearchBean> ls=new ArrayList<>();
                if(dapt.getItem(position) instanceof OrganizationBean){
                  //organizationBean转换成searchbean
                    OrganizationBean organizationBean=(OrganizationBean)dapt.getItem(position);
                    if(organizationBean!=null ){
                        SearchBean searchBean=new SearchBean();
                        searchBean.setId(organizationBean.getGid());
                        searchBean.setName(organizationBean.getName());
                        searchBean.setContent(organizationBean.getContent());
                        searchBean.setAddressName(organizationBean.getAddress());
                       //按逗号分隔
                        if(!TextUtils.isEmpty(organizationBean.getCoordinate())){
                            // Brackets are stripped and the rest split on commas, e.g.
                            // "[113.25,23.13]" gives {113.25, 23.13} in string order. A coordinate
                            // with no comma throws ArrayIndexOutOfBoundsException, and a
                            // non-number throws NumberFormatException.
                            String [] strings=organizationBean.getCoordinate().replace("[","").replace("]","").split(",");
                            searchBean.setLocation(new double[]{Double.parseDouble(strings[0]), Double.parseDouble(strings[1])});
                        }

                        ls.add(searchBean);
                    }
                } else{
                    SearchResultBean searchResultBean=(SearchResultBean)dapt.getItem(position);
                    if(searchResultBean!=null){
                        SearchBean searchBean=new SearchBean();
                        searchBean.setContent(searchResultBean.getContent());
                        searchBean.setId(searchResultBean.getId());
                        searchBean.setName(searchResultBean.getName());

                        //按逗号分隔
                        if(!TextUtils.isEmpty(searchResultBean.getCoordinate())){
                            String [] strings=searchResultBean.getCoordinate().replace("[","").replace("]","").split(",");
                            searchBean.setLocation(new double[]{Double.parseDouble(strings[0]), Double.parseDouble(strings[1])});
                        }


                        ls.add(searchBean);
                    }
                }

                // A null adapter item leaves the list empty; nothing goes into history, but the
                // caller still gets code 100 with an empty list.
                if(ls.size()!=0){
                    presenter.addHistory(ls.get(0));
                }
                // The cast holds because ls was built as an ArrayList, which lets putExtra take
                // the Serializable overload.
                intent.putExtra("SearchBeans",(ArrayList<SearchBean>)ls);
                // Code 100 is shared with the history branch, so the caller reads one
                // "SearchBeans" list in both cases.
                setResult(100,intent);
                finish();
                break;
            case R.id.department_view:
                //按点击的部门进行定位搜索
                DepartmentBean departmentBean=(DepartmentBean) ((QuickAdapter)departmentView.getAdapter()).getItem(position);
                // The department's pid is the search key, passed with false where the search
                // button passes true.
                presenter.startLocation(departmentBean.getPid(),false);
                break;
            case R.id.history_list_view:
               // A history item is returned as stored and is not added to history again, unlike a
               // picked search result.
               SearchBean searchBean=(SearchBean) ((QuickAdapter)historyListView.getAdapter()).getItem(position);
                Intent intent1=new Intent();
                List<SearchBean> ls1=new ArrayList<>();
                ls1.add(searchBean);
                intent1.putExtra("SearchBeans",(ArrayList<SearchBean>)ls1);
                setResult(100,intent1);
                finish();
                break;
        }
    }

    @Override
    public void setHistory(List<SearchBean> beans) {
        // An empty list hides the clear button, but a non-empty list never shows it again here.
        if(beans.size()==0){
            clearHistory.setVisibility(View.GONE);
        }
        // A new adapter is built on each call and replaces the previous one instead of updating
        // it.
        QuickAdapter<SearchBean> historyAdapter=new QuickAdapter<SearchBean>(getContext(),R.layout.type_search_list_item,beans) {

            @Override
            protected void convert(BaseAdapterHelper helper, SearchBean item) {
                helper.setText(R.id.title,item.getName());
                helper.setImageResource(R.id.image,R.drawable.sj);
            }
        };
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    public void setHotList(List<String> lists) {

    }

    @Override
    public void setResult(List<OrganizationBean> lists) {
        // This overload takes a List, so the setResult(102, intent) calls in the listeners below
        // resolve to Activity's own setResult(int, Intent).
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);

        // Rows are typed OrganizationBean, which is what the instanceof check in onItemClick
        // detects.
        QuickAdapter<OrganizationBean> adapter=new QuickAdapter<OrganizationBean>(getContext(),R.layout.map_search_result_item,lists){

            @Override
            protected void convert(BaseAdapterHelper helper, final OrganizationBean item) {
                // Null entries are left unbound; blank names and addresses are written as empty
                // strings.
                if(item!=null){
                    if(!TextUtils.isEmpty(item.getName())){
                        helper.setText(R.id.name,item.getName());
                    }else {
                        helper.setText(R.id.name,"");
                    }
                    if(!TextUtils.isEmpty(item.getAddress())){
                        helper.setText(R.id.community,item.getAddress());
                    }else{
                        helper.setText(R.id.community,"");
                    }

                    helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone number is read when the button is tapped, not when the row
                            // is bound.
                            if(!TextUtils.isEmpty(item.getTelephone())){
                                presenter.callPhone(item.getTelephone());
                            }else{
                                ToastUtil.showShort(getContext(),"无电话号码");
                            }
                        }
                    });

                    // Distance is shown only when the item has coordinates and a current location
                    // is available. The second coordinate number is passed first and the first
                    // second, in the same positions as getWgLat and getWgLon. The result times
                    // 1000 is shown raw, e.g. 1.2345 becomes "1234.5".
                    if(!TextUtils.isEmpty(item.getCoordinate())&&MapUtils.getLocLonLat(getContext())!=null){
                        String [] strings=item.getCoordinate().replace("[","").replace("]","").split(",");
                        helper.setText(R.id.distance,""+ MapUtils.GetDistance(Double.parseDouble(strings[1]),Double.parseDouble(strings[0]),
                                MapUtils.getLocLonLat(getContext()).getWgLat(),MapUtils.getLocLonLat(getContext()).getWgLon())*1000);
                    }else{
                        helper.setText(R.id.distance,"");
                    }

                    //导航：把该地点返回给地图页面
                    helper.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(item.getCoordinate())){
                                Intent intent=new Intent();
                                // The whole bean travels back under code 102, but only when it has
                                // a coordinate, since the map needs one to navigate.
                                intent.putExtra("OrganizationBean", (Serializable) item);
                                setResult(102,intent);
                                finish();
                            }else{
                                ToastUtil.showShort(getContext(),"无导航数据");
                            }
                        }
                    });
                }
            }
        };
        resultListView.setAdapter(adapter);
    }

    @Override
    public void setSearchReslut(List<SearchResultBean> beans) {
        resultListView.setVisibility(View.VISIBLE);
        includeLayout.setVisibility(View.GONE);
        // Unlike setResult, this also hides the error image, so a result arriving after noneResult
        // replaces the error view.
        errorImg.setVisibility(View.GONE);
        QuickAdapter<SearchResultBean> qu=new QuickAdapter<SearchResultBean>(getContext(),R.layout.map_search_result_item,beans){
            @Override
            protected void convert(BaseAdapterHelper helper, final SearchResultBean item) {
                if(item!=null){
                    if(!TextUtils.isEmpty(item.getName())){
                        helper.setText(R.id.name,item.getName());
                    }else {
                        helper.setText(R.id.name,"");
                    }

                    if(!TextUtils.isEmpty(item.getCoordinate())&&MapUtils.getLocLonLat(getContext())!=null){
                        String [] strings=item.getCoordinate().replace("[","").replace("]","").split(",");
                        helper.setText(R.id.distance,""+ MapUtils.GetDistance(Double.parseDouble(strings[1]),Double.parseDouble(strings[0]),
                                MapUtils.getLocLonLat(getContext()).getWgLat(),MapUtils.getLocLonLat(getContext()).getWgLon())*1000);
                    }else{
                        helper.setText(R.id.distance,"");
                    }

                    // Without a coordinate the navigation listener is cleared to null, so tapping
                    // that button does nothing.
                    if(!TextUtils.isEmpty(item.getCoordinate())){
                        helper.setOnClickListener(R.id.navigation, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent();
                                // The bean is passed without a cast, so putExtra picks its
                                // overload from the bean's declared type; code 103 marks this kind
                                // of result.
                                intent.putExtra("SearchResultBean",item);
                                setResult(103,intent);
                                finish();
                            }
                        });
                    }else{
                        helper.setOnClickListener(R.id.navigation, null);
                    }
                }
            }
        };
        resultListView.setAdapter(qu);
    }

    @Override
    public void showTypeView(final List<DepartmentBean> lists) {
        QuickAdapter<DepartmentBean> adapter=new QuickAdapter<DepartmentBean>(getContext(),R.layout.mapsearch_department_item,lists) {

            @Override
            protected void convert(BaseAdapterHelper helper, DepartmentBean item) {
                helper.setText(R.id.name,item.getParentDeptname());
                // The icon path is appended to URLUtil.rootURL with no separator added, so one of
                // the two must supply the slash.
                helper.setImageUrl(R.id.image, URLUtil.rootURL+item.getIcon());

            }
        };

        departmentView.setAdapter(adapter);
    }
}
