/*
 * Builds the user-centre tab: a header with the logged-in user and six rows, each opening one
 * screen. Row ids and screen classes are paired by index. Each row carries its class as its tag,
 * so one click handler serves every row. The header comes from the login answer saved by UserUtils
 * and is left as laid out when none is saved.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.MyDynamicsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.MyPrivateletterActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.info.UserInfoActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.NoticeActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.SettingActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.signrecord.SignRecordActivity;

/**
 * 个人中心标签: the logged-in user and one row per user-centre screen.
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    /**
     * ROWS[i] opens SCREENS[i], so the two arrays must keep the same order and length. Adding a
     * row means adding its class at the same index.
     */
    private static final int[] ROWS = {R.id.person_info, R.id.person_letter, R.id.person_dynamic,
            R.id.person_sign_record, R.id.person_notice, R.id.person_setting};
    private static final Class<?>[] SCREENS = {UserInfoActivity.class, MyPrivateletterActivity.class,
            MyDynamicsActivity.class, SignRecordActivity.class,
            NoticeActivity.class, SettingActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        for (int i = 0; i < ROWS.length; i++) {
            View row = view.findViewById(ROWS[i]);
            // onClick reads this tag back to choose the screen.
            row.setTag(SCREENS[i]);
            row.setOnClickListener(this);
        }
        // This is null before a login answer has been saved.
        LoginBean info = UserUtils.getUserInfo(getActivity());
        if (info != null) {
            // For a usertype other than "1" or "2", all four values stay null and the text views
            // show nothing.
            String name = null, code = null, unit = null, photo = null;
            // usertype "1" 学生, "2" 教师, as in UserInfoActivity
            if ("1".equals(info.getUsertype())) {
                // Only the first student record is shown.
                StudentBean s = info.getStudentdata().get(0);
                name = s.getStudentname();
                code = s.getStudentno();
                unit = s.getAcadamey();
                photo = s.getPhoto();
            } else if ("2".equals(info.getUsertype())) {
                // Only the first teacher record is shown.
                TeacherBean t = info.getTeacherdata().get(0);
                name = t.getTeachername();
                code = t.getTeachercode();
                unit = t.getDepartment();
                photo = t.getPhoto();
            }
            ((TextView) view.findViewById(R.id.name)).setText(name);
            ((TextView) view.findViewById(R.id.code)).setText(code);
            ((TextView) view.findViewById(R.id.department)).setText(unit);
            // The photo is a path relative to base_url; without one, the image view keeps its
            // layout default.
            if (photo != null) {
                ((SimpleDraweeView) view.findViewById(R.id.head_img)).setImageURI(Uri.parse(getString(R.string.base_url) + photo));
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view with this listener was tagged with a Class in onCreateView, so the cast
        // holds.
        startActivity(new Intent(getActivity(), (Class<?>) v.getTag()));
    }
}
