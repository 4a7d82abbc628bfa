package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

/**
 * 对方的隐私设置。聊天界面只引入它，不读取其内容（对方设置由 Pasbenn 读取）
 */
public class OtherInfoSetting {
}
