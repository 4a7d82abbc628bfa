/*
 * Backs an expandable contact list. Each group is a department MailListBean from the server data,
 * and its children are MailListUserBean entries. Child rows are plain name rows or detail rows,
 * depending on the group's need_click flag. Tapping a detail row fetches that user's info, parses
 * it as a LoginBean, and shows a teacher or student dialog. The call buttons place a call with
 * ACTION_CALL and fall back to a dialog that opens app settings when starting the call throws.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.MailListBean;
import com.zalmevex.yb.hhxy.model.bean.MailListUserBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AddressAdapter extends BaseExpandableListAdapter {

    /**
     * Server wrapper whose data list holds the departments; each department's own data list holds
     * its users.
     */
    private ServerBean<MailListBean> SBMB;
    private Activity activity;
    private ImageOptions imageOptions;

    public AddressAdapter(Activity activity,ServerBean<MailListBean> serverBean) {
        this.SBMB=serverBean;
        this.activity=activity;
        // Avatar options: memory cache on, RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888),
        // GIFs ignored, and user_img shown both while loading and on failure.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setUseMemCache(true);
        builder.setConfig(Bitmap.Config.RGB_565);
        builder.setFailureDrawableId(com.zalmevex.yb.hhxy.R.drawable.user_img);
        builder.setIgnoreGif(true);
        builder.setLoadingDrawableId(com.zalmevex.yb.hhxy.R.drawable.user_img);
        imageOptions = builder.build();
    }

    @Override
    public int getGroupCount() {
        return SBMB.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return SBMB.getData().get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return SBMB.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return SBMB.getData().get(groupPosition).getData().get(childPosition);
    }

    /**
     * Ids are just positions, so hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MailListBean ml= (MailListBean) getGroup(groupPosition);
        // A new row is inflated on every call; convertView is not reused.
        View view=View.inflate(activity.getApplicationContext(),com.zalmevex.yb.hhxy.R.layout.address_book_item_2,null);
        ImageView leftImg= (ImageView) view.findViewById(com.zalmevex.yb.hhxy.R.id.left_image);
        TextView textView= (TextView) view.findViewById(com.zalmevex.yb.hhxy.R.id.item_name);
        textView.setText(ml.getDept_name());
        // The triangle icon shows the expanded state: pointing down when open, right when closed.
        if(isExpanded) leftImg.setImageResource(com.zalmevex.yb.hhxy.R.drawable.bottom_triangle);
        else leftImg.setImageResource(com.zalmevex.yb.hhxy.R.drawable.right_triangle);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MailListUserBean mu= (MailListUserBean) getChild(groupPosition,childPosition);
        View view=null;
        // A need_click of "01" gives a plain row with only the user's name; any other value gives
        // the detail row with avatar, phone and click handlers.
        if(((MailListBean)getGroup(groupPosition)).getNeed_click().equals("01")){
            view=View.inflate(activity.getApplicationContext(),com.zalmevex.yb.hhxy.R.layout.address_book_item_2,null);
            ImageView leftImg= (ImageView) view.findViewById(com.zalmevex.yb.hhxy.R.id.left_image);
            TextView textView= (TextView) view.findViewById(com.zalmevex.yb.hhxy.R.id.item_name);
            textView.setText(mu.getName());
        }else{
            view=View.inflate(activity.getApplicationContext(), com.zalmevex.yb.hhxy.R.layout.address_book_item_3,null);
            // Each field is set only when non-null; otherwise the layout's default content stays.
            if(mu.getPhoto()!=null){
                ImageView imageView= (ImageView) view.findViewById(com.zalmevex.yb.hhxy.R.id.headImg);
                x.image().bind(imageView, activity.getString(com.zalmevex.yb.hhxy.R.string.base_url)+mu.getPhoto(),imageOptions);
            }
            if(mu.getName()!=null){
                TextView name= (TextView) view.findViewById(com.zalmevex.yb.hhxy.R.id.name);
                name.setText(mu.getName());
            }
            // The call button gets a listener only when a phone number exists.
            if(mu.getTel()!=null){
                TextView phone= (TextView) view.findViewById(com.zalmevex.yb.hhxy.R.id.stu_classes);
                phone.setText(mu.getTel());
                view.findViewById(com.zalmevex.yb.hhxy.R.id.call_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallPhone(mu.getTel());
                    }
                });
            }
            // The info handler is attached to every detail row, whether or not a phone number is
            // present.
            view.findViewById(com.zalmevex.yb.hhxy.R.id.user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUserInfo(mu);
                }
            });
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void requestUserInfo(final MailListUserBean ulu){
        // The progress dialog opened here is closed in onFinished, whatever the outcome.
        CustomProgressDialog.createDialog(activity,"加载中");
        String url=activity.getApplicationContext().getString(com.zalmevex.yb.hhxy.R.string.base_url)+"mobile/loginInterface!getUserInfo?usercode="+ulu.getCode();
        XutilsGet.getInstance().getCallBackCacheHttp(url, new Callback.CacheCallback<String>() {
            // Holds the latest body seen, first from the cache and then from the network, for use
            // in onFinished.
            String result=null;
            @Override
            public boolean onCache(String result) {
                this.result=result;
                // Returning false tells xUtils not to trust the cached copy, so the network
                // request still runs and a fresh body from onSuccess replaces the cached one.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                this.result=s;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // After a network error, result may still hold a body from onCache, so onFinished
                // can show a dialog built from the cached data.
                ToastUtil.showShortWarn(activity.getApplicationContext(),"网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                CustomProgressDialog.disMissDialog();
                // The dialog appears only when a cached or network body arrived.
                if(result!=null){
                    LoginBean loginBean= JSON.parseObject(result,LoginBean.class);
                    showInfoDialog(loginBean);
                }
            }
        });
    }

    private void showInfoDialog(final LoginBean loginBean){
        final Dialog dialog=new Dialog(activity,com.zalmevex.yb.hhxy.R.style.selectorDialog);
        // A usertype of "2" shows the teacher layout built from the first teacherdata entry; any
        // other value shows the student layout built from the first studentdata entry.
        if(loginBean.getUsertype().equals("2")){
            TeacherBean tb=loginBean.getTeacherdata().get(0);
            View view=View.inflate(activity.getApplicationContext(), com.zalmevex.yb.hhxy.R.layout.info_teacher_dialog_laoyout,null);
            // The avatar URL is the base URL followed by the photo path from the bean.
            XutilsImageLoader.getInstance().setIamageLoader((ImageView) view.findViewById(com.zalmevex.yb.hhxy.R.id.headImg),activity.getApplicationContext().getString(com.zalmevex.yb.hhxy.R.string.base_url)+tb.getPhoto());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.degree)).setText(tb.getDegree());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.root)).setText(tb.getRoot());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.name)).setText(tb.getTeachername());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.code)).setText(tb.getTeachercode());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.sex)).setText(tb.getGender());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.age)).setText(tb.getAge());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.phone)).setText(loginBean.getTel());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.nation)).setText(tb.getNation());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.politically)).setText(tb.getPolitically());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.department)).setText(tb.getDepartment());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.resign)).setText(tb.getResign());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.professionaltitle)).setText(tb.getProfessionaltitle());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.majors)).setText(tb.getMajors());

            view.findViewById(com.zalmevex.yb.hhxy.R.id.dialog_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallPhone(loginBean.getTel());
                }
            });

            dialog.setContentView(view);
            dialog.show();
        }else {
            StudentBean sb=loginBean.getStudentdata().get(0);
            View view = View.inflate(activity.getApplicationContext(), com.zalmevex.yb.hhxy.R.layout.info_student_dialog_laoyout, null);
            XutilsImageLoader.getInstance().setIamageLoader((ImageView) view.findViewById(com.zalmevex.yb.hhxy.R.id.headImg),activity.getApplicationContext().getString(com.zalmevex.yb.hhxy.R.string.base_url)+sb.getPhoto());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.root)).setText(sb.getRoot());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.name)).setText(sb.getStudentname());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.infos)).setText("["+sb.getSemaster()+" "+sb.getEdulevel()+" "+sb.getMajorlast()+"]");
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.code)).setText(sb.getStudentno());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.sex)).setText(sb.getGender());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.age)).setText(sb.getAge());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.phone)).setText(loginBean.getTel());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.acadamey)).setText(sb.getAcadamey());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.major)).setText(sb.getMajor());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.classname)).setText(sb.getClassname());
            ((TextView)view.findViewById(com.zalmevex.yb.hhxy.R.id.semaster)).setText(sb.getSemaster());
            view.findViewById(com.zalmevex.yb.hhxy.R.id.dialog_call_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallPhone(loginBean.getTel());
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    private void CallPhone(final String phone){
        // ACTION_CALL dials the tel: URI directly instead of opening the dialer.
        Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
        try {
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            showDialog(phone);
        }

    }
    private void showDialog(final String phone){
        AlertDialog.Builder build=new AlertDialog.Builder(activity);
        build.setTitle("温馨提示").setMessage("请允许拨打电话").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's page in system settings, where the user can grant the call
                // permission.
                Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(settings);
            }
        }).setNegativeButton("取消", null);
        AlertDialog ad=build.create();
        ad.show();
    }

}
