package com.brirara.shopper.view.NodeProgress;

import java.util.List;

/**
 * NodeProgressView 的数据源
 */
public interface NodeProgressAdapter {

    /** 节点个数 */
    int getCount();

    /** 节点数据，第一个为最新节点；没有数据时可为 null */
    List<LogisticsData> getData();
}
