package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import java.io.Serializable;

/**
 * 组织机构详情中的一张图片（images 列表的元素）。代码不读取其内容
 */
public class Image implements Serializable {
}
