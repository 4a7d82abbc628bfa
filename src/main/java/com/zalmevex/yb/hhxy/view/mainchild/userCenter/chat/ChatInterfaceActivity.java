/*
 * Runs a one-to-one private chat between the logged-in user and the user whose code arrives in the
 * "other" intent extra. On creation it requests the partner's profile, and only a successful
 * profile response issues the first history request. That first successful history response builds
 * the profile header and the list adapter; later responses swap the rows in place. A separate
 * privilege request may lock the input area when the partner does not accept messages. Older
 * history is loaded by pulling from the top, which enlarges the requested page size rather than
 * moving to another page, and a typed message is added to the list before its send request goes
 * out.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.ChatInfo;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.ChatBeen;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.ChatListBeen;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.Entity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.OtherInfoSetting;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.OtherInformation;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.Pasbenn;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.xutils.http.RequestParams;

/**
 * 聊天页面
 */
public class ChatInterfaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text of the last message the user tried to send, read from the input box in onClick.
     */
    String reply;
    private Button sendBtn;
    private ListView chat_list;
    private SwipyRefreshLayout srf;
    private OtherInformation otherInformation;    //头像和部分信息
    /**
     * Rows shown in the chat list, in the order the server returns them; cleared and rebuilt on
     * every successful history response, and appended to when the user sends.
     */
    private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
    /**
     * Formats the local time of newly typed messages in the same "yyyy-MM-dd HH:mm" pattern that
     * compare_date parses, so locally added rows can be compared with server rows.
     */
    private SimpleDateFormat sd;
    QuickAdapter<ChatInfo> quickAdapter;
    private EditText message;
    /**
     * Compared against each message's sender to decide which side of the chat the message is drawn
     * on.
     */
    private String userCode;  //发送信息人的usercode
    /**
     * A path, not a full URI: the adapter prefixes it with base_url. It stays null when no login
     * is stored or the user type is neither "1" nor "2".
     */
    private String headUrl;   //我的头像
    private Context context;
    /**
     * Chat partner's user code, taken from the "other" intent extra and sent in every request on
     * this screen.
     */
    private String other;
    /**
     * Partner avatar URI; an empty value also keeps the profile header off the list.
     */
    private String otherHeadUrl;
    private String otherName;
    /**
     * Stays 1 in the shown code; older history is reached by enlarging pageSize instead.
     */
    private int page = 1;
    /**
     * Grows by 10 on each pull from the top, so the whole window is fetched again: after two pulls
     * the request asks for page 1 with 30 rows.
     */
    private int pageSize = 10;
    /**
     * Server has-next flag, where "0" means no older messages. It is empty before the first
     * response, and a top pull treats that as more being available.
     */
    private String haxNext = "";
    /**
     * Sent only by later loads (chatContent with a non-zero argument); the first load leaves the
     * parameter blank.
     */
    private String messageid = "";  //上一页的id
    SimpleDraweeView sdv;
    com.facebook.drawee.controller.AbstractDraweeController controller;
    private RelativeLayout ll;
    private FrameLayout fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_chat_interface, R.color.hui_cd);
        context = this;
        initView();
        // Only getChatInfoTo(String), used for newly typed messages, formats with this.
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        initData();
        // Independent of the profile and history requests; its result only affects the input area.
        GetState();   //获得状态
    }

    /**
     * 获得状态
     */

    private void GetState() {
        // Asks the server whether the partner accepts private messages.
        String url = context.getString(R.string.base_url3)
                + "service/userCenter!getPrivilege?usercode="
                + other;
        RequestParams params = new RequestParams(url);
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {

            @Override
            public void onSuccess(String string) {
                Pasbenn pasbenn1 = com.alibaba.fastjson.JSON.parseObject(
                        string, Pasbenn.class);   //回复内容
                if (pasbenn1.getStatus().equals("true")) {
                    // A "true" status with accept 0 locks the input row. The container is
                    // disabled, the overlay is shown, the edit box becomes unfocusable, the send
                    // button is disabled and the notice is written into the edit box. Any other
                    // answer, or a failed request, leaves the input usable.
                    if (pasbenn1.getAccept() == 0) {
                        ll.setEnabled(false);
                        fl.setVisibility(View.VISIBLE);
                        fl.getBackground().setAlpha(200);///0~255透明度值
                        message.setFocusable(false);  //不可交互
                        sendBtn.setEnabled(false);
                        message.setText("对方已关闭私信");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }
        });
    }

    /**
     * 对方用户信息
     *
     * @param otherCode
     */
    private void OtherInfor(final String otherCode) {
        // This dialog is dismissed by the chat list request that follows, or here when this
        // request fails, so the list is loaded only after this request succeeds.
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
        String url = context.getString(R.string.base_url3)
                + "service/userCenter!getUser?usercode="
                + otherCode;
        RequestParams params = new RequestParams(url);
        // Allows a cached response up to 60000 ms (one minute) old, so reopening the same chat
        // within that time can be answered from cache.
        params.setCacheMaxAge(60000);
        HttpxUtils.getInstance().getCatchHttp(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String string) {


                otherInformation = com.alibaba.fastjson.JSON.parseObject(string, OtherInformation.class);
                // Only a "true" status starts the first history load. The parsed profile is kept
                // in the field because that load passes it to xianshi to build the header.
                if (otherInformation.getStatus().equals("true")) {
                    chatContent(0);
                    // The refresh layout stays unfocusable until the partner has been loaded.
                    srf.setFocusable(true);
                } else {
                    CustomProgressDialog.disMissDialog();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showShort(context, "数据获取失败");
                CustomProgressDialog.disMissDialog();
            }
        });
    }


    /**
     * 获取聊天内容
     */

    private void chatContent(final int load) {
        String url;
        // Argument 0 is the first load and sends an empty messageid; any other value sends the id
        // stored from the previous response.
        if (load == 0) {
            url = context.getString(R.string.base_url3)
                    + "service/message!withSomeone?usercode="
                    + userCode
                    + "&other="
                    + other
                    + "&page="
                    + page
                    + "&pageSize="
                    + pageSize
                    + "&messageid=";
        } else {
            url = context.getString(R.string.base_url3)
                    + "service/message!withSomeone?usercode="
                    + userCode
                    + "&other="
                    + other
                    + "&page="
                    + page
                    + "&pageSize="
                    + pageSize
                    + "&messageid="
                    + messageid;
        }
        RequestParams params = new RequestParams(url);
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                // The spinner and dialog are cleared before parsing, so they close even when the
                // status is not "true".
                if (srf != null) {
                    srf.setRefreshing(false);
                }
                CustomProgressDialog.disMissDialog();
                ChatListBeen chatListBeen = com.alibaba.fastjson.JSON.parseObject(string, ChatListBeen.class);
                if (chatListBeen.getStatus().equals("true")) {
                    ChatListBeen chatListBeen1 = chatListBeen;
                    messageid = chatListBeen1.getMessageid();
                    haxNext = chatListBeen1.getHasnext();
                    // Rebuilt from scratch because each response carries the whole window of
                    // pageSize messages, not only the older ones.
                    infos.clear();
                    for (int i = 0; i < chatListBeen1.getData().size(); i++) {
                        // A message whose sender equals the current user becomes an outgoing row
                        // (fromOrTo 1); every other message becomes an incoming row (fromOrTo 0).
                        if (chatListBeen1.getData().get(i).getSender().equals(userCode)) {
                            infos.add(getChatInfoTo(chatListBeen1.getData().get(i).getMessage(),
                                    chatListBeen1.getData().get(i).getPosttime()));
                        } else {
                            infos.add(getChatInfoFrom(chatListBeen1.getData().get(i).getMessage(),
                                    chatListBeen1.getData().get(i).getPosttime()));
                        }
                    }
                    // A later load (adapter already built and pageSize above 10) swaps the rows
                    // and selects index pageSize - 10, for example row 10 when pageSize is 20. The
                    // first load goes through xianshi instead, which builds the header and
                    // adapter.
                    if (quickAdapter != null && pageSize > 10) {
                        quickAdapter.replaceAll(infos);
                        chat_list.setSelection(pageSize - 10);
                    } else {
                        xianshi(otherInformation);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showShort(context, "数据获取失败");
                // Closing the dialog here matters for the first load, which opened it in
                // OtherInfor.
                CustomProgressDialog.disMissDialog();
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }

        });

    }

    //判断时间
    public static boolean compare_date(String DATE1, String DATE2) {

        // Returns true when the two times are at least five minutes apart in either direction, and
        // also when either string fails to parse, so the timestamp is shown rather than hidden.
        // Whole five-minute units come from integer division by 300000 ms: 10:00 and 10:04 give
        // 240000 / 300000 = 0, so false; 10:00 and 10:05 give 1, so true.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                long time = (dt1.getTime() - dt2.getTime()) / (60 * 5 * 1000);

                return time > 0;
            } else if (dt1.getTime() <= dt2.getTime()) {
                long time = (dt2.getTime() - dt1.getTime()) / (60 * 5 * 1000);
                return time > 0;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        // Reached only when parsing throws, since the two branches above cover every pair of
        // times.
        return true;
    }

    /**
     * 对方发来的消息
     */
    private ChatInfo getChatInfoFrom(String s, String time) {
        // fromOrTo 0 marks an incoming message; the adapter draws it in the "from" container with
        // the partner's avatar.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.content = s;
        chatInfo.fromOrTo = 0;
        chatInfo.time = time;
        return chatInfo;
    }

    /**
     * Outgoing row for a message typed now, stamped with the current local time through sd so
     * compare_date can parse it.
     */
    private ChatInfo getChatInfoTo(String s) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.content = s;
        chatInfo.fromOrTo = 1;
        chatInfo.time = sd.format(new Date());
        return chatInfo;
    }

    /**
     * Outgoing row for history, keeping the server's post time as given.
     */
    private ChatInfo getChatInfoTo(String s, String time) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.content = s;
        chatInfo.fromOrTo = 1;
        chatInfo.time = time;
        return chatInfo;
    }

    private void initData() {

        // Usertype "2" takes the avatar from the first teacher record and "1" from the first
        // student record.
        LoginBean loginBean = UserUtils.getUserInfo(context);
        if (loginBean != null) {
            if (loginBean.getUsertype().equals("2")) {
                TeacherBean bean = loginBean.getTeacherdata().get(0);
                headUrl = bean.getPhoto();
            } else if (loginBean.getUsertype().equals("1")) {
                StudentBean bean = loginBean.getStudentdata().get(0);
                headUrl = bean.getPhoto();
            }
        }
    }

    private void initView() {
        chat_list = (ListView) findViewById(R.id.chat_list);
        // Read before OtherInfor runs at the end of this method, which needs the partner code.
        other = getIntent().getStringExtra("other");
        otherName = getIntent().getStringExtra("otherName");   //聊天对象的名字
        ll = (RelativeLayout) findViewById(R.id.ll);
        fl = (FrameLayout) findViewById(R.id.fl);
        setTitle(otherName);
        userCode = UserUtils.getUserCode(context);
        sendBtn = (Button) findViewById(R.id.send_sms);
        message = (EditText) findViewById(R.id.ed_meaage);
        srf = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        sendBtn.setOnClickListener(this);
        srf.setFocusable(false);
        srf.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {

                // Only a pull from the top is handled. It asks for ten more messages by enlarging
                // pageSize and reloading with the stored messageid, or stops the spinner and
                // reports no more data when haxNext is "0".
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (!haxNext.equals("0")) {
                        pageSize = pageSize + 10;
                        chatContent(1);
                    } else {
                        srf.setRefreshing(false);
                        ToastUtil.showShort(context, "没有数据啦");
                    }
                }

            }
        });
        // Starts the chain: partner profile first, then the first history load.
        OtherInfor(other);
    }

    /**
     * 发送给服务器
     *
     * @param content
     */
    private void sendOut(String content) {
        // The message goes out as query-string parameters. Its row was already added to the list
        // in onClick, so the only feedback here is a toast on failure.
        String url = context.getString(R.string.base_url3) + "service/message!send";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("usercode", userCode);
        params.addQueryStringParameter("other", other);
        params.addQueryStringParameter("content", content);
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                Entity entity = com.alibaba.fastjson.JSON.parseObject(string, Entity.class);
                if (entity.equals("true")) {
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showShort(context, "发送异常");
            }
        });
    }

    private void xianshi(final OtherInformation result) {
        // With no profile, only the adapter is built and no header is added.
        if (result != null) {
            LayoutInflater inflater = getLayoutInflater();
            View view1 = inflater.inflate(R.layout.chat_lv_head_item, null);
            otherHeadUrl = result.getHead();
            sdv = (SimpleDraweeView) view1.findViewById(R.id.tou_xiang);
            // The header avatar is loaded through a Fresco controller with animated images set to
            // play automatically.
            controller = ((PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(result.getHead())
                    .setAutoPlayAnimations(true))
                    .build();
            sdv.setController(controller);
            // Up to four profile entries fill the four header text views in order. Each view is
            // made visible only when its entry exists, and entries past the fourth are ignored.
            for (int i = 0; i < result.getData().size(); i++) {
                switch (i) {
                    case 0:
                        TextView tvname = (TextView) view1.findViewById(R.id.textView01);
                        tvname.setVisibility(View.VISIBLE);
                        tvname.setText(result.getData().get(0).toString());
                        break;
                    case 1:
                        TextView tvxueyuan = (TextView) view1.findViewById(R.id.textView02);
                        tvxueyuan.setVisibility(View.VISIBLE);
                        tvxueyuan.setText(result.getData().get(1).toString());
                        break;
                    case 2:
                        TextView tvzhuanye = (TextView) view1.findViewById(R.id.textView03);
                        tvzhuanye.setVisibility(View.VISIBLE);
                        tvzhuanye.setText(result.getData().get(2).toString());
                        break;
                    case 3:
                        TextView tvbanji = (TextView) view1.findViewById(R.id.textView04);
                        tvbanji.setVisibility(View.VISIBLE);
                        tvbanji.setText(result.getData().get(3).toString());
                        break;
                    default:
                        break;
                }
            }
            // The header is added only when the partner has an avatar URI. It is added before
            // setAdapter, which older Android versions require for header views.
            if (!TextUtils.isEmpty(otherHeadUrl)) {
                chat_list.addHeaderView(view1);
            }
        }
        quickAdapter = new QuickAdapter<ChatInfo>(context,
                R.layout.chat_lv_item, infos) {
            @Override
            protected void convert(final BaseAdapterHelper helper, ChatInfo item) {
                // The first row always shows its time. Each later row shows it only when
                // compare_date finds it at least five minutes from the row above, so close
                // messages share one timestamp.
                if (helper.getPosition() > 0) {
                    boolean time = compare_date(infos.get(helper.getPosition() - 1).time, item.time);
                    if (time) {
                        helper.setVisible(R.id.chat_time, true);
                        helper.setText(R.id.chat_time, item.time);
                    } else {
                        helper.setVisible(R.id.chat_time, false);
                    }
                } else {
                    helper.setVisible(R.id.chat_time, true);
                    helper.setText(R.id.chat_time, item.time);
                }
                // Every row layout holds both containers, so each binding hides one and shows the
                // other to keep no leftover content from a recycled view.
                if (item.fromOrTo == 0) {
                    helper.setVisible(R.id.chart_to_container, false);
                    helper.setVisible(R.id.chart_from_container, true);
                    helper.setText(R.id.chatfrom_content, item.content);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView().findViewById(R.id.chatfrom_icon);
                    simpleDraweeView.setImageURI(Uri.parse(otherHeadUrl));
                } else {
                    helper.setVisible(R.id.chart_to_container, true);
                    helper.setVisible(R.id.chart_from_container, false);
                    helper.setText(R.id.chatto_content, item.content);
                    SimpleDraweeView simpleDraweeView1 = (SimpleDraweeView) helper.getView().findViewById(R.id.chatto_icon);
                    // The user's own avatar path is joined onto base_url, while the partner avatar
                    // is used as a full URI.
                    simpleDraweeView1.setImageURI(Uri.parse(context.getString(R.string.base_url) + headUrl));
                }
            }
        };

        chat_list.setAdapter(quickAdapter);
        // Scrolls to the last row so the newest message is visible.
        chat_list.setSelection(infos.size() - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms:
                reply = message.getText().toString();
                // A non-empty message is shown at once as an outgoing row and then sent. The edit
                // box is cleared in both branches.
                if (!TextUtils.isEmpty(reply)) {
                    infos.add(getChatInfoTo(reply));
                    if (quickAdapter != null) {
                        quickAdapter.add(getChatInfoTo(reply));
                        quickAdapter.notifyDataSetChanged();
                        chat_list.setSelection(infos.size() - 1);
                    }
                    sendOut(reply);
                } else {
                    ToastUtil.showShort(context, "请输入内容");
                }
                message.setText("");
                break;
            default:
                break;
        }
    }

}
