/*
 * Serves as the menu screen for mobile sign-in, where each of five tiles opens its own activity
 * through onClick. initView finds the tiles and decides which ones to show from the user's type.
 * Users of type "1" see only tiles 1 and 4 and no guide; every other type sees tiles 1 to 4 and
 * starts the guide overlay. setGuideView builds two chained GuideViews and shows the first, and
 * tapping it reveals the second. setOnClick maps list rows to activities by matching the text at
 * the clicked position.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.view.mainchild.sign.cousedownload.CouseDownLoadActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.MyClsssActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.mymeet.MyMeetActivity;
import com.zalmevex.yb.hhxy.view.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public class ShowSignActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private String[] imgs = {"qiandao", "corse_qiandao", "meeting_qiandao"};
    /**
     * Row position n maps to texts[n] in setOnClick, so position 2 yields "我的会议" and opens
     * MyMeetActivity.
     */
    private String[] texts = {"我要签到", "我的课程", "我的会议"};
    private Context context;
    private QuickAdapter<PicEntity> adapter;
    private List<PicEntity> listData = new ArrayList<>();
    /**
     * Tiles 1 to 5, each matched by its view id in onClick.
     */
    private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5;
    private TextView textView1, textView2, textView3, sign_explain;
    /**
     * guideView highlights textView2 and guideView2 highlights textView3; a tap on the first is
     * what shows the second.
     */
    private GuideView guideView;
    private GuideView guideView2;

    private void initView() {

        setTitle("移动签到");
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        // All five tiles get this activity as their listener, including those that initView hides
        // afterwards; a hidden tile receives no taps.
        relativeLayout1.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);
        relativeLayout4.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        sign_explain = (TextView) findViewById(R.id.sign_explain);
        UserInfoBean userInfoBean = com.zalmevex.yb.hhxy.model.utils.Utils.getInstance().getUserInfo(context);
        // Type "1" keeps only tiles 1 and 4 and also hides sign_explain. Every other type hides
        // only tile 5, keeps the explanation and starts the guide, so setGuideView runs only after
        // textView2 and textView3 have been found.
        if (userInfoBean.getUsertype().equals("1")) {
            relativeLayout2.setVisibility(View.GONE);
            relativeLayout3.setVisibility(View.GONE);
            relativeLayout5.setVisibility(View.GONE);
            sign_explain.setVisibility(View.GONE);
        } else {
            relativeLayout5.setVisibility(View.GONE);
            setGuideView();
        }
    }

    private void setGuideView() {
        // The first hint image is set as a background, while the second one below uses
        // setImageResource.
        final ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.class_guid);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(lp);
        guideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(textView2)
                .setOffset(0, DensityUtil.dip2px(context, 30))
                .setWidthHight(DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 108))
                .setCustomGuideView(img)
                .setDirction(GuideView.Direction.RIGHT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                        guideView2.show();
                    }
                })
                .build();
        final ImageView img1 = new ImageView(this);
        img1.setImageResource(R.drawable.meet_guid);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        img1.setLayoutParams(lp2);
        guideView2 = GuideView.Builder
                .newInstance(this)
                .setTargetView(textView3)
                .setWidthHight(DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 108))
                .setCustomGuideView(img1)
                .setOffset(0, DensityUtil.dip2px(context, -20))
                .setDirction(GuideView.Direction.RIGHT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView2.hide();
                        guideView.showOnce();
                        guideView2.showOnce();
                    }
                })
                .build();

        // Only the first guide is shown here; the second waits for the first one's tap.
        guideView.show();
    }


    private void setOnClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch compares the label strings at that position; a label that matches no
                // case does nothing.
                switch (texts[position]) {
                    case "我要签到":
                        startActivity(new Intent(context, SignAdressListActivity.class));
                        break;
                    case "签到规则设置":
                        break;
                    case "我的课程":
                        startActivity(new Intent(context, MyClsssActivity.class));
                        break;
                    case "签到统计查看":
                        break;
                    case "我的会议":
                        startActivity(new Intent(context, MyMeetActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before initView looks up views. context must be set
        // before initView because Utils and DensityUtil are given it.
        try {
            setContentLayout(R.layout.activity_lisview);
            context = this;
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the tapped view's id, and each tile opens one activity from context. Any id
     * outside the five tiles falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout1:        //  我要签到

                startActivity(new Intent(context, SignAdressListActivity.class));
                break;
            case R.id.relativeLayout2:        //  我的课程
                startActivity(new Intent(context, MyClsssActivity.class));
                break;
            case R.id.relativeLayout3:        //  我的会议
                startActivity(new Intent(context, MyMeetActivity.class));
                break;
            case R.id.relativeLayout4:        //  我的下载
                startActivity(new Intent(context, CouseDownLoadActivity.class));
                break;
            case R.id.relativeLayout5:        //  考勤签到
                startActivity(new Intent(context, AttendanceSignActivity.class));
                break;
        }
    }

}
