/*
 * View contract through which the presenter hands the parsed library user record to the screen for
 * display.
 */
package com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean.UserBean;

public interface BorrowInquiryInterface extends ViewInterface {
    void setUserInfo(UserBean bookBorrowInfoBean);
}
