/*
 * Mutable holder for open-search conditions, filled through setters. Nothing here checks the
 * required fields. The lists and the map are stored by reference, so the caller's later changes to
 * them show through.
 */
package cn.valrerex.sdk.program.bean;

import java.util.List;
import java.util.Map;

/**
 * 开放搜索条件: keyword and packId are required; pageStart is the index of the first result.
 */
public class OpenSearchInfo {

    private String keyword;

    private List<String> packId;

    /**
     * Optional filter on display types, null unless it is set.
     */
    private List<String> contDisplayType;

    /**
     * Being an int, this reads 0 until it is set; no default page size is applied here.
     */
    private int pageSize;

    private int pageStart;

    /**
     * Extra string key/value pairs, null until they are set.
     */
    private Map<String, String> extInfo;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getPackId() {
        return packId;
    }

    public void setPackId(List<String> packId) {
        this.packId = packId;
    }

    public List<String> getContDisplayType() {
        return contDisplayType;
    }

    public void setContDisplayType(List<String> contDisplayType) {
        this.contDisplayType = contDisplayType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

}
