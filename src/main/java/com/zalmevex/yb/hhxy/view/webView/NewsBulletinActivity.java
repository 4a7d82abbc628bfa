package com.zalmevex.yb.hhxy.view.webView;

import com.zalmevex.yb.hhxy.R;

/**
 * The school news ("学校要闻"): the news page of the base server.
 */
public class NewsBulletinActivity extends WebActivity {

    @Override
    protected String getPageTitle() {
        return "学校要闻";
    }

    @Override
    protected String getPageUrl() {
        return getString(R.string.base_url) + "mobile/newsBulletin_list";
    }
}
