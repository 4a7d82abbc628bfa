/*
 * Screen that lets the user pick a class record from a paged server list, load its details into a
 * seven-field form, adjust weeks, weekdays, periods, room and a slider value, and submit the
 * change. The list comes from port_changeList for the incoming templateid; tapping a row stores
 * its launchid, and the button then fetches port_changeDetail and fills the form through
 * setEditText. Week, weekday and period choices live in three insertion-ordered maps that the
 * popup grids toggle and getWeek turns back into field text. A text watcher on each clicked field
 * sets isSubmit, which gates the final port_change request built from launchid, becanBean, the
 * fields, courseMap and the slider.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.bean.CountListBean;
import com.zalmevex.yb.hhxy.model.bean.SetSignInfoBean;
import com.zalmevex.yb.hhxy.model.bean.iBecanListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.MorePopWindow;
import com.zalmevex.yb.hhxy.view.view.SignAdressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ChageClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Next page to request; reset to 1 on a top pull and raised by one after each successful load.
     */
    private int pageNum = 1;
    /**
     * Set when the server reports no further pages, so a bottom pull only shows a toast instead of
     * loading.
     */
    private boolean isLast = false;
    private List<CountListBean> countList = new ArrayList<>();
    /**
     * launchid of the selected list row; empty means nothing chosen yet, which blocks the detail
     * request.
     */
    private String launchid = "";
    private Button signBtn;
    private SeekBar timeLine;
    private TextView setsinText,setterText,setfinText;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private RelativeLayout relativeLayout,relativeLayout2;
    private Button button;
    private ProgressBar progressBar;
    private LinearLayout scrollView;

    /**
     * Order matters: indices 0 to 6 are used directly below, and index 6 is the one field not
     * required for submission.
     */
    private int[] editId = {R.id.editText1,R.id.editText2,R.id.editText3,R.id.editText4,R.id.editText5,R.id.editText41,R.id.editText42};
    private EditText[] editViews = new EditText[editId.length];
    private MorePopWindow popWindow,sundayWindow,courseWindow;
    private GridView weekGrid,sundayGrid,courseGrid;
    private CheckBox oneWeek,doubleWeek,allWeek;

    private List<iBecanListBean> listData = new ArrayList<>();
    private List<iBecanListBean> sundayList= new ArrayList<>();
    private List<iBecanListBean> courseList= new ArrayList<>();

    private List<ContactListBean> addContactList = new ArrayList<>();
    /**
     * Holds the chosen room; its code is sent as roomcode, filled either from the room dialog or
     * from loaded details.
     */
    private ChoseClassListBean becanBean = new ChoseClassListBean();

    private QuickAdapter<CountListBean> adapter;
    private String templateid;
    /**
     * isClear arms the text watcher to run a completeness check; isSubmit is what lets the submit
     * button post.
     */
    private boolean isClear,isSubmit;

    private QuickAdapter<iBecanListBean> gridAdapter,sundayAdapter,courseAdapter;
    /**
     * Selected week numbers keyed by their own name; LinkedHashMap keeps the order of selection,
     * which is the order getWeek writes them.
     */
    private Map<String,String> selectData = new LinkedHashMap<>();
    private Map<String,String> sundayMap = new LinkedHashMap<>();
    private Map<String,String> courseMap = new LinkedHashMap<>();

    /**
     * Weekday labels; their text is the key used in sundayMap, so loaded weekday text is trimmed
     * to match it.
     */
    private String[] sundayData = {"日","一","二","三","四","五","六"};
    /**
     * Period labels; postData walks this array to emit chosen periods in this fixed order.
     */
    private String[] courseData = {"第一节","第二节","第三节","第四节","第五节","第六节","第七节","第八节","第九节","第十节"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // initView must run before getData and setOnClick, since both use the adapter and
            // views it looks up; any exception during setup is only printed.
            setContentLayout(R.layout.activity_change_class);
            setTitle("设置代课老师");
            initView();
            getData();
            setOnClick();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        // Runs after the title set in onCreate, so this title is the one left on screen.
        setTitle("选择课程");
        if (getIntent() != null){
            // templateid stays null when the extra is missing and is passed to the list request as
            // it is.
            templateid = getIntent().getStringExtra("templateid");
        }
        for (int i = 0; i < editViews.length;i++){
            editViews[i] = (EditText) findViewById(editId[i]);
        }
        //第几周伪数据
        for (int i = 0; i < 20;i++){
            iBecanListBean listBean = new iBecanListBean();
            listBean.setName(""+(i+1));
            listData.add(listBean);
        }
        //周伪数据
        for (int i = 0;i < sundayData.length;i ++){
            iBecanListBean listBean = new iBecanListBean();
            listBean.setName(sundayData[i]);
            sundayList.add(listBean);
        }
        for (int i = 0;i < courseData.length;i ++){
            iBecanListBean listBean = new iBecanListBean();
            listBean.setName(courseData[i]);
            courseList.add(listBean);
        }

        signBtn = (Button) findViewById(R.id.signBtn);
        timeLine = (SeekBar) findViewById(R.id.timeLine);
        setsinText = (TextView) findViewById(R.id.setsinText);
        setterText = (TextView) findViewById(R.id.setterText);
        setfinText = (TextView) findViewById(R.id.setfinText);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        button = (Button) findViewById(R.id.button);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        scrollView = (LinearLayout) findViewById(R.id.linerLayout);

        // The form stays hidden and the spinner shows until details load; only stepWhere(1)
        // reveals the form.
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        setsinText.setOnClickListener(this);
        setterText.setOnClickListener(this);

        adapter = new QuickAdapter<CountListBean>(getContext(),R.layout.repalce_class_list_item,countList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CountListBean item) {
                helper.setText(R.id.valueText1,item.getWeeks());
                helper.setText(R.id.valueText2,item.getWeek());
                helper.setText(R.id.valueText3,item.getClasses());
                // Every rebind compares with the current launchid, so calling notifyDataSetChanged
                // moves the check mark to the newly chosen row.
                if (item.getLaunchid().equals(launchid)){
                    helper.setChecked(R.id.check,true);
                }else {
                    helper.setChecked(R.id.check,false);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                progressBar.setVisibility(View.GONE);
                // Top pull restarts paging from page 1; bottom pull fetches the page after the
                // last loaded one unless isLast is set.
                if (direction == SwipyRefreshLayoutDirection.TOP){ // 刷新数据
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM){ // 加载更多
                    if (isLast) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(),"已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Remember the chosen row, redraw so only it is checked, and switch the detail
                // button to its active look.
                launchid = adapter.getItem(i).getLaunchid();
                adapter.notifyDataSetChanged();
                button.setBackgroundResource(R.drawable.radius_btn_click);
            }
        });

        timeLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to 0, 5 or 10: releasing at 2 gives 0, at 4 or 6 gives
                // 5, and at 8 gives 10.
                if (seekBar.getProgress() >= 0 && seekBar.getProgress() < 3){
                    timeLine.setProgress(0);
                }else  if (3 <= seekBar.getProgress() && seekBar.getProgress() < 5){
                    timeLine.setProgress(5);
                }else if (5 <= seekBar.getProgress() && seekBar.getProgress() < 7){
                    timeLine.setProgress(5);
                }else{
                    timeLine.setProgress(10);
                }
            }
        });


        editViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arming isClear makes the watcher run its completeness check on the next
                // non-empty text in this field.
                isClear = true;
                setOnInputFinish(editViews[0],editViews);
            }
        });
        editViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                editViews[1].setTextColor(getContext().getResources().getColor(R.color.login_btn_click));
                isClear = true;
                setOnInputFinish(editViews[1],editViews);
                // The popup is built once on first click and reused later, so the week selection
                // in selectData carries over between openings.
                if (popWindow == null){
                    popWindow = new MorePopWindow(getContext(),view,R.layout.week_pop_layout);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            editViews[1].setTextColor(getContext().getResources().getColor(R.color.hei));
                        }
                    });
                    weekGrid = (GridView) popWindow.getConentView().findViewById(R.id.gridView);
                    oneWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.oneWeek);
                    doubleWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.doubleWeek);
                    allWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.allWeek);
                    // setPopClick needs weekGrid and the three check boxes looked up first, so it
                    // must come after these lines.
                    setPopClick();
                    popWindow.showPopupWindow(view);
                }else {
                    popWindow.showPopupWindow(view);
                }
            }
        });
        editViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                isClear = true;
                setOnInputFinish(editViews[2],editViews);
                editViews[2].setTextColor(getContext().getResources().getColor(R.color.login_btn_click));
                if (sundayWindow == null){
                    sundayWindow = new MorePopWindow(getContext(),view,R.layout.xq_pop_layout);
                    sundayWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            editViews[2].setTextColor(getContext().getResources().getColor(R.color.hei));
                        }
                    });
                    sundayGrid = (GridView) sundayWindow.getConentView().findViewById(R.id.gridView);
                    setXqPopClick();
                    sundayWindow.showPopupWindow(view);
                }else {
                    sundayWindow.showPopupWindow(view);
                }
            }
        });
        editViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                isClear = true;
                setOnInputFinish(editViews[3],editViews);
                editViews[3].setTextColor(getContext().getResources().getColor(R.color.login_btn_click));
                if (courseWindow == null){
                    courseWindow = new MorePopWindow(getContext(),view,R.layout.course_pop_layout);
                    courseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            editViews[3].setTextColor(getContext().getResources().getColor(R.color.hei));
                        }
                    });
                    courseGrid = (GridView) courseWindow.getConentView().findViewById(R.id.gridView);
                    setCoursePopClick();
                    courseWindow.showPopupWindow(view);
                }else {
                    courseWindow.showPopupWindow(view);
                }
            }
        });
        editViews[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClear = true;
                setOnInputFinish(editViews[4],editViews);
                // Room chooser; the returned bean replaces becanBean, so its code becomes the
                // roomcode sent on submit.
                SignAdressDialog dialog = new SignAdressDialog(getActivity(), R
                        .style.CustomProgressDialog,false);
                dialog.createDialog(dialog);
                dialog.setOnClickComplete(new SignAdressDialog.CallBack() {
                    @Override
                    public void onClickComplete(ChoseClassListBean bean) {
                        editViews[4].setText(bean.getName());
                        becanBean = bean;
                    }
                });
            }
        });
    }

    /**
     * Watches one field for edits. Clearing any field other than index 6 disables submit and
     * re-arms isClear. When armed and the text becomes non-empty, isClear is dropped and submit is
     * enabled only if fields 0 to 5 all hold text.
     */
    private void setOnInputFinish(final EditText editText, final EditText[] editViews) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().equals("")){
                    // Field index 6 may be empty without disabling submission.
                    if (editText.getId() != editViews[6].getId()){
                        isClear = true;
                        isSubmit = false;
                        signBtn.setBackgroundResource(R.color.grey5);
                    }
                }else {
                    if (isClear){
                        isClear = false;
                        Log.i("info",editable.toString());
                        // On the first empty required field the method returns with isSubmit still
                        // false and isClear already cleared, so another check needs a new click or
                        // clear to re-arm it.
                        for (int i = 0;i < editViews.length;i++){
                            if (i != 6){
                                if (editViews[i].getText().toString().equals("")){
                                    return;
                                }
                            }
                        }
                        isSubmit = true;
                        signBtn.setBackgroundResource(R.drawable.radius_btn_click);
                    }
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Requests one page of ten records for templateid at the current pageNum.
        String url = getContext().getString(R.string.base_url) + "sign/v1.1/port_changeList";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("templateid",templateid);
        params.addQueryStringParameter("page",pageNum+"");
        params.addQueryStringParameter("pageSize","10");
        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getContext(),"未知错误");
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // A status of "00" means success, and a hasNext of "0" marks the final page.
                    BaseStateBean<CountListBean> bean = JSON.parseObject(result,new TypeReference<BaseStateBean<CountListBean>>(){});
                    if (bean == null){
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(),"暂无数据");
                    }else  if (bean.getStatus().equals("00")){
                        refreshLayout.setRefreshing(false);
                        if (bean.getHasNext().equals("0")){
                            isLast = true;
                        }
                        // Page 1 replaces the list, as after a refresh; later pages append.
                        // pageNum only advances on success, so a failed or rejected load retries
                        // the same page.
                        if (pageNum == 1){
                            adapter.replaceAll(bean.getData());
                        }else {
                            adapter.addAll(bean.getData());
                        }
                        pageNum++;
                    }else {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(),bean.getErrMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the odd, even and all week shortcuts and the week grid, then attaches the grid
     * adapter. Every change rewrites field 1 through getWeek and redraws the grid from selectData.
     */
    private void setPopClick() {
        oneWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox)v).isChecked()){
                    selectData.clear();
                    doubleWeek.setChecked(false);
                    allWeek.setChecked(false);
                    for (int i = 0; i < listData.size();i++){
                        // The odd shortcut selects 1, 3, 5, and so on up to 19 of the 20 weeks,
                        // dropping any other choice first.
                        if (Integer.parseInt(listData.get(i).getName()) % 2 != 0){
                            selectData.put(listData.get(i).getName(),listData.get(i).getName());
                        }
                    }
                }else {
                    selectData.clear();
                }

                getWeek(editViews[1],selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });
        doubleWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox)v).isChecked()){
                    selectData.clear();
                    oneWeek.setChecked(false);
                    allWeek.setChecked(false);
                    for (int i = 0; i < listData.size();i++){
                        if (Integer.parseInt(listData.get(i).getName()) % 2 == 0){
                            selectData.put(listData.get(i).getName(),listData.get(i).getName());
                        }
                    }
                }else {
                    selectData.clear();
                }
                getWeek(editViews[1],selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });
        allWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No clear is needed before adding, since every week is put in; the map keys keep
                // each week once.
                if (((CheckBox)v).isChecked()){
                    oneWeek.setChecked(false);
                    doubleWeek.setChecked(false);
                    for (int i = 0; i < listData.size();i++){
                        selectData.put(listData.get(i).getName(),listData.get(i).getName());
                    }
                }else {
                    selectData.clear();
                }
                getWeek(editViews[1],selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });
        // Toggles one week, then re-derives the three shortcut boxes from what is now selected.
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectData.get(gridAdapter.getItem(i).getName()) == null){
                    selectData.put(gridAdapter.getItem(i).getName(),gridAdapter.getItem(i).getName());
                }else {
                    selectData.remove(gridAdapter.getItem(i).getName());
                }
                gridAdapter.notifyDataSetChanged();
                getWeek(editViews[1],selectData);
                // Example with 20 weeks: picking exactly the 10 odd weeks gives valueJi = 10 =
                // 20/2, so the odd box is checked and the even box is not.
                if (selectData.size() == listData.size()/2 && listData.size()%2 == 0){//如果只勾选一半
                    int valueJi = 0;
                    int valueOu = 0;
                    for (String value : selectData.values()) {
                        if (Integer.parseInt(value) % 2 == 0){
                            valueOu++;
                            continue;
                        }
                        valueJi++;
                    }
                    if (valueJi == listData.size()/2){
                        oneWeek.setChecked(true);
                    }else {
                        oneWeek.setChecked(false);
                    }
                    if (valueOu == listData.size()/2){
                        doubleWeek.setChecked(true);
                    }else {
                        doubleWeek.setChecked(false);
                    }
                }else {
                    doubleWeek.setChecked(false);
                    // With an odd week count the odd weeks number size/2+1, for example 11 of 21,
                    // which is what the check below compares against.
                    if (listData.size()%2 == 0){
                        oneWeek.setChecked(false);
                    }else {
                        int valueJi = 0;
                        for (String value : selectData.values()) {
                            if (Integer.parseInt(value) % 2 != 0){
                                valueJi = valueJi + 1;
                            }
                        }
                        if (valueJi == listData.size()/2+1){
                            oneWeek.setChecked(true);
                        }else {
                            oneWeek.setChecked(false);
                        }
                    }
                }
                // The all box is checked only when every week is selected.
                if (selectData.size() == listData.size()){
                    allWeek.setChecked(true);
                }else {
                    allWeek.setChecked(false);
                }
            }
        });

        // Weeks present in selectData are drawn as green ovals with their label hidden, others on
        // white.
        gridAdapter = new QuickAdapter<iBecanListBean>(getContext(),R.layout.pop_week_item,listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                if (selectData.get(item.getName()) == null){//不选
                    helper.setVisible(R.id.weekText,true);
                    helper.setBackgroundRes(R.id.item_bg,R.color.white);
                }else {
                    helper.setVisible(R.id.weekText,false);
                    helper.setBackgroundRes(R.id.item_bg,R.drawable.oval_green_bg);
                }
            }
        };
        weekGrid.setAdapter(gridAdapter);
    }

    /**
     * Toggles weekday names in sundayMap; binding each cell also rewrites field 2, so the field
     * follows the map after every redraw.
     */
    private void setXqPopClick() {
        sundayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (sundayMap.get(sundayAdapter.getItem(i).getName()) == null){
                    sundayMap.put(sundayAdapter.getItem(i).getName(),sundayAdapter.getItem(i).getName());
                }else {
                    sundayMap.remove(sundayAdapter.getItem(i).getName());
                }
                sundayAdapter.notifyDataSetChanged();
            }
        });
        // Created after the click listener is set but before the grid is shown, so a tap always
        // finds an adapter.
        sundayAdapter = new QuickAdapter<iBecanListBean>(getContext(),R.layout.pop_sunday_item,sundayList) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                if (sundayMap.get(item.getName()) == null){//不选
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.oval_huise_bg2);
                }else {
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.oval_green_bg2);
                }
                getWeek(editViews[2],sundayMap);
            }
        };
        sundayGrid.setAdapter(sundayAdapter);
    }

    /**
     * Same toggle pattern as the weekday grid, kept in courseMap and mirrored into field 3 on each
     * bind.
     */
    private void setCoursePopClick() {
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (courseMap.get(courseAdapter.getItem(i).getName()) == null){
                    courseMap.put(courseAdapter.getItem(i).getName(),courseAdapter.getItem(i).getName());
                }else {
                    courseMap.remove(courseAdapter.getItem(i).getName());
                }
                courseAdapter.notifyDataSetChanged();
            }
        });
        courseAdapter = new QuickAdapter<iBecanListBean>(getContext(),R.layout.pop_course_item,courseList) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                if (courseMap.get(item.getName()) == null){//不选
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.radius_huise_bg);
                }else {
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.radius_green_bg);
                }
                getWeek(editViews[3],courseMap);
            }
        };
        courseGrid.setAdapter(courseAdapter);
    }

    /**
     * Joins the map values in insertion order into field text, using a format chosen by the field
     * id. Example for field 2 with weeks "1" and "3": the loop builds "第1周、第3周、" and the trailing
     * separator is cut, giving "第1周、第3周".
     */
    private void getWeek(EditText editView, Map<String, String> selectData) {
        String str = "";
        switch (editView.getId()){
            case R.id.editText2:
                for (Map.Entry<String, String> entry : selectData.entrySet()) {
                    str = str + "第"+entry.getValue()+"周、";
                }
                break;
            case R.id.editText3:
                for (Map.Entry<String, String> entry : selectData.entrySet()) {
                    str = str + "周"+entry.getValue()+"、";
                }
                break;
            case R.id.editText4:
                for (Map.Entry<String, String> entry : selectData.entrySet()) {
                    str = str + entry.getValue()+"、";
                }
                break;
        }

        // Drops the one trailing separator; an empty selection leaves the field empty.
        if (!str.equals("") ){
            editView.setText(str.substring(0,str.length()-1));
        }else {
            editView.setText(str);
        }

    }


    /**
     * 获取调课详情
     */
    private void getClassDelite() {
        // The loading dialog is dismissed in both the error and success callbacks.
        CustomProgressDialog.createDialog(getActivity(),"加载中,请稍后...");
        String url = getString(R.string.base_url) + "sign/v1.1/port_changeDetail";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("launchid",launchid);
        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShort(getContext(),"未知错误");
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(String result) {
                CustomProgressDialog.disMissDialog();
                // "00" means success and fills the form; any other status shows the server
                // message.
                SetSignInfoBean bean = JSON.parseObject(result,SetSignInfoBean.class);
                if (bean == null){
                    ToastUtil.showShort(getContext(),"数据获取失败");
                }else  if (bean.getStatus().equals("00")){
                    setEditText(bean);
                }else {
                    ToastUtil.showShort(getContext(),bean.getErrMsg());
                }
            }
        });
    }

    /**
     * 设置课程信息
     */
    private void setEditText(SetSignInfoBean bean) {
        // Reveals the form and marks the first step before filling it.
        stepWhere(1);
        editViews[0].setText(bean.getName());
        editViews[1].setText(bean.getWeeks());
        editViews[2].setText(bean.getWeek());
        editViews[3].setText(bean.getClasses());
        editViews[4].setText(bean.getRoomname());
        editViews[5].setText(bean.getClassinfos());
        editViews[6].setText(bean.getStudentinfos());
        becanBean.setCode(bean.getRoomcode());
        becanBean.setName(bean.getRoomname());

        // The extra value is written straight to the slider without snapping.
        if (bean.getExtra() != null && !bean.getExtra().equals("")){
            timeLine.setProgress(Integer.parseInt(bean.getExtra()));
        }

        // Splitting an empty string gives one empty element, which subOneOrEnd cannot take, so an
        // empty weeks text adds no weeks and sundayMap and courseMap are still filled.
        int length1 = bean.getWeeks().equals("") ? 0 : bean.getWeeks().split("、").length;
        // Weekday items carry a prefix that subEnd strips to match sundayData keys, while period
        // items are stored whole to match courseData names.
        int length2 = bean.getWeek().split("、").length;
        int length3 = bean.getClasses().split("、").length;
        try {
            for (int i = 0; i < length1; i++) {
                selectData.put(subOneOrEnd(bean.getWeeks().split("、")[i]),subOneOrEnd(bean.getWeeks().split("、")[i]));
            }
            for (int i = 0; i < length2; i++) {
                sundayMap.put(subEnd(bean.getWeek().split("、")[i]),subEnd(bean.getWeek().split("、")[i]));
            }
            for (int i = 0; i < length3; i++) {
                courseMap.put(bean.getClasses().split("、")[i],bean.getClasses().split("、")[i]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 去掉首个字符
     */
    private String subEnd(String s) {
        // Example: a two-character weekday item such as "周一" becomes "一".
        return s.substring(1,s.length());
    }
    /**
     * 去掉首尾两个字符
     */
    private String subOneOrEnd(String s) {
        // Example: a week item such as "第3周" becomes "3", the key form used by the week grid.
        return s.substring(1,s.length()-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                // Details can only be requested once a row has been tapped.
                if (launchid.equals("")){
                    ToastUtil.showShort(getContext(),"请选择一项调课课程");
                }else {
                    getClassDelite();
                }
                break;
            case R.id.signBtn:
                // Taps are ignored until the text watcher has set isSubmit.
                if (isSubmit){
                    postData();
                }
                break;
        }
    }

    /**
     * Step 1 hides the list area, shows the form and styles the first two step markers; step 2
     * only restyles all three markers.
     */
    private void stepWhere(int where){
        switch (where){
            case 1:
                relativeLayout2.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                setsinText.setBackgroundResource(R.drawable.replace_yuan);
                setterText.setBackgroundResource(R.drawable.replace_yuaned);
                break;
            case 2:
                setsinText.setBackgroundResource(R.drawable.replace_yuan);
                setterText.setBackgroundResource(R.drawable.replace_yuan);
                setfinText.setBackgroundResource(R.drawable.replace_yuaned);
                break;
        }
    }

    /**
     * 提交调课
     */
    private void postData() {
        // Weeks and weekdays are sent as the field text, while room and periods come from
        // becanBean and courseMap.
        CustomProgressDialog.createDialog(getActivity(),"提交中,请稍后...");
        String url = getString(R.string.base_url) + "sign/v1.1/port_change";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("launchid",launchid);
        params.addQueryStringParameter("roomcode",becanBean.getCode());
        params.addQueryStringParameter("weeks",editViews[1].getText().toString());
        params.addQueryStringParameter("week",editViews[2].getText().toString());
        String addCourse = "";
        // Periods are listed in courseData order, not selection order, and keep their trailing
        // separator, unlike the field text built by getWeek.
        for (int i = 0; i < courseData.length;i++){
            if (courseMap.get(courseData[i]) != null){
                addCourse += courseData[i]+"、";
            }
        }
        params.addQueryStringParameter("classes",addCourse);
        params.addQueryStringParameter("extra",getProgerss(timeLine.getProgress()));
        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShortError(getContext(),"未知错误");
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(String result) {
                CustomProgressDialog.disMissDialog();
                BaseStateBean bean = JSON.parseObject(result,BaseStateBean.class);
                if (bean == null){
                    ToastUtil.showShortError(getContext(),"提交失败");
                }else  if (bean.getStatus().equals("00")){
                    ToastUtil.showShortTrue(getContext(),bean.getErrMsg());
                    finish();
                }else {
                    ToastUtil.showShortError(getContext(),bean.getErrMsg());
                }
            }
        });
    }

    /**
     * Converts the slider value to text for the extra parameter: 0 is sent as "1", and 5 or 10 are
     * sent as they are.
     */
    private String getProgerss(int progress) {
        if (progress == 0){
            return "1";
        }else {
            // Reads the slider again instead of the argument; postData passes the same value, so
            // the result matches.
            return timeLine.getProgress()+"";
        }
    }
}
