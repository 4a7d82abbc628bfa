/*
 * Builds the form that launches a sign-in task, or edits an existing meeting. It is a meeting
 * sign-in when the "isMeet" extra is true and a course sign-in otherwise. onCreate runs initView,
 * getUpdataMeet and setOnClick in that order, so views, lists and the picker exist before edit
 * data arrives and before listeners are bound. Field texts live in the editViews array, while
 * choices made in popups, dialogs and child screens are held in maps such as selectData,
 * sundayMap, courseMap and checkedChildren. Text watchers toggle isSubmit and the button look as
 * fields fill, and the submit click sends the form as query parameters to one of five server
 * endpoints.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.TimePickerView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.bean.UpdataMeetBean;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.bean.iBecanListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.view.view.ChoseRePersonDialog;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.MorePopWindow;
import com.zalmevex.yb.hhxy.view.view.SignAdressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class SignSetingActivity extends BaseActivity {

    private RelativeLayout meetLayout,headLayout,weeksLayout,weekLayout,joinLayout,classLayout,cxLayout;
    private TimePickerView pvTime;
    /**
     * Twenty week cells named "1" to "20", built in initView. Their names double as the keys of
     * selectData, so any key restored from server text must use the same bare number.
     */
    private List<iBecanListBean> listData = new ArrayList<>();
    /**
     * Weekday cells built from sundayData. Each name is also the key stored in sundayMap when that
     * day is picked.
     */
    private List<iBecanListBean> sundayList = new ArrayList<>();
    /**
     * Lesson cells built from courseData. Their names are the keys of courseMap.
     */
    private List<iBecanListBean> courseList = new ArrayList<>();

    /**
     * Members shown in the grid, followed by one empty ContactListBean that renders as the add
     * tile. Every place that rebuilds this list re-appends that placeholder, so a size of 1 means
     * no members are chosen.
     */
    private List<ContactListBean> addContactList = new ArrayList<>();
    private QuickAdapter<ContactListBean> addContactAdapter;
    private QuickAdapter<iBecanListBean> gridAdapter,sundayAdapter,courseAdapter;
    private GridView gridView,weekGrid,sundayGrid,courseGrid;
    /**
     * Chosen week numbers, stored with the same string as key and value. LinkedHashMap keeps click
     * order, and that is the order getWeek writes them into the field.
     */
    private Map<String,String> selectData = new LinkedHashMap<>();
    private Map<String,String> sundayMap = new LinkedHashMap<>();
    private Map<String,String> courseMap = new LinkedHashMap<>();

    private Context context;
    private CheckBox oneWeek,doubleWeek,allWeek;
    private MorePopWindow popWindow,sundayWindow,courseWindow;
    private SeekBar timeLine;
    private boolean isMeet;
    private Button signBtn;

    private String[] sundayData = {"日","一","二","三","四","五","六"};
    private String[] courseData = {"第一节","第二节","第三节","第四节","第五节","第六节","第七节","第八节","第九节","第十节"};

    /**
     * Parallel arrays where index i pairs a label with its field. Index use: 0 theme or course
     * name, 1 person in charge, 2 weeks, 3 weekdays, 4 time or lessons, 5 place, 6 classes, 7
     * students, 8 meeting type.
     */
    private int[] textId = {R.id.textView1,R.id.headText, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,R.id.textView41,R.id.textView42,R.id.textView};
    private int[] editId = {R.id.editText1,R.id.headEdit, R.id.editText2,R.id.editText3,R.id.editText4,R.id.editText5,R.id.editText41,R.id.editText42,R.id.editText};

    /**
     * Applied only in meeting mode. The empty strings at indices 6 and 7 blank those labels.
     */
    private String[] textStr = {"会议主题:","　负责人:","循环周数:","循环星期:","会议时间:","会议地址:","","","会议类型"};
    private TextView[] textViews = new TextView[textId.length];
    private EditText[] editViews = new EditText[editId.length];
    /**
     * Selected room. Only its code is sent, as roomcode; it is replaced by the address dialog
     * result or set from loaded meeting data.
     */
    private ChoseClassListBean becanBean = new ChoseClassListBean();
    /**
     * Member code mapped to contact. It is passed to and returned from ContactsListActivity and is
     * the source of the members parameter.
     */
    private Map<String, ContactListBean> checkedChildren = new HashMap<>();
    private  Map<String, ChoseClassListBean> signClassMap = new HashMap<>();
    /**
     * Class codes joined by 、 with a trailing separator, rebuilt on each class-selection result
     * and sent as classcodes.
     */
    private String classCode = "";
    /**
     * Student codes and names gathered from the person dialog, each joined by 、 with a trailing
     * separator. Both are reset by the clear icon.
     */
    private String replayCode = "";
    private String replayName = "";
    /**
     * Gate for the text watchers. A field click sets it true and the first non-empty change
     * consumes it, so validation runs once per click rather than on every keystroke; emptying a
     * field re-arms it.
     */
    private boolean isClear = true;
    /**
     * Whether the form counts as complete. The submit click refuses to send while it is false.
     */
    private boolean isSubmit = false;
    /**
     * One watcher per field, so repeated clicks on a field replace its listener instead of
     * stacking more.
     */
    private Map<EditText, TextWatcher> inputWatchers = new HashMap<>();
    /**
     * Either "单次会议" (single meeting) or "例会" (recurring meeting). It picks the picker type, the
     * validation rule, the endpoint and whether week parameters are sent.
     */
    private String meetType = "单次会议";
    /**
     * True only when a templateid extra was given, which switches submission to the update
     * endpoints.
     */
    private boolean isUpdata  = false;
    private UserInfoBean userInfoBean;

    private IconView clear;
    /**
     * Returned by and passed back to ChoseClassActivity so the class chooser can restore its
     * state.
     */
    public Map<String, Integer> marjorMap = new HashMap<>();//专业map
    private ChoseRePersonDialog rePersonDialog;
    private String templateid;

    /**
     * Shows a two-item sheet for the meeting type and always writes the chosen label to
     * editViews[8]. Data is reset only when the choice differs from meetType: selections are
     * cleared, every field except the person in charge (1) and the type (8) is emptied, and a new
     * picker replaces pvTime. A single meeting gets a date-and-time picker; a recurring one gets
     * hours and minutes plus the two week rows. setPickerOnClick must follow, because listeners
     * from setOnClick belong to the discarded picker.
     */
    private void ActionSheetDialogNoTitle() {
        final String[] stringItems = { "单次会议", "例会" };
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                stringItems, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                editViews[8].setText(stringItems[position]);
                if(!meetType.equals(stringItems[position])){
                    clearData();
                    //清空数据
                    for(int i = 0;i<editViews.length;i++){
                        if(i!=1&&i!=8)
                            editViews[i].setText("");
                    }

                    meetType = stringItems[position];
                    if(meetType.equals("单次会议")){
                        pvTime = new TimePickerView(SignSetingActivity.this, TimePickerView.Type.ALL);
                        weeksLayout.setVisibility(View.GONE);
                        weekLayout.setVisibility(View.GONE);

                    }else{
                        pvTime = new TimePickerView(SignSetingActivity.this, TimePickerView.Type.HOURS_MINS);
                        weeksLayout.setVisibility(View.VISIBLE);
                        weekLayout.setVisibility(View.VISIBLE);
                    }
                    setPickerOnClick();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 清空数据
     */
    private void clearData() {
        selectData.clear();
        sundayMap.clear();
        courseMap.clear();
        addContactList.clear();
        checkedChildren.clear();
        addContactList.add(new ContactListBean());
        addContactAdapter.replaceAll(addContactList);
    }

    /**
     * Turns the delay bar into the extra parameter. A progress of 0 becomes "1"; any other value
     * is the bar's current progress as text, so 5 gives "5".
     */
    private String getProgerss(int progress){
        if(progress==0)
            return "1";
        else
            return timeLine.getProgress()+"";
    }

    //获取更改会议数据
    private void getUpdataMeet(){
        if(getIntent().getStringExtra("templateid")!=null){
            isUpdata = true;
            meetType = getIntent().getStringExtra("meetType");
            if(meetType.equals("例会")){
                pvTime = new TimePickerView(SignSetingActivity.this, TimePickerView.Type.HOURS_MINS);
                weeksLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.VISIBLE);
                setPickerOnClick();
            }

            meetLayout.setVisibility(View.GONE);
            CustomProgressDialog.createDialog(context, "数据加载中,请稍后...");
            templateid = getIntent().getStringExtra("templateid");
            String url = context.getString(R.string.base_url) + "sign/v1.1/port_getMeetingInfo";
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("templateid", templateid);
            HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(context,"未知错误");
                }

                @Override
                public void onSuccess(String result) {
                    CustomProgressDialog.disMissDialog();
                    UpdataMeetBean meetBean = JSON.parseObject(result, UpdataMeetBean.class);
                    if (meetBean != null) {
                        if (meetBean.getStatus().equals("00")) {
                            addContactList.clear();
                            editViews[0].setText(meetBean.getTheme());
                            // The list is replaced by the server's member list. Each member is
                            // indexed by code in checkedChildren so ContactsListActivity sees them
                            // as chosen, and then the add tile placeholder is appended.
                            addContactList = meetBean.getMembers();
                            //放入成员数据
                            for(ContactListBean bean:addContactList){
                                checkedChildren.put(bean.getCode(),bean);
                            }
                            addContactList.add(new ContactListBean());
                            addContactAdapter.replaceAll(addContactList);

                            editViews[4].setText(meetBean.getMeetingTime());

                            // Only the room code and room name are restored. The code is what
                            // submission sends as roomcode.
                            becanBean.setCode(meetBean.getRoomcode());
                            editViews[5].setText(meetBean.getRoomname());

                            // The stored delay is applied only when it is present.
                            // Integer.parseInt needs a numeric string here.
                            if(meetBean.getExtra() !=null&&!meetBean.getExtra().equals("")){
                                timeLine.setProgress(Integer.parseInt(meetBean.getExtra()));
                            }

                            if(meetType.equals("例会")){
                                editViews[2].setText(meetBean.getWeeks());
                                editViews[3].setText(meetBean.getWeek());

                                // Weeks text such as "第1周、第3周" splits on 、 into two items. An
                                // empty string would split into one empty item, so it is counted
                                // as zero instead.
                                int weekLen = meetBean.getWeeks().equals("") ? 0 : meetBean.getWeeks().split("、").length;
                                int sundayLen = meetBean.getWeek().split("、").length;

                                try {
                                    //循环周数
                                    for(int i =0;i<weekLen;i++){
                                        // subOneOrEnd strips the 第 and 周 around each item, so
                                        // "第3周" stores the key "3" and matches a week grid name.
                                        selectData.put(subOneOrEnd(meetBean.getWeeks().split("、")[i]),subOneOrEnd(meetBean.getWeeks().split("、")[i]));
                                    }

                                    //循环星期
                                    for(int i =0;i<sundayLen;i++){
                                        // subEnd drops the leading 周, so "周一" stores "一" and
                                        // matches an entry of sundayData.
                                        sundayMap.put(subEnd(meetBean.getWeek().split("、")[i]),subEnd(meetBean.getWeek().split("、")[i]));
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Loaded data counts as complete, so submit is enabled without
                            // touching any field.
                            isSubmit = true;
                            signBtn.setBackgroundResource(R.drawable.radius_btn_click);
                        }else{
                            ToastUtil.showShortError(context,meetBean.getErrMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds a field's text from a selection map in the map's iteration order, with the format
     * chosen by the field's view id. Week numbers become "第N周", weekdays "周X" and lessons keep
     * their own name; each is followed by 、 and the last 、 is then cut off. Example: selectData
     * holding "1" then "3" gives "第1周、第3周". Any other id leaves the string empty and clears the
     * field.
     */
    private void getWeek(EditText editText,Map<String,String> map){
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        String str = "";
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            switch (editText.getId()){
                case R.id.editText2://周数
                    str = str + "第"+entry.getValue()+"周、";
                    break;
                case R.id.editText3://星期
                    str = str + "周"+entry.getValue()+"、";
                    break;
                case R.id.editText4://节次
                    str = str +entry.getValue()+"、";
                    break;
            }
        }
        editText.setText(subEndString(str));
    }

    /**
     * Binds views and builds the fixed lists. It must run before getUpdataMeet and setOnClick,
     * which use editViews, timeLine, the member adapter and pvTime. Meeting mode relabels the
     * rows, pre-fills the person in charge with the user's name and hides the week, weekday, class
     * and cx rows. Course mode only changes the first hint and hides the person-in-charge row.
     */
    private void initView() {
        userInfoBean = Utils.getInstance().getUserInfo(context);
        // The default picker shows date and time, which fits single meetings. Edit mode and the
        // type sheet may replace it later.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // Fills both arrays in one pass, relying on textId and editId having the same length.
        for(int i = 0;i<textId.length;i++){
            textViews[i] = (TextView) findViewById(textId[i]);
            editViews[i] = (EditText) findViewById(editId[i]);
        }

        meetLayout = (RelativeLayout) findViewById(R.id.meetLayout);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        weeksLayout = (RelativeLayout) findViewById(R.id.weeksLayout);
        weekLayout = (RelativeLayout) findViewById(R.id.weekLayout);
        joinLayout = (RelativeLayout) findViewById(R.id.joinLayout);
        classLayout = (RelativeLayout) findViewById(R.id.classLayout);
        cxLayout = (RelativeLayout) findViewById(R.id.cxLayout);

        signBtn = (Button) findViewById(R.id.signBtn);

        gridView = (GridView) findViewById(R.id.gridView);

        clear = (IconView) findViewById(R.id.clear);

        // The placeholder becomes the add tile before the adapter is created.
        addContactList.add(new ContactListBean());
        addContactAdapter = new QuickAdapter<ContactListBean>(context,R.layout.add_contact_grid_item,addContactList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final ContactListBean item) {
                helper.setText(R.id.textName,item.getName());
                // The last position is the add tile: it shows the add image and hides the member
                // block. Every other position shows the member block, whose click removes that
                // member.
                if(addContactAdapter.getCount()==helper.getPosition()+1){
                    helper.setVisible(R.id.addImg,true);
                    helper.setVisible(R.id.linearLayout,false);
                }else{
                    helper.setVisible(R.id.addImg,false);
                    helper.setVisible(R.id.linearLayout,true);
                }

                helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the member from the grid and from checkedChildren by code. A
                        // count of 1 afterwards means only the add tile remains, so submit is
                        // disabled.
                        addContactAdapter.remove(helper.getPosition());

                        checkedChildren.remove(item.getCode());

                        if(addContactAdapter.getCount()==1){
                            isSubmit = false;
                            signBtn.setBackgroundResource(R.color.grey5);
                        }
                    }
                });
            }
        };
        gridView.setAdapter(addContactAdapter);

        isMeet = getIntent().getBooleanExtra("isMeet",false);
        if(isMeet){
            if(getIntent().getStringExtra("templateid")!=null){
                setTitle("会议修改");
                signBtn.setText("确认修改");
            }else{
                setTitle("发起会议签到");
            }

            meetLayout.setVisibility(View.VISIBLE);

            for(int i = 0;i<textId.length;i++){
                textViews[i].setText(textStr[i]);
            }

            editViews[1].setText(userInfoBean.getUsername());
            // The person in charge is filled with the logged-in user's name, and its compound
            // drawables are removed.
            editViews[1].setCompoundDrawables(null,null,null,null);
            editViews[0].setHint("请输入会议主题");
            editViews[4].setHint("请选择会议时间");
            editViews[5].setHint("请选择会议地址");

            joinLayout.setVisibility(View.VISIBLE);
            meetLayout.setVisibility(View.VISIBLE);
            weekLayout.setVisibility(View.GONE);
            weeksLayout.setVisibility(View.GONE);
            classLayout.setVisibility(View.GONE);
            cxLayout.setVisibility(View.GONE);
        }else{
            setTitle("发起课程签到");

            editViews[0].setHint("请输入课程名称");
            headLayout.setVisibility(View.GONE);
        }

        timeLine = (SeekBar) findViewById(R.id.timeLine);
        // The delay bar starts at 5, one of the three values the release handler snaps to.
        timeLine.setProgress(5);

        // Week numbers 1 to 20 are stored as strings so they can serve directly as selectData
        // keys.
        for(int i = 0;i<20;i++){
            iBecanListBean bean = new iBecanListBean();
            bean.setName((i+1)+"");
            listData.add(bean);
        }

        for(int i = 0;i<sundayData.length;i++){
            iBecanListBean bean = new iBecanListBean();
            bean.setName(sundayData[i]);
            sundayList.add(bean);
        }

        for(int i = 0;i<courseData.length;i++){
            iBecanListBean bean = new iBecanListBean();
            bean.setName(courseData[i]);
            courseList.add(bean);
        }
    }

    /**
     * Wires the lesson popup grid: a click toggles the lesson name in courseMap and refreshes the
     * grid. The field text is not set in the click handler. convert calls getWeek for every bound
     * cell, so the redraw after notifyDataSetChanged is what rewrites editViews[4].
     */
    private void setCoursePopClick() {
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(courseMap.get(courseAdapter.getItem(position).getName())==null){
                    //选择
                    courseMap.put(courseAdapter.getItem(position).getName(),courseAdapter.getItem(position).getName());
                }else{
                    //取消选择
                    courseMap.remove(courseAdapter.getItem(position).getName());
                }

                courseAdapter.notifyDataSetChanged();


            }
        });

        courseAdapter = new QuickAdapter<iBecanListBean>(context,R.layout.pop_course_item,courseList) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                // A grey background marks an unselected lesson and green marks a selected one.
                if(courseMap.get(item.getName())==null){
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.radius_huise_bg);
                }else{
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.radius_green_bg);
                }

                //拼写节次
                getWeek(editViews[4],courseMap);

            }
        };

        courseGrid.setAdapter(courseAdapter);



    }

    /**
     * Binds every listener and runs after initView and getUpdataMeet. Each field click sets
     * isClear and installs a fresh watcher before opening its picker, so the choice that follows
     * triggers one validation pass.
     */
    private void setOnClick() {
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the students field and both student accumulators, and hides the icon
                // itself.
                editViews[7].setText("");
                clear.setVisibility(View.GONE);

                replayName = "";
                replayCode = "";
            }
        });

        // Restores the time field's normal text colour when the picker closes. The field is tinted
        // when it is clicked.
        pvTime.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editViews[4].setTextColor(context.getResources().getColor(R.color.hei));
            }
        });

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editViews[4].setText(Utils.getInstance().getTime(date,meetType));
            }
        });

        // Only the last position, the add tile, opens the contact list, passing the current
        // selection. Request code 1 is sent, but onActivityResult branches on the result code.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(addContactAdapter.getCount()-1==position){
                    startActivityForResult(new Intent(context, ContactsListActivity.class).putExtra("selectMap",(Serializable)checkedChildren),1);
                }
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Meetings choose among four endpoints by isUpdata and meeting type; the "One"
                // endpoints are for single meetings. Courses always use the class launch endpoint.
                String url = "";
                if(isMeet){
                    if(isUpdata)
                        url = meetType.equals("单次会议")?context.getString(R.string.base_url) + "sign/v1.1/port_meetingSignUpdateOne?":
                                context.getString(R.string.base_url) + "sign/v1.1/port_meetingSignUpdate?";
                    else
                        url = meetType.equals("单次会议")?context.getString(R.string.base_url) + "sign/v1.1/port_meetingSignLaunchOne?":
                                context.getString(R.string.base_url) + "sign/v1.1/port_meetingSignLaunch?";

                    if(!isSubmit){
                        ToastUtil.showShort(context,"请确保信息填写完整后再提交!");
                        return;
                    }

                    // Meetings additionally need at least one member in checkedChildren. Courses
                    // have no such check.
                    if(checkedChildren.size()==0){
                        ToastUtil.showShort(context,"请添加参会人员!");
                        return;
                    }
                }else{
                    url = context.getString(R.string.base_url) + "sign/v1.1/port_classSignLaunch?";

                    if(!isSubmit){
                        ToastUtil.showShort(context,"请确保信息填写完整后再提交!");
                        return;
                    }
                }

                CustomProgressDialog.createDialog(context,"正在提交,请稍后....");
                RequestParams params = new RequestParams(url);
                // The connection timeout is given in milliseconds, so 30000 is 30 seconds.
                params.setConnectTimeout(30000);


                if(isMeet){
                    // Member codes are joined with 、 and keep a trailing separator; codes A and B
                    // give "A、B、". The order follows HashMap iteration, not selection order.
                    String code = "";
                    Iterator<String> it = checkedChildren.keySet().iterator();
                    while (it.hasNext()){
                        String key = it.next();
                        code = code +checkedChildren.get(key).getCode()+"、";
                    }

                    // templateid is sent only for updates, so the server edits the existing
                    // meeting instead of creating one.
                    if(isUpdata)
                        params.addQueryStringParameter("templateid",templateid);//模板ID
                    params.addQueryStringParameter("theme",editViews[0].getText().toString());
                    params.addQueryStringParameter("promoter",userInfoBean.getUsercode());
                    params.addQueryStringParameter("members",code);//参会人员编码
                    params.addQueryStringParameter("schedule",editViews[4].getText().toString());
                    // Weeks and weekdays are sent only for recurring meetings. Course sign-ins
                    // always send them.
                    if(meetType.equals("例会")){
                        params.addQueryStringParameter("weeks",editViews[2].getText().toString());
                        params.addQueryStringParameter("week",editViews[3].getText().toString());
                    }
                }else{
                    params.addQueryStringParameter("coursename",editViews[0].getText().toString());
                    params.addQueryStringParameter("teachercode",userInfoBean.getUsercode());
                    params.addQueryStringParameter("weeks",editViews[2].getText().toString());
                    params.addQueryStringParameter("week",editViews[3].getText().toString());

                    // Lessons are listed in courseData order whatever the click order, then the
                    // trailing 、 is cut. Picking 第三节 and then 第一节 sends "第一节、第三节".
                    String classesStr = "";
                    for(int i = 0;i<courseData.length;i++){
                        if(courseMap.get(courseData[i])!=null)
                            classesStr = classesStr + courseData[i]+"、";
                    }

                    params.addQueryStringParameter("classes",subEndString(classesStr));
                    // classCode and replayCode are sent as built, each with a trailing 、.
                    params.addQueryStringParameter("classcodes",classCode);
                    params.addQueryStringParameter("studentsnos",replayCode);
                }

                params.addQueryStringParameter("roomcode",becanBean.getCode());
                params.addQueryStringParameter("extra",getProgerss(timeLine.getProgress()));//延时时间
                HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(context,"未知错误");
                    }

                    @Override
                    public void onSuccess(String result) {
                        try{
                            CustomProgressDialog.disMissDialog();
                            BaseStateBean<String> bean = JSON.parseObject(result, new TypeReference<BaseStateBean<String>>(){});
                            if(bean!=null){
                                // On status "00" the caller receives result code 1, then the
                                // selections and fields are cleared and the screen closes. Other
                                // statuses show the server's message, and a null parse shows a
                                // generic error.
                                if(bean.getStatus().equals("00")){
                                    setResult(1);
                                    ToastUtil.showShort(context,bean.getErrMsg());

                                    clearData();

                                    //清空数据
                                    for(int i = 0;i< editViews.length;i++){
                                        editViews[i].setText("");
                                    }

                                    finish();
                                }else{
                                    ToastUtil.showShort(context,bean.getErrMsg());
                                }
                            }else
                                ToastUtil.showShort(context,"未知错误");

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        timeLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the bar on release: 0 to 2 go to 0, 3 to 6 go to 5, and 7 or more go to
                // 10. A snapped 0 is later sent as "1" by getProgerss.
                if(seekBar.getProgress()>=0&&seekBar.getProgress()<3){
                    timeLine.setProgress(0);
                }else if(3<=seekBar.getProgress()&&seekBar.getProgress()<5){
                    timeLine.setProgress(5);
                }else if(5<=seekBar.getProgress()&&seekBar.getProgress()<7){
                    timeLine.setProgress(5);
                }else{
                    timeLine.setProgress(10);
                }
            }
        });


        editViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme is typed directly, so this click only arms the watcher.
                isClear = true;
                setOnInputFinish(editViews[0],editViews);
            }
        });



        editViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is tinted while its popup is open. The popup's dismiss listener
                // restores the colour.
                editViews[2].setTextColor(context.getResources().getColor(R.color.login_btn_click));

                isClear = true;
                setOnInputFinish(editViews[2],editViews);
                // The window is created on the first click and reused afterwards, which keeps its
                // grid and selections. The checkboxes must be found before setPopClick attaches
                // listeners to them.
                if(popWindow==null){
                    popWindow = new MorePopWindow(context,  v,R.layout.week_pop_layout);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            editViews[2].setTextColor(context.getResources().getColor(R.color.hei));
                        }
                    });
                    weekGrid =(GridView) popWindow.getConentView().findViewById(R.id.gridView);
                    oneWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.oneWeek);
                    doubleWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.doubleWeek);
                    allWeek = (CheckBox) popWindow.getConentView().findViewById(R.id.allWeek);
                    setPopClick();

                    popWindow.showPopupWindow(v);
                }else{
                    popWindow.showPopupWindow(v);
                }
            }
        });

        editViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear = true;
                setOnInputFinish(editViews[3],editViews);

                editViews[3].setTextColor(context.getResources().getColor(R.color.login_btn_click));

                // Same lazy creation as the week popup. setXqPopClick needs sundayGrid, which only
                // exists once this window is built.
                if(sundayWindow==null){
                    sundayWindow = new MorePopWindow(context,  v,R.layout.xq_pop_layout);
                    sundayWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            editViews[3].setTextColor(context.getResources().getColor(R.color.hei));
                        }
                    });
                    sundayGrid =(GridView) sundayWindow.getConentView().findViewById(R.id.gridView);
                    setXqPopClick();

                    sundayWindow.showPopupWindow(v);
                }else{
                    sundayWindow.showPopupWindow(v);
                }
            }
        });


        editViews[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear = true;
                setOnInputFinish(editViews[4],editViews);

                editViews[4].setTextColor(context.getResources().getColor(R.color.login_btn_click));

                // Meetings pick a time with the picker, while courses pick lessons from a popup
                // that writes into the same field.
                if(isMeet)
                    pvTime.show();
                else{
                    if(courseWindow==null){
                        courseWindow = new MorePopWindow(context,  v,R.layout.course_pop_layout);
                        courseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                editViews[4].setTextColor(context.getResources().getColor(R.color.hei));
                            }
                        });
                        courseGrid =(GridView) courseWindow.getConentView().findViewById(R.id.gridView);

                        setCoursePopClick();
                        courseWindow.showPopupWindow(v);
                    }else{
                        courseWindow.showPopupWindow(v);
                    }
                }
            }
        });

        editViews[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear = true;
                setOnInputFinish(editViews[5],editViews);
                // The dialog gets isMeet. Its completion shows the room name and keeps the whole
                // bean, whose code is sent on submit.
                SignAdressDialog dialog = new SignAdressDialog(getActivity(), R.style.CustomProgressDialog,isMeet);
                dialog.createDialog(dialog);

                dialog.setOnClickComplete(new SignAdressDialog.CallBack() {
                    @Override
                    public void onClickComplete(ChoseClassListBean data) {
                        editViews[5].setText(data.getName());
                        becanBean = data;
                    }
                });
            }
        });


        editViews[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear = true;
                setOnInputFinish(editViews[6],editViews);

                // Passes the current class map and the major map so the chooser can restore the
                // earlier selection. Results come back with result code 2.
                startActivityForResult(new Intent(context, ChoseClassActivity.class).putExtra("marjorMap", (Serializable) marjorMap).putExtra("map", (Serializable) signClassMap),2);
            }
        });

        editViews[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClear = true;
                setOnInputFinish(editViews[7],editViews);
                rePersonDialog  = new ChoseRePersonDialog(getActivity(), R.style.CustomProgressDialog);
                rePersonDialog.createDialog(rePersonDialog);
                rePersonDialog.setOnClickComplete(new ChoseRePersonDialog.CallBack() {
                    @Override
                    public void onClickComplete(Map<String,ContactListBean> map) {

                        Iterator<Map.Entry<String, ContactListBean>> it =   map.entrySet().iterator();

                        while (it.hasNext()){
                            Map.Entry<String, ContactListBean> entry = it.next();
                            // Wrapping in 、 makes the test match whole codes. With replayCode
                            // "12、", code "2" checks "、2、" against "、12、" and is added, while "12"
                            // is skipped. New selections append to earlier ones.
                            if(!("、"+replayCode).contains("、"+entry.getValue().getCode()+"、")){
                                replayName = replayName+entry.getValue().getName()+"、";
                                replayCode = replayCode + entry.getValue().getCode()+"、";
                            }
                        }
                        editViews[7].setText(replayName);
                    }
                });
            }
        });

        editViews[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the meeting-type sheet. Changing the type there resets the form.
                ActionSheetDialogNoTitle();
            }
        });
    }

    /**
     * Installs a validation watcher on one field, first removing any earlier watcher stored for
     * it. Emptying any field except the students field disables submit and re-arms isClear. A
     * non-empty change validates only when isClear is armed and then disarms it; later changes
     * return until the next click or emptying.
     */
    private void setOnInputFinish(final EditText editText, final EditText[] editViews) {
        TextWatcher previous = inputWatchers.remove(editText);
        if(previous!=null)
            editText.removeTextChangedListener(previous);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    if(editText.getId()!=editViews[7].getId()){
                        isClear = true;
                        isSubmit = false;
                        signBtn.setBackgroundResource(R.color.grey5);
                    }
                }else{
                    if(isClear){
                        isClear = false;
                    }else
                        return;

                    Log.i("info",s.toString());
                    // Meeting rules: a single meeting needs fields 0, 1, 4 and 5 filled, a
                    // recurring one only 0 and 1. Both also need a member besides the add tile.
                    // Any failing index returns before submit is enabled.
                    for(int i = 0;i<editViews.length;i++){
                        if(isMeet){
                            if(meetType.equals("单次会议")){
                                if((i==0||i==1||i==4||i==5)&&(editViews[i].getText().toString().equals("")||addContactList.size()==1)){
                                    return;
                                }
                            }else{
                                if((i==0||i==1)&&(editViews[i].getText().toString().equals("")||addContactList.size()==1)){
                                    return;
                                }
                            }
                        }else{
                            // In course mode this shows the clear icon while the students field
                            // has text and hides it when empty.
                            if(editText.getId()==editViews[7].getId()){
                                if(editViews[7].getText().toString().equals("")){
                                    clear.setVisibility(View.GONE);
                                }else{
                                    clear.setVisibility(View.VISIBLE);
                                }
                            }

                            // Course rule: every field except person in charge (1), students (7)
                            // and type (8) must be non-empty.
                            if(i==1||i==7||i==8)
                                continue;
                            else if(editViews[i].getText().toString().equals(""))
                                return;
                        }
                    }
                    isSubmit = true;
                    signBtn.setBackgroundResource(R.drawable.radius_btn_click);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        inputWatchers.put(editText, watcher);
    }

    /**
     * Binds the time listeners to whatever instance pvTime now holds. It is needed after each
     * replacement of the picker.
     */
    private void setPickerOnClick() {
        pvTime.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                editViews[4].setTextColor(context.getResources().getColor(R.color.hei));
            }
        });

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editViews[4].setText(Utils.getInstance().getTime(date,meetType));
            }
        });
    }

    /**
     * Wires the weekday popup like the lesson popup. Clicks toggle names in sundayMap, and convert
     * rewrites editViews[3] through getWeek on each redraw.
     */
    private void setXqPopClick() {
        sundayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(sundayMap.get(sundayAdapter.getItem(position).getName())==null){
                    //选择
                    sundayMap.put(sundayAdapter.getItem(position).getName(),sundayAdapter.getItem(position).getName());
                }else{
                    //取消选择
                    sundayMap.remove(sundayAdapter.getItem(position).getName());
                }

                sundayAdapter.notifyDataSetChanged();
            }
        });

        sundayAdapter = new QuickAdapter<iBecanListBean>(context,R.layout.pop_sunday_item,sundayList) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                if(sundayMap.get(item.getName())==null){
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.oval_huise_bg2);
                }else{
                    helper.setBackgroundRes(R.id.weekNum,R.drawable.oval_green_bg2);
                }

                //拼写星期
                getWeek(editViews[3],sundayMap);

            }
        };

        sundayGrid.setAdapter(sundayAdapter);


    }

    /**
     * Wires the week popup: three preset checkboxes and free toggling of single weeks, all writing
     * selectData. Each handler rewrites editViews[2] directly and refreshes the grid.
     */
    private void setPopClick() {
        oneWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking odd weeks replaces the selection with weeks 1, 3 and so on up to 19,
                // which is 10 entries, and unchecks the other two boxes. Unchecking clears the
                // selection.
                if(((CheckBox)v).isChecked()){
                    selectData.clear();
                    doubleWeek.setChecked(false);
                    allWeek.setChecked(false);
                    for(int i = 0;i<listData.size();i++){
                        if(Integer.parseInt(listData.get(i).getName())%2!=0){
                            selectData.put(listData.get(i).getName(),listData.get(i).getName());
                        }
                    }
                }else{
                    selectData.clear();
                }

                getWeek(editViews[2],selectData);

                gridAdapter.notifyDataSetChanged();
            }
        });


        //双周
        doubleWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked()){
                    selectData.clear();
                    oneWeek.setChecked(false);
                    allWeek.setChecked(false);

                    for(int i = 0;i<listData.size();i++){
                        if(Integer.parseInt(listData.get(i).getName())%2==0){
                            selectData.put(listData.get(i).getName(),listData.get(i).getName());
                        }
                    }
                }else{
                    selectData.clear();
                }

                getWeek(editViews[2],selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });

        //全周
        allWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking all weeks adds every week without clearing first; put simply overwrites
                // entries that already exist. Unchecking clears everything.
                if(((CheckBox)v).isChecked()){
                    oneWeek.setChecked(false);
                    doubleWeek.setChecked(false);
                    for(int i = 0;i<listData.size();i++){
                        selectData.put(listData.get(i).getName(),listData.get(i).getName());
                    }
                }else{
                    selectData.clear();
                }

                getWeek(editViews[2],selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });

        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(selectData.get(gridAdapter.getItem(position).getName())==null){
                    //选择
                    selectData.put(gridAdapter.getItem(position).getName(),gridAdapter.getItem(position).getName());
                }else{
                    //取消选择
                    selectData.remove(gridAdapter.getItem(position).getName());
                }

                gridAdapter.notifyDataSetChanged();

                getWeek(editViews[2],selectData);
                // After a toggle the boxes are synced. With 20 weeks and exactly 10 selected, the
                // odd box is checked only if all 10 are odd and the even box only if all 10 are
                // even; any other count unchecks the even box.
                if(selectData.size()==listData.size()/2&&(listData.size()%2==0)){
                    int oneWeek = 0;
                    int doubleWeek = 0;
                    Iterator it = selectData.values().iterator();
                    while (it.hasNext()){
                        int zs = Integer.parseInt((String) it.next());
                        if(zs%2==0){
                            doubleWeek++;
                        }else{
                            oneWeek++;
                        }
                    }

                    if(oneWeek==listData.size()/2){
                        SignSetingActivity.this.oneWeek.setChecked(true);
                    }else
                        SignSetingActivity.this.oneWeek.setChecked(false);

                    if(doubleWeek==listData.size()/2){
                        SignSetingActivity.this.doubleWeek.setChecked(true);
                    }else
                        SignSetingActivity.this.doubleWeek.setChecked(false);

                }else{
                    SignSetingActivity.this.doubleWeek.setChecked(false);

                    // With an odd week count such as 21, the odd box is checked when the odd
                    // selections reach 21/2+1 = 11. With an even count it is simply unchecked.
                    if(listData.size()%2==0)
                        SignSetingActivity.this.oneWeek.setChecked(false);
                    else{
                        int oneWeek = 0;
                        Iterator it = selectData.values().iterator();
                        while (it.hasNext()){
                            int zs = Integer.parseInt((String) it.next());
                            if(zs%2!=0){
                                oneWeek++;
                            }
                        }

                        if(oneWeek==listData.size()/2+listData.size()%2){
                            SignSetingActivity.this.oneWeek.setChecked(true);

                        }else
                            SignSetingActivity.this.oneWeek.setChecked(false);
                    }
                }

                // The all box follows whether every week is selected.
                if(selectData.size()==listData.size()){
                    allWeek.setChecked(true);
                }else
                    allWeek.setChecked(false);

            }
        });

        gridAdapter = new QuickAdapter<iBecanListBean>(context,R.layout.pop_week_item,listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                helper.setText(R.id.weekNum,item.getName());
                // An unselected week shows its extra text on white, and a selected week hides it
                // on a green oval.
                if(selectData.get(item.getName())==null){
                    helper.setVisible(R.id.weekText,true);
                    helper.setBackgroundRes(R.id.item_bg,R.color.white);
                }else{
                    helper.setVisible(R.id.weekText,false);
                    helper.setBackgroundRes(R.id.item_bg,R.drawable.oval_green_bg);
                }
            }
        };
        weekGrid.setAdapter(gridAdapter);
    }

    /**
     * Branches on the result code, not the request code: 1 carries contacts in "selectMap" and 2
     * carries classes in "map" and "marjorMap".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1){
            Bundle b = data.getExtras();
            //取出Bundle数据
            if(b!=null){
                try {
                    addContactList.clear();
                    // checkedChildren is replaced by the returned map, and the grid list is
                    // rebuilt from it with the add tile placeholder appended last.
                    checkedChildren = (Map<String,ContactListBean>) b.getSerializable("selectMap");
                    for(String key:checkedChildren.keySet()){
                        addContactList.add(checkedChildren.get(key));
                    }

                    addContactList.add(new ContactListBean());
                    addContactAdapter.replaceAll(addContactList);

                    // Submit is enabled only when theme, person in charge, time and place are
                    // filled. An early return leaves isSubmit as it was.
                    for(int i = 0;i<editViews.length;i++){
                        if(i==0||i==1||i==4||i==5) {
                            if (editViews[i].getText().toString().equals(""))
                                return;
                        }
                    }
                    isSubmit = true;
                    signBtn.setBackgroundResource(R.drawable.radius_btn_click);
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }
        }else if(resultCode == 2){
            Bundle b = data.getExtras();
            // Both maps are replaced. The class names are shown joined by 、, and their codes are
            // rebuilt into classCode for submission.
            signClassMap = (Map<String,ChoseClassListBean>) b.getSerializable("map");
            marjorMap = (Map<String, Integer>) b.getSerializable("marjorMap");
            String name = "";
            classCode = "";

            Iterator<Map.Entry<String, ChoseClassListBean>> it = signClassMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ChoseClassListBean> entry = it.next();
                name = name + entry.getValue().getName()+"、";
                classCode = classCode +entry.getValue().getCode()+"、";
            }

            editViews[6].setText(name);
        }
    }

    /**
     * Drops the first and last character, so "第12周" gives "12".
     */
    private String subOneOrEnd(String str){
        return str.substring(1,str.length()-1);
    }

    /**
     * Drops only the first character, so "周三" gives "三".
     */
    private String subEnd(String str){
        return str.substring(1,str.length());
    }

    /**
     * Removes one trailing character, used to cut the final 、; an empty string is returned as is.
     * Example: "第1周、" gives "第1周".
     */
    private String subEndString(String str){
        if(!str.equals(""))
            return str.substring(0,str.length()-1);
        else
            return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The order matters: initView creates views and data, getUpdataMeet may load edit data
            // and swap the picker, and setOnClick then binds listeners to the current picker. An
            // exception anywhere in setup is printed, and the remaining steps are skipped.
            setContentLayout(R.layout.activity_sign_seting, R.color.hui_cd);

            context = this;
            initView();
            getUpdataMeet();

            setOnClick();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows a failure toast for message code -1 and ignores every other code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtil.showShort(context, "发起签到失败!");
                    break;
                default:
                    break;
            }
        }
    };
}
