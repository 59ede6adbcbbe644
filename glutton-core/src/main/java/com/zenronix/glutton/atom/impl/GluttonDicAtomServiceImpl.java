/*
 * Looks up dictionary entries by parent code and returns them as code-to-title maps. getDic
 * accepts a single parent code, a list of parent codes, or both. A single code fills a flat
 * dicMap, and a list fills codeDicMap keyed by parent code. Each filled branch runs its own query
 * through the dictionary mapper, using a query object that carries only that filter. If neither
 * input is given, the response is a plain success with no maps.
 */
package com.zenronix.glutton.atom.impl;

import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.dao.GluttonSysDictionaryMapper;
import com.zenronix.glutton.dao.po.GluttonSysDictionaryPo;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 字典查询原子服务实现类
 *
 */
@Service("gluttonDicAtomService")
public class GluttonDicAtomServiceImpl implements GluttonDicAtomService {

    private final GluttonSysDictionaryMapper gluttonSysDictionaryMapper;

    public GluttonDicAtomServiceImpl(GluttonSysDictionaryMapper
                                                 gluttonSysDictionaryMapper) {
        this.gluttonSysDictionaryMapper = gluttonSysDictionaryMapper;
    }

    /**
     * 获取父编码=pCode项目字典<br>
     * 单个父编码字典查询，响应dicMap
     * 多个父编码字典查询，响应codeDicMap <br>
     * codeDicMap 结构 key 为 父编码，value 为该父编码查询字典详情
     *
     * @param atomReqBO 父编码
     * @return GluttonDicAtomRspBO
     */
    @Override
    public GluttonDicAtomRspBO getDic(GluttonDicAtomReqBO atomReqBO) {
        GluttonDicAtomRspBO atomRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDicAtomRspBO.class);
        if (!StringUtils.isEmpty(atomReqBO.getPCode())) {
            GluttonSysDictionaryPo sysDicDictionaryReqPo = new GluttonSysDictionaryPo();
            sysDicDictionaryReqPo.setPCode(atomReqBO.getPCode());
            List<GluttonSysDictionaryPo> gluttonSysDictionaryPoList = gluttonSysDictionaryMapper.getList(sysDicDictionaryReqPo);
            // Collectors.toMap needs the rows to have unique codes and a non-null title for each.
            // A repeated code throws IllegalStateException, and a null title throws
            // NullPointerException.
            Map<String, String> dicMap = gluttonSysDictionaryPoList.stream().collect(Collectors.toMap(GluttonSysDictionaryPo::getCode, GluttonSysDictionaryPo::getTitle));
            atomRspBO.setDicMap(dicMap);
        }
        // Spring's isEmpty(Object) only tests for null or the empty string, so any non-null list,
        // even an empty one, is passed to the mapper.
        if (!StringUtils.isEmpty(atomReqBO.getPCodeList())) {
            GluttonSysDictionaryPo sysDicDictionaryReqPo = new GluttonSysDictionaryPo();
            sysDicDictionaryReqPo.setPCodeList(atomReqBO.getPCodeList());
            List<GluttonSysDictionaryPo> gluttonSysDictionaryPoList = gluttonSysDictionaryMapper.getList(sysDicDictionaryReqPo);
            // 集合根据字典项parentCode编码分组，父编码为key
            Map<String, List<GluttonSysDictionaryPo>> codeInfoMap = gluttonSysDictionaryPoList.stream().collect(Collectors.groupingBy(GluttonSysDictionaryPo::getPCode));
            // 遍历map集合，集合下标为parentCode，内容为 字典项code-title map， 组装完成后为 父编码为key，value项map集合
            Map<String, Map<String, String>> codeDicMap = new HashMap<>(16);
            // Example: rows (A,1,x), (A,2,y) and (B,1,z), given as parent, code and title, group
            // under A and B and give {A={1=x, 2=y}, B={1=z}}. A requested parent code that has no
            // rows gets no key.
            for (Map.Entry<String, List<GluttonSysDictionaryPo>> entry : codeInfoMap.entrySet()) {
                List<GluttonSysDictionaryPo> typeCodeList = entry.getValue();
                Map<String, String> itemMap = typeCodeList.stream().collect(Collectors.toMap(GluttonSysDictionaryPo::getCode, GluttonSysDictionaryPo::getTitle));
                codeDicMap.put(entry.getKey(), itemMap);
            }
            atomRspBO.setCodeDicMap(codeDicMap);
        }
        return atomRspBO;
    }

}
