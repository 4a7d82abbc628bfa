/*
 * Lets the user edit an existing sign-in rule, received as the serializable "bean" extra, either
 * as a meeting rule or as a course rule depending on the "isMeet" extra. initView copies the rule
 * into six parallel label and field slots. It also seeds three LinkedHashMaps (weeks, weekdays,
 * class periods) by splitting the rule's "、"-joined strings. Each popup picker is built on its
 * field's first tap and then reused; its grid adapter reads and toggles one of those maps and
 * rewrites the matching field through getWeek. Saving checks the fields and sends them as query
 * parameters through XutilsGet. The handler then finishes with result 1 when the reply's status is
 * success.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.census;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.bean.SignInfoState;
import com.zalmevex.yb.hhxy.model.bean.iBecanListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ContactsListActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.MorePopWindow;
import com.zalmevex.yb.hhxy.view.view.SignAdressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * The order of calls matters: onCreate runs initView before setOnClick, and each popup's grid,
 * checkboxes and adapter exist only after its field has been tapped once.
 */
public class SignRuleUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after super is wrapped, so an exception while reading the intent or parsing
        // the rule strings is printed instead of crashing; the screen may then be only partly
        // filled.
        try {
            setContentLayout(R.layout.activity_sign_seting, R.color.hui_cd);
            // context is assigned before initView because the adapters, popups and dialogs built
            // there and in setOnClick all use it.
            context = this;
            initView();
            // Listeners are wired only after initView, since they capture pvTime, gridView,
            // editViews and timeLine, which initView sets.
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The time picker is created up front but is only shown in meeting mode, when the time
        // field is tapped.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // textId and editId are parallel: index 0 is the name, 1 the head/promoter, 2 the weeks, 3
        // the weekday, 4 the meeting time or class periods, 5 the room.
        for (int i = 0; i < textId.length; i++) {
            textViews[i] = (TextView) findViewById(textId[i]);
            editViews[i] = (EditText) findViewById(editId[i]);
        }
        timeLine = (SeekBar) findViewById(R.id.timeLine);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        weeksLayout = (RelativeLayout) findViewById(R.id.weeksLayout);
        weekLayout = (RelativeLayout) findViewById(R.id.weekLayout);
        signBtn = (Button) findViewById(R.id.signBtn);
        joinLayout = (RelativeLayout) findViewById(R.id.joinLayout);
        signBtn.setText("保存");
        // Precondition: the caller passes the rule under "bean"; every read of signInfo below
        // depends on it.
        signInfo = (SignInfoState.SignInfo) getIntent().getSerializableExtra(
                "bean");
        gridView = (GridView) findViewById(R.id.gridView);
        isMeet = getIntent().getBooleanExtra("isMeet", false);
        if (isMeet) {
            setTitle("会议签到规则修改");
            // Participants are copied into the grid list, then one blank ContactListBean is
            // appended as the trailing add tile; convert and the grid click both treat the last
            // position as that tile.
            addContactList.addAll(signInfo.getUsers());
            addContactList.add(new ContactListBean());
            for (int i = 0; i < signInfo.getUsers().size(); i++) {
                // checkedChildren is keyed by user code, so two users with the same code collapse
                // into one entry; this map is what the contact picker receives and what is
                // submitted.
                checkedChildren.put(signInfo.getUsers().get(i).getCode(), signInfo.getUsers().get(i));
            }
            addContactAdapter = new QuickAdapter<ContactListBean>(context,
                    R.layout.add_contact_grid_item, addContactList) {
                @Override
                protected void convert(final BaseAdapterHelper helper,
                                       final ContactListBean item) {
                    helper.setText(R.id.textName, item.getName());
                    // The last position is the add tile, which shows only the add image; every
                    // other tile shows the name block with its delete button.
                    if (addContactAdapter.getCount() == helper.getPosition() + 1) {
                        helper.setVisible(R.id.addImg, true);
                        helper.setVisible(R.id.linearLayout, false);
                    } else {
                        helper.setVisible(R.id.addImg, false);
                        helper.setVisible(R.id.linearLayout, true);
                    }
                    helper.setOnClickListener(R.id.delete,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removing by position updates the grid, and the matching code
                                    // is dropped from checkedChildren so the submitted users list
                                    // stays in step with what is shown.
                                    addContactAdapter.remove(helper.getPosition());
                                    checkedChildren.remove(item.getCode());
                                }
                            });
                }
            };
            gridView.setAdapter(addContactAdapter);
            // Meeting labels replace the layout's labels; course mode keeps the ones from the
            // layout.
            for (int i = 0; i < textId.length; i++) {
                textViews[i].setText(textStr[i]);
            }
            // The head field shows the promoter, but on save the meeting promoter is sent from
            // signInfo, not from this field.
            editViews[1].setText(signInfo.getPromoter());
            editViews[0].setHint("请输入会议主题");
            editViews[4].setText(signInfo.getMeetingTime());
            // Week and weekday rows are hidden for meetings, but their fields are still filled
            // from the rule, and the meeting save check requires all six fields.
            weeksLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
        } else {
            setTitle("课程签到规则修改");
            editViews[0].setHint("请输入课程名称");
            // The head row is hidden in course mode, which is why the course save check skips
            // index 1.
            headLayout.setVisibility(View.GONE);
            editViews[4].setText(signInfo.getClasses());
            // Seeds the class-period selection from the saved classes string, with key and value
            // both set to the same text; for example "第一节、第三节" gives two entries that match
            // courseData names.
            for (int i = 0; i < signInfo.getClasses().split("、").length; i++) {
                courseMap.put(signInfo.getClasses().split("、")[i],
                        signInfo.getClasses().split("、")[i]);
            }
        }
        editViews[0].setText(signInfo.getName());
        editViews[2].setText(signInfo.getWeeks());
        editViews[3].setText(signInfo.getWeek());
        editViews[5].setText(signInfo.getRoomname());
        // Each saved week looks like "第3周"; substring(1, length - 1) drops the first and last
        // character to leave "3", the same key format listData uses. String.split discards
        // trailing empty pieces, so a string ending in "、", as getWeek writes, yields no extra
        // entry.
        for (int i = 0; i < signInfo.getWeeks().split("、").length; i++) {
            selectData.put(
                    signInfo
                            .getWeeks()
                            .split("、")[i]
                            .substring(
                                    1,
                                    signInfo.getWeeks().split("、")[i]
                                            .length() - 1),
                    signInfo
                            .getWeeks()
                            .split("、")[i]
                            .substring(
                                    1,
                                    signInfo.getWeeks().split("、")[i]
                                            .length() - 1));
        }
        // Weekday entries look like "周一"; removing "周" leaves "一", which matches a sundayData name
        // and so marks that tile selected.
        for (int i = 0; i < signInfo.getWeek().split("、").length; i++) {
            sundayMap.put(signInfo.getWeek().split("、")[i].replace("周", ""),
                    signInfo.getWeek().split("、")[i].replace("周", ""));
        }
        // extra is parsed as an int and mapped through setProgerss, so a stored 1 appears at bar
        // position 0.
        timeLine.setProgress(setProgerss(Integer.parseInt(signInfo.getExtra())));
        // Eighteen week tiles are named "1" to "18"; the checkbox logic in setPopClick depends on
        // this list's size and on the names being numeric.
        for (int i = 0; i < 18; i++) {
            iBecanListBean bean = new iBecanListBean();
            bean.setName(i + 1 + "");
            listData.add(bean);
        }
        for (int i = 0; i < sundayData.length; i++) {
            iBecanListBean bean = new iBecanListBean();
            bean.setName(sundayData[i]);
            sundayList.add(bean);
        }
        for (int i = 0; i < courseData.length; i++) {
            iBecanListBean bean = new iBecanListBean();
            bean.setName(courseData[i]);
            courseList.add(bean);
        }
    }

    // A stored value of 1 is shown as progress 0
    private int setProgerss(int extra) {
        if (extra == 1) {
            return 0;
        } else {
            return extra;
        }

    }

    // Progress 0 is submitted as 1
    private String getProgerss(int extra) {
        // Only the zero check uses the argument; any other case reads the bar's current progress
        // directly, so position 5 yields "5".
        if (extra == 0) {
            return "1";
        } else {
            return timeLine.getProgress() + "";
        }

    }

    private void setOnClick() {
        // Closing the picker, with or without a choice, restores the time field's normal colour,
        // which was changed when the field was tapped.
        pvTime.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {

            @Override
            public void onDismiss(Object o) {
                editViews[4].setTextColor(context.getResources().getColor(
                        R.color.hui_d5));
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date replaces the meeting time text, in Utils.getTime's format.
                editViews[4].setText(Utils.getTime(date, ""));
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the trailing add tile opens the contact picker, with the current selection
                // passed in; the reply arrives in onActivityResult under request code 1.
                if ((addContactAdapter.getCount() - 1) == position) {
                    startActivityForResult(
                            new Intent(context, ContactsListActivity.class)
                                    .putExtra("selectMap",
                                            (Serializable) checkedChildren), 1);
                }
            }
        });
        signBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "";
                // Meeting and course rules go to different edit endpoints under base_url; the URL
                // ends in "?" and RequestParams appends the query parameters.
                if (isMeet) {
                    url = context.getString(R.string.base_url)
                            + "sign/interface!meetingSignEdit?";
                    // Meeting mode requires all six fields; the first empty one shows a toast and
                    // stops the save before any dialog or request.
                    for (int i = 0; i < editViews.length; i++) {
                        if (editViews[i].getText().toString().equals("")) {
                            ToastUtil.showShort(context, "请确保信息填写完整后再提交!");
                            return;
                        }

                    }
                } else {
                    url = context.getString(R.string.base_url)
                            + "sign/interface!classSignEdit?";
                    for (int i = 0; i < editViews.length; i++) {
                        // Index 1 is the promoter field, which is hidden in course mode, so it is
                        // not required there.
                        if (i != 1) {
                            if (editViews[i].getText().toString().equals("")) {
                                ToastUtil.showShort(context, "请确保信息填写完整后再提交!");
                                return;
                            }
                        }

                    }
                }
                // The progress dialog appears only once every check has passed.
                CustomProgressDialog.createDialog(context, "正在提交,请稍后....");
                RequestParams params = new RequestParams(url);
                // templateid selects which rule the server updates; it always comes from the
                // loaded rule, never from a field.
                params.addQueryStringParameter("template.templateid",
                        signInfo.getTemplateid());
                params.addQueryStringParameter("template.name",
                        editViews[0].getText().toString());
                if (isMeet) {
                    // Each code is followed by a comma, so two users give "c1,c2,".
                    // checkedChildren is a HashMap, so the order of the codes is not defined.
                    String code = "";
                    for (String key : checkedChildren.keySet()) {
                        code += checkedChildren.get(key).getCode() + ",";
                    }
                    params.addQueryStringParameter("users", code);
                    params.addQueryStringParameter("template.meetingTime",
                            editViews[4].getText().toString());
                    params.addQueryStringParameter("template.promoter",
                            signInfo.getPromoter());
                } else {
                    // Course mode sends weeks, weekday and classes; meeting mode instead sends
                    // users, meeting time and promoter.
                    params.addQueryStringParameter("template.weeks",
                            editViews[2].getText().toString());
                    params.addQueryStringParameter("template.week",
                            editViews[3].getText().toString());
                    params.addQueryStringParameter("template.classes",
                            editViews[4].getText().toString());
                    // For courses the promoter is the logged-in user's username rather than the
                    // promoter stored on the rule.
                    params.addQueryStringParameter(
                            "template.promoter",
                            Utils.getInstance().getUserInfo(context)
                                    .getUsername());
                }
                params.addQueryStringParameter("template.roomname",
                        editViews[5].getText().toString());
                // Position 0 is sent as "1" and any other position as its own number, so 10 is
                // sent as "10".
                params.addQueryStringParameter("template.extra",
                        getProgerss(timeLine.getProgress()));
                // Every query parameter is logged before the request goes out.
                for (int i = 0; i < params.getQueryStringParams().size(); i++) {
                    Log.i("info", params.getQueryStringParams().get(i)
                            .toString());
                }
                // The handler reads what 1 as this request's reply and treats -1 as a failure.
                XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
            }
        });
        timeLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the bar snaps to one of three stops: 0 to 2 become 0, 3 to 6 become
                // 5, and 7 or more become 10; releasing at 4, for example, shows 5.
                if (seekBar.getProgress() >= 0 && seekBar.getProgress() < 3) {
                    timeLine.setProgress(0);
                } else if (3 <= seekBar.getProgress()
                        && seekBar.getProgress() < 5) {
                    timeLine.setProgress(5);
                } else if (5 <= seekBar.getProgress()
                        && seekBar.getProgress() < 7) {
                    timeLine.setProgress(5);
                } else {
                    timeLine.setProgress(10);
                }
            }
        });
        editViews[2].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                editViews[2].setTextColor(context.getResources().getColor(
                        R.color.login_btn_click));
                // The weeks popup is built once; later taps reuse it, so its checkbox states and
                // grid selection persist between openings.
                if (popWindow == null) {
                    popWindow = new MorePopWindow(context, v,
                            R.layout.week_pop_layout);
                    popWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    editViews[2].setTextColor(context
                                            .getResources().getColor(
                                                    R.color.hui_d5));
                                }
                            });
                    // The popup's views are looked up before setPopClick, which attaches listeners
                    // to them and creates gridAdapter.
                    weekGrid = (GridView) popWindow.getConentView()
                            .findViewById(R.id.gridView);
                    oneWeek = (CheckBox) popWindow.getConentView().findViewById(
                            R.id.oneWeek);
                    doubleWeek = (CheckBox) popWindow.getConentView()
                            .findViewById(R.id.doubleWeek);
                    allWeek = (CheckBox) popWindow.getConentView()
                            .findViewById(R.id.allWeek);
                    setPopClick();
                    popWindow.showPopupWindow(v);
                } else {
                    popWindow.showPopupWindow(v);
                }

            }
        });
        editViews[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                editViews[3].setTextColor(context.getResources().getColor(
                        R.color.login_btn_click));
                // Built lazily like the weeks popup; setXqPopClick needs sundayGrid to be set
                // first.
                if (sundayWindow == null) {
                    sundayWindow = new MorePopWindow(context, v,
                            R.layout.xq_pop_layout);
                    sundayWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    editViews[3].setTextColor(context
                                            .getResources().getColor(
                                                    R.color.hui_d5));
                                }
                            });
                    sundayGrid = (GridView) sundayWindow.getConentView()
                            .findViewById(R.id.gridView);
                    setXqPopClick();
                    sundayWindow.showPopupWindow(v);
                } else {
                    sundayWindow.showPopupWindow(v);
                }
            }
        });

        editViews[4].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                editViews[4].setTextColor(context.getResources().getColor(
                        R.color.login_btn_click));
                // The same field holds a meeting time in meeting mode and a multi-select of class
                // periods in course mode.
                if (isMeet) {
                    pvTime.show();
                } else {
                    if (courseWindow == null) {
                        courseWindow = new MorePopWindow(context, v,
                                R.layout.course_pop_layout);
                        courseWindow
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        editViews[4].setTextColor(context
                                                .getResources().getColor(
                                                        R.color.hui_d5));
                                    }
                                });
                        courseGrid = (GridView) courseWindow.getConentView()
                                .findViewById(R.id.gridView);
                        setCoursePopClick();
                        courseWindow.showPopupWindow(v);
                    } else {
                        courseWindow.showPopupWindow(v);
                    }
                }
            }
        });
        editViews[5].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new address dialog is built on every tap, and the chosen bean's name replaces
                // the room field.
                SignAdressDialog adressDialog = new SignAdressDialog(
                        SignRuleUpdateActivity.this);
                adressDialog.createDialog(adressDialog);
                adressDialog
                        .setOnClickComplete(new SignAdressDialog.CallBack() {
                            @Override
                            public void onClickComplete(ChoseClassListBean bean) {
                                editViews[5].setText(bean.getName());
                            }
                        });
            }
        });
    }

    /**
     * Links the three shortcut checkboxes, the week grid and selectData: every path edits
     * selectData, rewrites the weeks field through getWeek and refreshes gridAdapter. It runs
     * once, right after the popup's views are found.
     */
    private void setPopClick() {
        oneWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // Checking odd weeks replaces the whole selection with weeks 1, 3, ..., 17 and
                    // unchecks the other two boxes; unchecking it clears everything.
                    selectData.clear();
                    doubleWeek.setChecked(false);
                    allWeek.setChecked(false);
                    for (int i = 0; i < listData.size(); i++) {
                        if (Integer.parseInt(listData.get(i).getName()) % 2 != 0) {
                            selectData.put(listData.get(i).getName(), listData
                                    .get(i).getName());
                        }
                    }
                } else {
                    selectData.clear();
                }
                getWeek(editViews[2], selectData);
                // gridAdapter is assigned further down in this method, but these listeners only
                // run after the method has returned, so it is set by then.
                gridAdapter.notifyDataSetChanged();
            }
        });
        doubleWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    // Checking even weeks replaces the selection with weeks 2, 4, ..., 18, the
                    // mirror of the odd case.
                    selectData.clear();
                    oneWeek.setChecked(false);
                    allWeek.setChecked(false);
                    for (int i = 0; i < listData.size(); i++) {
                        if (Integer.parseInt(listData.get(i).getName()) % 2 == 0) {
                            selectData.put(listData.get(i).getName(), listData
                                    .get(i).getName());
                        }
                    }
                } else {
                    selectData.clear();
                }
                getWeek(editViews[2], selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });
        allWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    oneWeek.setChecked(false);
                    doubleWeek.setChecked(false);
                    // Checking all adds every week without clearing first; putting a key that is
                    // already present keeps its place in a LinkedHashMap, so weeks chosen earlier
                    // stay first in the text.
                    for (int i = 0; i < listData.size(); i++) {
                        selectData.put(listData.get(i).getName(),
                                listData.get(i).getName());
                    }
                } else {
                    selectData.clear();
                }
                getWeek(editViews[2], selectData);
                gridAdapter.notifyDataSetChanged();
            }
        });
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap toggles the tile: a name that is absent is added and one that is present
                // is removed.
                if (selectData.get(gridAdapter.getItem(position).getName()) == null) {
                    selectData.put(gridAdapter.getItem(position).getName(),
                            gridAdapter.getItem(position).getName());
                } else {
                    selectData.remove(gridAdapter.getItem(position).getName());
                }
                gridAdapter.notifyDataSetChanged();
                getWeek(editViews[2], selectData);
                // Sync the odd/even/all checkboxes with the current selection
                if ((selectData.size() == listData.size() / 2)
                        && (listData.size() % 2 == 0)) {
                    // c1 counts even weeks and c2 odd weeks. With 18 weeks, odd is checked exactly
                    // when the nine selected weeks are all odd, as with 1, 3, ..., 17, which gives
                    // c2 = 9; even is checked likewise when all nine are even.
                    int c1 = 0;
                    int c2 = 0;
                    Collection<String> communityList = selectData.values();
                    for (String c : communityList) {
                        if (Integer.parseInt(c) % 2 == 0) {
                            ++c1;
                        } else {
                            ++c2;
                        }
                    }
                    if (c2 == listData.size() / 2) {
                        oneWeek.setChecked(true);
                    } else {
                        oneWeek.setChecked(false);
                    }
                    if (c1 == listData.size() / 2) {
                        doubleWeek.setChecked(true);
                    } else {
                        doubleWeek.setChecked(false);
                    }
                } else {
                    // For any other selection size, even is shown unchecked. With an odd-length
                    // list, odd is checked when the odd weeks number half the length plus one, for
                    // example 9 out of 17.
                    doubleWeek.setChecked(false);
                    if (listData.size() % 2 != 0) {
                        int c1 = 0;
                        Collection<String> communityList = selectData.values();
                        for (String c : communityList) {
                            if (Integer.parseInt(c) % 2 != 0) {
                                ++c1;
                            }
                        }
                        if (c1 == listData.size() / 2 + 1) {
                            oneWeek.setChecked(true);
                        } else {
                            oneWeek.setChecked(false);
                        }
                    } else {
                        oneWeek.setChecked(false);
                    }
                }
                // All is checked only when every week is selected, regardless of the two boxes
                // above.
                if (selectData.size() == listData.size()) {
                    allWeek.setChecked(true);
                } else {
                    allWeek.setChecked(false);
                }
            }
        });
        // Tiles are drawn from selectData: a selected week gets the green oval and hides weekText,
        // and an unselected one shows white.
        gridAdapter = new QuickAdapter<iBecanListBean>(context,
                R.layout.pop_week_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   iBecanListBean item) {
                helper.setText(R.id.weekNum, item.getName());
                if (selectData.get(item.getName()) == null) {
                    helper.setVisible(R.id.weekText, true);
                    helper.setBackgroundRes(R.id.item_bg, R.color.white);
                } else {
                    helper.setVisible(R.id.weekText, false);
                    helper.setBackgroundRes(R.id.item_bg,
                            R.drawable.oval_green_bg);
                }
            }
        };
        weekGrid.setAdapter(gridAdapter);
    }

    /**
     * Weekday names serve as both tile text and sundayMap keys, so they must match the text
     * initView extracts from the saved weekday string.
     */
    private String[] sundayData = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Class-period names; selections are stored in courseMap under this exact text.
     */
    private String[] courseData = {"第一节", "第二节", "第三节", "第四节", "第五节",
            "第六节", "第七节", "第八节"};

    /**
     * Weekday popup: a tap toggles the name in sundayMap and refreshes the adapter, and the
     * weekday field is rewritten while tiles are drawn rather than in the click.
     */
    private void setXqPopClick() {
        sundayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (sundayMap.get(((iBecanListBean) sundayAdapter
                        .getItem(position)).getName()) == null) {
                    sundayMap.put(
                            ((iBecanListBean) sundayAdapter.getItem(position))
                                    .getName(),
                            ((iBecanListBean) sundayAdapter.getItem(position))
                                    .getName());
                } else {
                    sundayMap
                            .remove(((iBecanListBean) sundayAdapter
                                    .getItem(position)).getName());
                }
                sundayAdapter.notifyDataSetChanged();
            }
        });
        sundayAdapter = new QuickAdapter<iBecanListBean>(context,
                R.layout.pop_sunday_item, sundayList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   iBecanListBean item) {
                helper.setText(R.id.weekNum, item.getName());
                if (sundayMap.get(item.getName()) == null) {
                    helper.setBackgroundRes(R.id.weekNum,
                            R.drawable.oval_huise_bg);
                } else {
                    helper.setBackgroundRes(R.id.weekNum,
                            R.drawable.oval_green_bg);
                }
                // getWeek runs for every tile drawn, so the weekday text is rebuilt from sundayMap
                // on each redraw, producing the same string for each tile.
                getWeek(editViews[3], sundayMap);
            }
        };
        sundayGrid.setAdapter(sundayAdapter);
    }

    /**
     * Uses the same toggle-and-redraw scheme as the weekday popup, over courseMap and the
     * class-period field.
     */
    private void setCoursePopClick() {
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (courseMap.get(((iBecanListBean) courseAdapter
                        .getItem(position)).getName()) == null) {
                    courseMap.put(
                            ((iBecanListBean) courseAdapter.getItem(position))
                                    .getName(),
                            ((iBecanListBean) courseAdapter.getItem(position))
                                    .getName());
                } else {
                    courseMap.remove(((iBecanListBean) courseAdapter
                            .getItem(position)).getName());
                }
                courseAdapter.notifyDataSetChanged();
            }
        });
        courseAdapter = new QuickAdapter<iBecanListBean>(context,
                R.layout.pop_course_item, courseList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   iBecanListBean item) {
                helper.setText(R.id.weekNum, item.getName());
                if (courseMap.get(item.getName()) == null) {
                    helper.setBackgroundRes(R.id.weekNum,
                            R.drawable.radius_huise_bg);
                } else {
                    helper.setBackgroundRes(R.id.weekNum,
                            R.drawable.radius_green_bg);
                }
                // As with weekdays, the period text is rebuilt from courseMap whenever a tile is
                // drawn.
                getWeek(editViews[4], courseMap);
            }
        };
        courseGrid.setAdapter(courseAdapter);
    }

    // Writes the selected values into the field, formatted by which field it is
    private void getWeek(EditText editText,
                         Map<String, String> selectDataTemp2) {
        String str = "";
        // Entries come out in LinkedHashMap insertion order, so selecting week 5 and then week 2
        // writes "第5周、第2周、", which is not sorted.
        for (Iterator iter = selectDataTemp2.entrySet().iterator(); iter
                .hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The field's id picks the format: weekdays become "周一、", weeks become "第3周、", and
            // periods are used as they are. Any other id adds nothing and leaves the field empty.
            // Every value is followed by "、", including the last.
            switch (editText.getId()) {
                case R.id.editText3:
                    str += "周" + entry.getValue() + "、";
                    break;
                case R.id.editText2:
                    str += "第" + entry.getValue() + "周、";
                    break;
                case R.id.editText4:
                    str += entry.getValue() + "、";
                    break;
            }
        }
        editText.setText(str);
    }

    private Context context;
    private boolean isMeet;
    private TimePickerView pvTime;
    private MorePopWindow popWindow;
    private MorePopWindow sundayWindow;
    private MorePopWindow courseWindow;
    private List<iBecanListBean> listData = new ArrayList<iBecanListBean>();
    private List<iBecanListBean> sundayList = new ArrayList<iBecanListBean>();
    private List<iBecanListBean> courseList = new ArrayList<iBecanListBean>();
    /**
     * These three maps hold the selected weeks, weekdays and class periods, with key and value
     * both the same string; a key's presence is what marks its tile as selected.
     */
    private Map<String, String> selectData = new LinkedHashMap<String, String>();
    private Map<String, String> sundayMap = new LinkedHashMap<String, String>();
    private Map<String, String> courseMap = new LinkedHashMap<String, String>();
    private GridView weekGrid;
    private GridView sundayGrid;
    private GridView courseGrid;
    private GridView gridView;
    private QuickAdapter<iBecanListBean> gridAdapter;
    private QuickAdapter<iBecanListBean> sundayAdapter;
    private QuickAdapter<iBecanListBean> courseAdapter;
    private CheckBox doubleWeek;
    private CheckBox oneWeek;
    private CheckBox allWeek;
    private SeekBar timeLine;
    private Button signBtn;
    private RelativeLayout headLayout;
    private RelativeLayout joinLayout;
    private RelativeLayout weeksLayout;
    private RelativeLayout weekLayout;
    private SignInfoState.SignInfo signInfo;
    private int[] textId = new int[]{R.id.textView1, R.id.headText,
            R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,};
    private int[] editId = new int[]{R.id.editText1, R.id.headEdit,
            R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5,};
    private String[] textStr = new String[]{"会议主题:", "　负责人:", "会议周数:",
            "会议星期:", "会议时间:", "会议地址:",};
    /**
     * Sized from the id arrays and filled by initView's first loop.
     */
    private TextView[] textViews = new TextView[textId.length];
    private EditText[] editViews = new EditText[editId.length];
    private List<ContactListBean> addContactList = new ArrayList<ContactListBean>();
    /**
     * Selected participants keyed by code; the whole map is replaced by the one returned from the
     * contact picker.
     */
    private Map<String, ContactListBean> checkedChildren = new HashMap<>();
    private QuickAdapter<ContactListBean> addContactAdapter;
    /**
     * Created with the no-argument Handler constructor on the main thread, so messages are handled
     * on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The reply body is parsed as JSON, and only a status of "success" counts as
                    // saved.
                    JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    String str = jsonObject.getString("status");
                    if (str.equals("success")) {
                        ToastUtil.showShort(context, "修改成功!");
                        // The selection maps are cleared before finishing, and setResult(1) tells
                        // the opener that the rule was saved.
                        selectData.clear();
                        sundayMap.clear();
                        courseMap.clear();
                        setResult(1);
                        finish();
                    } else {
                        ToastUtil.showShort(context, "修改失败!");
                    }
                    break;
                case -1:
                    ToastUtil.showShort(context, "修改失败!");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, from the picker started with request code 1; any other
        // code leaves the participants unchanged.
        if (resultCode == 1) {
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    addContactList.clear();
                    // The returned map replaces checkedChildren, and the grid list is rebuilt from
                    // it with the add tile appended again, the same layout initView sets up.
                    checkedChildren = (Map<String, ContactListBean>) bundle
                            .getSerializable("selectMap");
                    for (String key : checkedChildren.keySet()) {
                        addContactList.add(checkedChildren.get(key));
                    }
                    addContactList.add(new ContactListBean());
                    addContactAdapter.replaceAll(addContactList);
                    Log.i("info", "Map大小==" + checkedChildren.size());
                }
            } catch (Exception e) {
                // Any exception while reading the returned extras is printed and does not end the
                // activity.
                e.printStackTrace();
            }
        }
    }
}
