/*
 * Root of the serialized operation bar, mapped to the "pages" element. It carries the same four
 * optional attributes as a page or component and holds its pages as inline "page" elements. It
 * also keeps a map of pages keyed by string. That map has no XML annotation, so it is set and read
 * only through its accessors. Nothing here keeps the map and the list in step.
 */
package com.ellavel.common.web.jsf.operationbar.serializer.config;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = OperationBarSerializerUtils.PAGES)
public class OperationBarSerializerManagerConfig {

    @Attribute(name = OperationBarSerializerUtils.CID, required = false)
    private String clientId;
    @Attribute(name = OperationBarSerializerUtils.ID, required = false)
    private String id;
    @Attribute(name = OperationBarSerializerUtils.TYPE_NAME, required = false)
    private String typeName;
    @Attribute(name = OperationBarSerializerUtils.TYPE_CODE, required = false)
    private Long typeCode;

    /**
     * Unlike the component lists, required keeps its default of true, so this element list must be
     * present when reading.
     */
    @ElementList(inline = true, entry = OperationBarSerializerUtils.PAGE)
    private List<OperationBarSerializerPageConfig> pagesList;

    private Map<String, OperationBarSerializerPageConfig> pagesMap;

    public OperationBarSerializerManagerConfig() {
    }

    /**
     * Uses one code for cid, id and typeName. For example, ("orders", 1L) gives all three the
     * value "orders" and sets typeCode to 1.
     */
    public OperationBarSerializerManagerConfig(String code, Long typeCode) {
        this(code, code, code, typeCode);
    }

    public OperationBarSerializerManagerConfig(String clientId, String id, String typeName, Long typeCode) {
        this.clientId = clientId;
        this.id = id;
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    public void setPagesList(List<OperationBarSerializerPageConfig> pagesList) {
        this.pagesList = pagesList;
    }

    public List<OperationBarSerializerPageConfig> getPagesList() {
        return pagesList;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeCode(Long typeCode) {
        this.typeCode = typeCode;
    }

    public Long getTypeCode() {
        return typeCode;
    }

    public Map<String, OperationBarSerializerPageConfig> getPagesMap() {
        return pagesMap;
    }

    public void setPagesMap(Map<String, OperationBarSerializerPageConfig> pagesMap) {
        this.pagesMap = pagesMap;
    }
}
