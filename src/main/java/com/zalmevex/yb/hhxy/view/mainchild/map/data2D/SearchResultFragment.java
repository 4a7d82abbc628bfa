/*
 * Shows search results passed in through the fragment's arguments as a list, one row per result
 * with its name, address, a distance from a given location and a dial button. initView must have
 * found the list view before initData runs, since setOrganizationList hands the adapter to that
 * view.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.data2D;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;

import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends BaseFragment {
    private ListView listView;
    private QuickAdapter<SearchBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The list under "SearchBeans" is cast without a check, and "bdLocation" may be missing,
        // in which case every distance cell is left blank.
        setOrganizationList((List<SearchBean>) bundle.getSerializable("SearchBeans"),bundle.getDoubleArray("bdLocation"));

    }

    @Override
    public void initView() {
        listView = (ListView) mView.findViewById(R.id.listView);
    }
    /**
     * 设置搜索结果列表
     *
     * @param searchBeans 搜索结果
     */
    private void setOrganizationList(List<SearchBean> searchBeans,final double[] BDlocLanlat) {
        // With a null list no adapter is set, so the list stays empty.
        if (searchBeans != null) {
            adapter = new QuickAdapter<SearchBean>(getContext(), R.layout.map_search_result_item, searchBeans) {

                @Override
                protected void convert(BaseAdapterHelper helper, final SearchBean item) {
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getName())) {
                            helper.setText(R.id.name, item.getName());
                        } else {
                            helper.setText(R.id.name, "");
                        }

                        if (!TextUtils.isEmpty(item.getAddressName())) {
                            helper.setText(R.id.community,item.getAddressName());
                        } else {
                            helper.setText(R.id.community, "");
                        }

                        // Both arrays are read with index 1 first and index 0 second; the result
                        // times 1000 is shown unrounded, so a distance of 0.35 becomes "350.0".
                        if (item.getLocation()!=null&&BDlocLanlat!=null){
                            double[] Lanlot=item.getLocation();
                            helper.setText(R.id.distance, MapUtils.GetDistance(Lanlot[1],Lanlot[0],BDlocLanlat[1],BDlocLanlat[0])*1000+"");
                        } else {
                            helper.setText(R.id.distance, "");
                        }

                        // Set again on each bind so the click always dials the number of the item
                        // now shown in this row.
                        helper.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(item.getPhone())) {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call.
                                    Intent phone = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + item.getPhone()));
                                    phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SearchResultFragment.this.startActivity(phone);
                                } else {
                                    ToastUtil.showShort(SearchResultFragment.this.getContext(), "无电话号码");
                                }
                            }
                        });
                    }
                }
            };
            listView.setAdapter(adapter);
        }
    }

}
