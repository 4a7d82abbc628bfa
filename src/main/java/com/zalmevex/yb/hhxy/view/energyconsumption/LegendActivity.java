/*
 * Shows a fixed legend list in which each row pairs an icon resource with a text label. The rows
 * are built from two parallel arrays and bound to a ListView through a QuickAdapter. onCreate sets
 * the layout first, then initView looks up the ListView, fills listdta and calls initData, so the
 * view lookup happens before the adapter is attached.
 */
package com.zalmevex.yb.hhxy.view.energyconsumption;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.LegendBeen;

import java.util.ArrayList;
import java.util.List;

public class LegendActivity extends BaseActivity {
    private ListView listView;
    private Context context;
    private QuickAdapter<LegendBeen> quickAdapter;
    private List<LegendBeen> listdta=new ArrayList<>();
    /**
     * Labels are matched to imageUrl by index, so both arrays must keep the same length and order,
     * because the loop in initView reads imageUrl[i] for every index of tag.
     */
    private String tag[]= {"照明总表","进水总表","动力总表","网关设备","动力设备","电梯照明设备","电梯井网关设备","大厅照明设备","空调设备"};
    private int imageUrl[]= {R.mipmap.zmzb,R.mipmap.jszb,R.mipmap.dlzb,R.mipmap.wg_sb,R.mipmap.dl_sb,R.mipmap.dtzm_sb,R.mipmap.dtjw_sb,R.mipmap.dtzm,R.mipmap.kt};

    private void initData(){
        quickAdapter=new QuickAdapter<LegendBeen>(context,R.layout.legend_item,listdta) {
            @Override
            protected void convert(BaseAdapterHelper helper, LegendBeen item) {
                helper.setText(R.id.textView,item.getName());
                helper.setImageResource(R.id.imageView,item.getUrl());
            }
        };
        listView.setAdapter(quickAdapter);
    }
    private void initView() {
        setTitle("图例查看");
        listView = (ListView) findViewById(R.id.list_view);
        for(int i=0;i<tag.length;i++){
            listdta.add(new LegendBeen(imageUrl[i],tag[i]));
        }
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_legend, R.color.white);
        context=this;
        initView();
    }
}
