/*
 * Supplies the student lesson layout to the base activity; both setup hooks are empty, so the
 * screen shows that layout unchanged.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.rubLesson.activity;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;

public class RubLessonActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_student_rub_lesson;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
