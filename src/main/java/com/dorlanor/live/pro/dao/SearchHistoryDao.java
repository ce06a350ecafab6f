/*
 * Binds BaseDao to SearchHistoryInfo records, adding nothing beyond the inherited queries and
 * writes.
 */
package com.dorlanor.live.pro.dao;

import com.dorlanor.live.pro.bean.SearchHistoryInfo;
import com.xj.common_lib.widget.db.BaseDao;

public class SearchHistoryDao extends BaseDao<SearchHistoryInfo> {
}
