/*
 * Builds the home screen: a banner of server-supplied images that scrolls by itself, with dot
 * indicators, and a grid of module icons whose clicks open screens, web pages or other apps.
 * onViewCreated starts three flows: an update check, the banner and office-login requests whose
 * replies come back as Handler messages 1 and 2, and the module-list request. The module list is
 * merged with the cached copy and, for users whose type is not "1", extended with monitor menus
 * before it fills the grid. imgList is shared state: initImgText replaces it, getThematicMapModel
 * inserts into it, onActivityResult reloads it from cache, and isShowModel filters it into the
 * adapter. A background ScrollTask advances the banner by posting message 4, and onDestroyView
 * stops it.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.SystemUtils;
import com.zalmevex.update.UpdateListener;
import com.zalmevex.update.UpdateUtilBuilder;
import com.zalmevex.yb.hhxy.BaseFragment;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.MyAdapter;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.OfficeAppBean;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.bean.PicStateBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.bean.UpdateBean;
import com.zalmevex.yb.hhxy.model.service.UpdataService;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.LocationUtils;
import com.zalmevex.yb.hhxy.model.utils.MD5;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.PackageUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.addressBook.AddressBookActivity;
import com.zalmevex.yb.hhxy.view.mainchild.freeroom.FreeRoomActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiEnergyActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorChildMenuActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorTypeBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.newstudent.VisualNewActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ShowSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.RubLessonActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.StudentAndServiceListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.teacherandservice.TeachingAndAdminListActivity;
import com.zalmevex.yb.hhxy.view.webView.NewsBulletinActivity;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 应用
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements UpdateListener {

    @ViewInject(R.id.vp)
    private ViewPager viewPager;
    /**
     * Declared as View but cast to ViewGroup in initIndicator, so the layout element must be a
     * ViewGroup for the dots to be added.
     */
    @ViewInject(R.id.lin_dian)
    private View indicatorContainer;
    @ViewInject(R.id.gridview)
    private GridView gridView;//图标
    @ViewInject(R.id.gallrey_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.gridBar)
    private ProgressBar gridBar;
    @ViewInject(R.id.retryBtn)
    private Button retryBtn;
    /**
     * Set to the application context in onViewCreated before any init method runs; toasts, string
     * lookups and intents all use it.
     */
    private Context context;
    /**
     * Created empty in initData and filled only through isShowModel; onImageItemClick reads
     * entries by grid position, so positions refer to the filtered list, not to imgList.
     */
    private QuickAdapter<PicEntity> adapter;
    /**
     * Holds one ImageView per banner entry and is rebuilt on each initImg call; its size is the
     * wrap-around modulus in ScrollTask.
     */
    private List<ImageView> imageViews;
    /**
     * Holds the dots, parallel to imageViews; index i is the dot for pager page i.
     */
    private ImageView[] indicator_img;
    /**
     * Written both by ScrollTask on the executor thread and by onPageSelected on the pager's
     * thread.
     */
    private int currentItem = 0; // 当前图片的索引号
    /**
     * Stays null until a message 2 reply parses; the office module click checks it before
     * launching.
     */
    private OfficeAppBean officeAppBean = null;
    /**
     * Assigned in initImgText; isNeedUpdate and onActivityResult both read the "homeItem" entry
     * through it.
     */
    private ACache aCache;
    /**
     * Replaced on every changePic call after the previous one is shut down, so at most one scroll
     * timer is active.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private LocationUtils locationUtils;

    // 功能图标资源
    String[] images = new String[]{"home_yaowen", "home_map", "home_phone", "home_qiandao", "home_tsg", "home_shejiao", "home_onlinepay", "home_ssever", "home_teachersever", "home_shenpi", "home_chanjiaoronghe", "home_baoxiu", "home_yinxin", "office_img", "hhxy_kxjs", "hhxy_xsck", "hhxy_ddzh", "hhxy_ddzh", "home_more"};
    // 功能文字描述
    String[] texts = new String[]{"学校要闻", "校园地图", "通讯录", "可视化签到", "可视化图书馆", "可视化社交", "网上缴费", "学生综合服务", "教职工综合服务", "可视化审批", "产教融合论坛", "生活服务与保修", "可视化迎新", "移动办公", "空闲教室", "学生蹭课", "点点智汇", "可视化能耗", "　"};
    /**
     * Holds every module, including entries whose show flag is false; only isShowModel filters it
     * for display.
     */
    List<PicEntity> imgList = new ArrayList<>();
    private boolean isClick = false;

    /**
     * Dispatches on msg.what: -1 and -5 are error toasts, 1 is banner JSON, 2 is office-login
     * JSON, 0 is banner failure, 3 is update JSON and 4 is a scroll tick. The codes arrive from
     * the requests that receive this handler and from ScrollTask.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 没有联网
                    // Shows the toast only when a fresh connectivity check confirms there is no
                    // network.
                    if (!Utils.IsNetWorkEnable(context)) {
                        Toast.makeText(context, "您的网络无法使用,请开启网络连接后重试!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case -5:// 请求失败
                    ToastUtil.showShort(context, "请求数据失败,请重试!");
                    break;
                case 1:// 图片链接请求成功
                    List<PicEntity> list = new ArrayList<>();
                    try {
                        // A null msg.obj or malformed JSON throws here and lands in the catch,
                        // which hides the banner progress bar.
                        PicStateBean picStateBean = JSON.parseObject(msg.obj.toString(),
                                PicStateBean.class);
                        // The state must be the literal string "true"; any other value shows a
                        // toast and builds no banner.
                        if (picStateBean.getState().equals("true")) {
                            list = picStateBean.getData();
                            initImg(list);
                        } else {
                            ToastUtil.showShort(context, "图片数据获取失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showShort(context, "图片数据获取失败");
                    }
                    break;
                case 2:
                    try {
                        Log.i("info", msg.obj.toString());
                        // On a parse failure officeAppBean keeps its old value, so a failed first
                        // reply leaves it null and the office module later reports a launch
                        // failure.
                        officeAppBean = JSON.parseObject(msg.obj.toString(),
                                OfficeAppBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    progressBar.setVisibility(View.GONE);
                    Log.i("info", "图片链接获取失败");
                    break;
                case 3:
                    try {
                        UpdateBean updateBean = JSON.parseObject(msg.obj.toString(), UpdateBean.class);
                        if (updateBean != null) {
                            // The dialog is shown only when cheakUpdate reports that the parsed
                            // bean calls for an update.
                            if (Utils.getInstance().cheakUpdate(context, updateBean)) {
                                Utils.getInstance().MaterialDialogDefault(getActivity(), updateBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Applies the index that ScrollTask computed off the handler's thread, so the
                    // pager is touched only from here.
                    viewPager.setCurrentItem(currentItem);
                    break;
            }
        }
    };

    /**
     * Kept after a successful monitor-menu load so onActivityResult can re-add monitor entries
     * without a new request.
     */
    ServerListBean<MonitorTypeBean> serverListBean;

    /**
     * Users of type "1" skip the monitor request and the grid is shown at once. Others POST a
     * "secret" form field built by RequestBean. Every path ends in isShowModel: onError calls it
     * directly, onSuccess through getThematicMapModel.
     */
    private void addMonitorMenu() {
        if (UserUtils.getUserInfo(getContext()).getUsertype().equals("1")) {
            isShowModel();
        } else {
            String url = getString(R.string.base_url_4) + "app/mapMenu_loadMenu";
            RequestBean requestBean = new RequestBean();
            requestBean.setContent("", UserUtils.getUserCode(getContext()));
            FormBody body = new FormBody.Builder()
                    .add("secret", requestBean.toDesString())
                    .build();
            HttpUtils.getInstance().post(handler, url, body, new HttpCallBack() {
                @Override
                public void onError(Call call, IOException e) {
                    isShowModel();
                    ToastUtil.showShort(getContext(), "网络错误");
                }

                @Override
                public void onSuccess(Call call, String response) {
                    // The parsed list is stored in the field before use, which lets it be reused
                    // after returning from the more-modules screen.
                    serverListBean = JSON.parseObject(response, new TypeReference<ServerListBean<MonitorTypeBean>>() {
                    });
                    getThematicMapModel(serverListBean);
                }
            });
        }
    }

    /**
     * Sends a request that logs the click, carrying the module id, user code and location as
     * "lon,lat". The callback is null, so the reply is ignored and a failure does not affect
     * navigation.
     */
    private void countClick(String moduleId) {
        String url = context.getString(R.string.base_url3) +
                "service/access!add?" +
                "channel=APP&moduleid=" + moduleId + "&usercode=" + UserUtils
                .getUserCode(context) + "&lonlat=" + MapUtils.getLocLonLat(context)
                .getWgLon() + "," + MapUtils.getLocLonLat(context).getWgLat();
        RequestParams requestParams = new RequestParams(url);
        HttpxUtils.getInstance().getHttp(context, requestParams, null);
    }

    /**
     * For status "true", each monitor type becomes a PicEntity whose id is "m" plus its mid, whose
     * icon URL is base_url_4 plus appIcon, and whose show flag is true. Its empty type makes
     * onImageItemClick route it to the monitor branch. Any other status only shows a toast.
     */
    private void getThematicMapModel(ServerListBean<MonitorTypeBean> monitorTypeBeanList) {
        if (monitorTypeBeanList.getStatus().equals("true")) {
            for (MonitorTypeBean monitorTypeBean : monitorTypeBeanList.getData()) {
                PicEntity picEntity = new PicEntity();
                picEntity.setId("m" + monitorTypeBean.getMid());
                picEntity.setImg(getResources().getString(R.string.base_url_4) + monitorTypeBean.getAppIcon());
                picEntity.setName(monitorTypeBean.getName());
                picEntity.setIcon(getResources().getString(R.string.base_url_4) + monitorTypeBean.getAppIcon());
                picEntity.setNeed_parm("");
                picEntity.setShow(true);
                picEntity.setType("");
                picEntity.setUrl("");
                picEntity.setChildList(new ArrayList<>());
                picEntity.setMonitorTypeBean(monitorTypeBean);


                // Each monitor entry is inserted just before the current last element, so the
                // trailing module stays last and the monitor entries keep server order. For
                // example [a,b,L] becomes [a,b,X,L] and then [a,b,X,Y,L]; an empty list inserts at
                // 0.
                imgList.add(Math.max(imgList.size() - 1, 0), picEntity);
            }
        } else {
            ToastUtil.showShort(getContext(), "数据错误");
        }
        // Runs on both branches, so the grid spinner is hidden even when the data is wrong.
        isShowModel();
    }

    /*
     * 初始化数据
     */
    private void initData() {
        // Starts the version check against the base_url service with the installed version code,
        // passing this fragment as listener and the shared handler.
        new UpdateUtilBuilder(getActivity())
                .setUpdateListener(this)
                .setHandler(handler)
                .setURL(getString(R.string.base_url) + "service/appVersion!update")
                .setNowVersion(SystemUtils.getVersionCode(context))
                .setHost(getString(R.string.base_url))
                .isShowError(false)
                .build()
                .start();


        // The grid starts empty and is filled only after the module list arrives.
        adapter = new QuickAdapter<PicEntity>(context, R.layout.grid_item, new ArrayList()) {
            @Override
            protected void convert(BaseAdapterHelper helper, PicEntity item) {
                if (item != null) {
                    helper.setOptionImageUrl(R.id.itemImage, item.getIcon(),
                            XutilsImageLoader.getInstance().get60Option(R.drawable.defaultpic));
                    // The entry named 更多 shows its icon with no label; every other entry shows its
                    // name. Recycled cells are reset to visible explicitly.
                    if (item.getName().equals("更多")) {
                        helper.setVisible(R.id.itemText, false);
                    } else {
                        helper.setVisible(R.id.itemText, true);
                        helper.setText(R.id.itemText, item.getName());
                    }

                }
            }
        };
        gridView.setAdapter(adapter);
    }

    /*
     * 初始化图片轮播
     */
    private void initImg(List<PicEntity> list) {
        // Builds one ImageView per entry, loads its image, installs the pager adapter, builds the
        // dots and restarts auto-scroll. Each message 1 repeats all of this and adds another page
        // listener.
        imageViews = new ArrayList<ImageView>();

        // 初始化图片资源
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            XutilsImageLoader.getInstance().setIamageLoader(imageView,
                    list.get(i).getImg());
            imageViews.add(imageView);
        }
        // The array must be sized here, before initIndicator fills it by index.
        indicator_img = new ImageView[imageViews.size()];
        viewPager.setAdapter(new MyAdapter(context, imageViews));
        initIndicator();
        changePic();
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the grid spinner and fetches the user's module list. A null parse shows only the retry
     * button. Otherwise, status "success" sets imgList through isNeedUpdate and any other status
     * keeps the old imgList and shows retry, and both then continue into addMonitorMenu.
     */
    private void initImgText() {

        // The cache is assigned here, so isNeedUpdate and onActivityResult depend on this method
        // having run first.
        aCache = Utils.getInstance().aCache(context);
        String url = context.getString(R.string.base_url3) + "service/module!getModuleList?usercode=" + UserUtils.getUserCode(context);
        gridBar.setVisibility(View.VISIBLE);
        HttpUtils.getInstance().get(handler, url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                gridBar.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
                ToastUtil.showShort(context, "请求数据失败,请重试!");
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerBean<PicEntity> serverBean = JSON.parseObject(response, new TypeReference<ServerBean<PicEntity>>() {
                });
                if (serverBean == null) {
                    retryBtn.setVisibility(View.VISIBLE);
                } else {
                    if (serverBean.getStatus().equals("success")) {
                        retryBtn.setVisibility(View.GONE);
                        imgList = isNeedUpdate(serverBean);
                    } else {
                        retryBtn.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(context, "请求数据失败,请重试!");
                    }
                    // Called even when the status is not "success", so the monitor menus are added
                    // to whatever imgList already holds.
                    addMonitorMenu();
                }
            }
        });
    }

    /**
     * Hides the button and repeats the module-list request, which shows the grid spinner again.
     */
    @Event(R.id.retryBtn)
    private void onClick(View v) {
        retryBtn.setVisibility(View.GONE);
        initImgText();
    }

    /*
     * 初始化小圆点
     */
    @SuppressLint("ResourceAsColor")
    private void initIndicator() {
        // Adds one dot per banner image with pixel margins 7, 10, 7, 5; dot 0 starts highlighted
        // to match pager page 0.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(7, 10, 7, 5);
            imageView.setLayoutParams(params);
            indicator_img[i] = imageView;
            if (i == 0) {
                indicator_img[i]
                        .setBackgroundResource(R.drawable.homepage_xuaned);
            } else {
                indicator_img[i].setBackgroundResource(R.drawable.homepage_xuan);
            }
            ((ViewGroup) indicatorContainer).addView(indicator_img[i]);
        }
    }

    /*
     * 初始化网络请求
     */
    private void initPicBiz() {
        // 图片链接
        String imgUrl = context.getString(R.string.base_url)
                + "service/info!imgpics";
        // The banner reply comes back to the handler as what 1.
        XutilsGet.getInstance().getCatchHttp(context, imgUrl, handler, 1);
        // The same millisecond timestamp is sent as the time parameter and is also hashed with a
        // fixed suffix to form the key parameter.
        String nowtime = String.valueOf(System.currentTimeMillis());
        String key = nowtime + "SSO_SALT_PLACEHOLDER";
        String md5Key = MD5.getDefaultInstance().MD5Encode(key);
        String url = context.getString(R.string.office_sso_url) + "?userNum="
                + UserUtils.getUserCode(context) + "&time=" + nowtime
                + "&key=" + md5Key;
        // The office-login reply comes back as what 2 and sets officeAppBean.
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 2, false);
    }

    /**
     * Logs the click first and then routes it. Type "2" opens a web page, except id "2", which
     * opens the news list. Ids starting with "m" are monitor entries. Everything else is matched
     * by id in the switch, and unmatched ids do nothing.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gridview)
    private void onImageItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        countClick(adapter.getItem(position).getId());
        //普通H5模块点击事件
        if (adapter.getItem(position).getType().equals("2")) {
            if (!adapter.getItem(position).getId().equals("2")) {
                startActivity(new Intent(context, WebActivity.class).putExtra("linkUrl",
                        adapter.getItem(position).getUrl()).putExtra("title", adapter.getItem(position).getName()));
            } else {
                startActivity(new Intent(context, NewsBulletinActivity.class));
            }
        } else {
            String id1 = adapter.getItem(position).getId();
            //监控模块点击
            if (id1.startsWith("m")) {
                MonitorTypeBean bean = adapter.getItem(position).getMonitorTypeBean();
                // A null child menu or an empty one opens MonitorActivity with the "m" removed, so
                // "m15" sends ID "15"; the empty case also sets isShowInfo to false. A non-empty
                // menu opens the child-menu screen, except "m200", which opens the energy screen.
                if (bean.getChildMenu() != null) {
                    if (bean.getChildMenu().size() == 0) {
                        startActivity(new Intent(getContext(), MonitorActivity.class)
                                .putExtra("ID", id1.substring(1, id1.length()))
                                .putExtra("TITLE", bean.getName())
                                .putExtra("isShowInfo", false));
                    } else {
                        if (id1.equals("m200")) {
                            startActivity(new Intent(getContext(), SanWeiEnergyActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), MonitorChildMenuActivity.class)
                                    .putExtra("TITLE", bean.getName())
                                    .putParcelableArrayListExtra("MonitorTypeBean", bean.getChildMenu()));
                        }
                    }
                } else {
                    startActivity(new Intent(getContext(), MonitorActivity.class)
                            .putExtra("ID", id1.substring(1, id1.length()))
                            .putExtra("TITLE", bean.getName()));
                }
            } else {
                //静态模块点击事件
                switch (adapter.getItem(position).getId()) {
                    // Assumes the host activity is MainActivity; the cast fails under any other
                    // host.
                    case "1":
                        ((MainActivity) getActivity()).setMap();
                        break;
                    case "2":
                        startActivity(new Intent(context, NewsBulletinActivity.class));
                        break;
                    case "3":
                        String firstUrl = context
                                .getString(R.string.base_url)
                                + "service/oph!getFirstList?usercode=";
                        String secondUrl = context
                                .getString(R.string.base_url)
                                + "service/oph!getSecondList?deptTypeCode=";
                        String searchUrl = context
                                .getString(R.string.base_url)
                                + "service/oph!search";
                        startActivity(new Intent(context, AddressBookActivity.class)
                                .putExtra("firstUrl", firstUrl)
                                .putExtra("secondUrl", secondUrl)
                                .putExtra("searchUrl", searchUrl));
                        break;
                    case "4":
                        startActivity(new Intent(context, ShowSignActivity.class));
                        break;
                    case "9":
                        startActivity(new Intent(context, FreeRoomActivity.class));
                        break;
                    case "10":
                        startActivity(new Intent(context, RubLessonActivity.class));
                        break;
                    case "11":
                        // Request code 2 is not handled in onActivityResult, so returning from
                        // this screen reloads nothing.
                        startActivityForResult(new Intent(context, VisualNewActivity.class), 2);
                        break;
                    case "12":
                        //图书馆
                        if (PackageUtils.isPackageExisted(getContext(), "com.zalmevex.huanghuailibrary")) {
                            PackageUtils.runAPP(getContext(), "com.zalmevex.huanghuailibrary");
                        } else {
                            inLibryApp();
                        }
                        break;
                    case "25":
                        startActivity(new Intent(context, StudentAndServiceListActivity.class));
                        break;
                    case "26":
                        startActivity(new Intent(context, TeachingAndAdminListActivity.class));
                        break;
                    // Launching needs a parsed officeAppBean with code "0". The installed app's
                    // launch intent is turned into an ACTION_VIEW carrying the startup URI. If
                    // that app is missing, a confirm dialog starts a download instead.
                    case "\u79fb\u52a8\u529e\u516c":
                        if (officeAppBean != null
                                && officeAppBean.getCode().equals("0")) {
                            PackageManager packageManager = context
                                    .getPackageManager();
                            Intent intent = packageManager
                                    .getLaunchIntentForPackage("com.huniversity.net");
                            if (intent != null) {

                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(officeAppBean.getData().getStartup());
                                intent.setData(uri);
                                startActivity(intent);

                            } else {
                                Utils.getInstance().dialog(getActivity(),
                                        "您还没有安装这个APP，点击确定开始下载", "确定",
                                        new Utils.CallBack() {

                                            @Override
                                            public void onRequestComplete() {
                                                // The download name and URL are handed over only
                                                // through these static Utils fields, set before the
                                                // service starts; the Intent carries no extras.
                                                Utils.APPName = "移动办公";
                                                Utils.downUrl = officeAppBean.getData()
                                                        .getUrl1();
                                                context.startService(new Intent(
                                                        context, UpdataService.class));
                                            }
                                        });
                            }
                        } else {
                            ToastUtil.showShort(context, "启动应用失败,请稍后重试!");
                        }
                        break;
                    case "27":
                        // Request code 1 makes onActivityResult rebuild the grid from the cached
                        // list.
                        startActivityForResult(new Intent(context, HomeMoreActivity.class), 1);
                        break;
                    case "28":
                        ToastUtil.showShort(context, "功能正在开发中...");
                        break;
                    case "37":
                        startActivity(new Intent(getContext(), MonitorActivity.class));
                        break;
                    case "生活服务与保修":
                        break;
                }
            }
        }


    }


    /**
     * 是否需要更新数据
     */
    private List<PicEntity> isNeedUpdate(ServerBean serverBean) {
        try {
            Object object = aCache.getAsObject("homeItem");
            if (object == null) {
                aCache.put("homeItem", serverBean);
                return serverBean.getData();
            } else {
                ServerBean bean2 = (ServerBean) object;
                if (Integer.parseInt(serverBean.getUpdate()) > Integer.parseInt(bean2.getUpdate())) {
                    aCache.put("homeItem", serverBean);
                    return serverBean.getData();
                } else {
                    return bean2.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverBean.getData();
    }


    /**
     * Keeps only entries whose show flag is true, replaces the whole adapter list and hides the
     * grid spinner. It is the single place where the grid contents change.
     */
    private void isShowModel() {
        List<PicEntity> list = new ArrayList<>();
        for (PicEntity a : imgList) {
            if (a.isShow()) {
                list.add(a);
            }
        }
        adapter.replaceAll(list);
        gridBar.setVisibility(View.GONE);
    }

    /**
     * Moves the highlight between dots; oldPosition remembers which dot to clear.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Syncing currentItem lets auto-scroll continue from a page the user swiped to rather
            // than jumping back.
            currentItem = position;
            indicator_img[oldPosition].setBackgroundResource(R.drawable.homepage_xuan);
            indicator_img[position].setBackgroundResource(R.drawable.homepage_xuaned);
            oldPosition = position;
        }
    }

    /**
     * Runs on the executor thread and only computes the next index, wrapping to 0: with 3 images,
     * index 2 becomes 0. It then posts message 4 so the handler performs the page change.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViews.size();
                handler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * Shuts down any earlier timer so repeated banner loads do not stack scrollers. The first tick
     * comes after 1 second and then one every 3 seconds.
     */
    public void changePic() {
        try {
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdownNow();
            }
            scheduledExecutorService = Executors
                    .newSingleThreadScheduledExecutor();
            // 第二次执行时确保第一次已经完成
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
                    TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The left button only closes the dialog. The right one opens the download page with
     * ACTION_VIEW; if no activity can handle it, the exception is caught, a toast is shown and the
     * dialog still closes.
     */
    public void inLibryApp() {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("您还没有安装这个APP，点击确定进入下载页")
                .btnText("取消", "确定")
                .title("提示")
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalmevex.huanghuailibrary");
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception e) {
                            ToastUtil.showShort(context,"下载失败,请您到应用宝官网下载!");
                            dialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }
        );
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Only request code 1 from the more-modules screen is handled, whatever the result code.
     * imgList is reloaded from the "homeItem" cache entry before monitor entries are re-inserted,
     * which keeps them from being added twice. This needs aCache set and the entry present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            imgList = ((ServerBean) aCache.getAsObject("homeItem")).getData();
            if (serverListBean != null) {
                getThematicMapModel(serverListBean);
            } else {
                isShowModel();
            }
        }
    }

    /**
     * The context must be set first because every init method uses it. initData must run before
     * initImgText because the module callbacks fill the adapter it creates. An exception in one
     * step skips the steps after it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity().getApplicationContext();
        try {
            initData();
            initPicBiz();
            initImgText();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These UpdateListener callbacks are empty; the only update handling in this class is message
     * 3 in the handler.
     */
    @Override
    public void onStartRequest() {

    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEndRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The timer is shut down first so it stops producing ticks, and then queued tick messages are
     * dropped so the pager is not moved after its view is gone.
     */
    @Override
    public void onDestroyView() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        handler.removeMessages(4);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
