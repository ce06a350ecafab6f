/*
 * Binds BaseDao to CarInfoDataBaseBeen; every query and write is inherited unchanged.
 */
package com.dorlanor.live.pro.dao;

import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.xj.common_lib.widget.db.BaseDao;

public class CarInfoDao extends BaseDao<CarInfoDataBaseBeen> {
}
