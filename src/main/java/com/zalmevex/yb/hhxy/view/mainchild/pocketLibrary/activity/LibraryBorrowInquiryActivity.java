/*
 * Library borrowing inquiry screen. initView looks up the profile views and the book list.
 * initData creates a BorrowInquiryPresenter with this activity as its view and calls its
 * setUserInfo. setUserInfo, the BorrowInquiryInterface callback, fills the reader's profile
 * fields. It loads the head photo from the base_url_2 string plus the photo path and formats the
 * issue date as yyyy-MM-dd. It then builds the borrowed-book list, where each row shows the borrow
 * and return dates, the day count between them from reckonDate, and the book titles. setUserInfo
 * writes into the fields that initView looks up, so initView must have run first.
 */
package com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.Utility;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean.BorrowBookBean;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean.UserBean;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.presenter.BorrowInquiryPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.viewInterface.BorrowInquiryInterface;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 借阅查询
 */

public class LibraryBorrowInquiryActivity extends BaseActivity implements View.OnClickListener, BorrowInquiryInterface {

    private LinearLayout LinearUser;
    private ImageView headImg;//头像
    private TextView name;//名字
    private TextView educationlevel;//学历
    private TextView dw;//单位
    private TextView jszh;
    private TextView majorname;//专业名称
    private TextView fzrq;//发证日期
    private TextView borrowtime;//已借次数
    private TextView borrowbookscount;//已借图书
    private TextView arrears;//欠费金额
    private TextView status;//状态
    private ListView borrowListView;//借阅图书列表

    private BorrowInquiryPresenter borrowInquiryPresenter;


    /**
     * 设置个人信息
     */
    @Override
    public void setUserInfo(UserBean userBean) {
        // The photo path is appended directly to the base_url_2 resource, so any separator must
        // already be in one of the two.
        String path = getContext().getString(R.string.base_url_2) + userBean.getPhotopath();
        XutilsImageLoader.getInstance().setIamageLoader(headImg,path);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        name.setText(userBean.getXm());
        educationlevel.setText("[" + userBean.getEducationlevel() + "]");
        dw.setText(userBean.getDw());
        jszh.setText(userBean.getJszh());
        majorname.setText(userBean.getMajorname());
        fzrq.setText(simpleDateFormat.format(userBean.getFzrq()));
        // The count and the amount get unit suffixes: 次 for times, 本 for books and 元 for the
        // arrears.
        borrowtime.setText(userBean.getBorrowtime() + "次");
        borrowbookscount.setText(userBean.getBorrowbookscount() + "本");
        arrears.setText(userBean.getArrears() + "元");
        status.setText(userBean.getStatus());

        //设置借阅图书
        setBorrowBookList(userBean.getNowborrowbook());

    }


    /** 计算时间差 */
    private String  reckonDate(String date1,String date2){
        String day = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);

            long diff = d2.getTime() - d1.getTime();
            // Milliseconds are divided by 86,400,000 and truncated, so 1,209,600,000 ms gives 14.
            // If date2 is before date1, the count is negative.
            long days = diff / (1000 * 60 * 60 * 24);
            day = new StringBuffer().append(days).append("日").toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }


    /**
     * 设置借阅图书列表
     */
    private void setBorrowBookList(List<BorrowBookBean> bookBeanList) {
        // 设置listview的adapter
        QuickAdapter adapter = new QuickAdapter<BorrowBookBean>(getContext(), R.layout.borrow_book_item, bookBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, BorrowBookBean item) {


                helper.setText(R.id.start_time, item.getLibraryTime());
                helper.setText(R.id.end_time, item.getAlsoBookTime());
                // The use time is the day count from the borrow date to the return date, with the
                // same empty-string result on a bad date.
                String useTime = reckonDate(item.getLibraryTime(), item.getAlsoBookTime());
                helper.setText(R.id.use_time, useTime);

                StringBuffer nameList = new StringBuffer();
                // Each title is wrapped in 《》 and followed by four spaces, so two books give 《A》
                // 《B》    with trailing spaces.
                for (String str : item.getBookNames()) {
                    nameList.append("《" + str + "》").append("    ");
                }

                helper.setText(R.id.name_list, nameList.toString());

            }
        };
        borrowListView.setAdapter(adapter);
        // Called after setAdapter so the height is computed from the rows this adapter produces.
        Utility.setListViewHeightBasedOnChildren(borrowListView);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_borrow_inquiry;
    }

    @Override
    public void initData() {
        setTitle("借阅查询");
        borrowInquiryPresenter = new BorrowInquiryPresenter(this);
        borrowInquiryPresenter.setUserInfo();

    }

    @Override
    public void initView() {
        // The toolbar background uses base_color, the same color onCreate applies to the status
        // bar.
        getToolbar().setFitsSystemWindows(true);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.base_color));

        LinearUser = (LinearLayout) findViewById(R.id.linear_user);
        LinearUser.setOnClickListener(this);

        headImg = (ImageView) findViewById(R.id.head_img);
        name = (TextView) findViewById(R.id.name);
        educationlevel = (TextView) findViewById(R.id.education_level);
        dw = (TextView) findViewById(R.id.dw);
        jszh = (TextView) findViewById(R.id.jszh);
        majorname = (TextView) findViewById(R.id.majorname);
        fzrq = (TextView) findViewById(R.id.fzrq);
        borrowtime = (TextView) findViewById(R.id.borrowtime);
        borrowbookscount = (TextView) findViewById(R.id.borrowbookscount);
        arrears = (TextView) findViewById(R.id.arrears);
        status = (TextView) findViewById(R.id.status);

        borrowListView = (ListView) findViewById(R.id.borrow_book_listview);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;

        }
    }

    /**
     * This two-argument overload tints the status bar with base_color after the base setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        //改变状态栏的颜色
        StatusBarCompat.compat(getActivtiy(), getResources().getColor(R.color.base_color));
    }


}
