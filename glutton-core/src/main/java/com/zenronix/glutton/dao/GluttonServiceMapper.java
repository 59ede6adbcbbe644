package com.zenronix.glutton.dao;

import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.dao.po.GluttonServicePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface GluttonServiceMapper {


	int insert(GluttonServicePo servicePo);

	int deleteBy(GluttonServicePo servicePo);

	int updateByServiceId(GluttonServicePo servicePo);

	/**
	 * Both arguments share one type, so swapping them still compiles. The statement tells them
	 * apart only by the names set and where.
	 */
	int updateBy(@Param("set") GluttonServicePo set ,@Param("where") GluttonServicePo where );

	int getCheckBy(GluttonServicePo servicePo);

	GluttonServicePo getModelBy(GluttonServicePo servicePo);

	List<GluttonServicePo> getList(GluttonServicePo servicePo);

	List<GluttonServicePo> getListPage(GluttonServicePo servicePo, Page<GluttonServicePo> page);

	void insertBatch(List<GluttonServicePo> servicePoList);
}
