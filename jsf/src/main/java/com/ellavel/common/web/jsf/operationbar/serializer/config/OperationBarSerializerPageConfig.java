/*
 * One page of the operation bar, written as a "page" element under the "pages" root with the
 * shared optional attributes cid, id, typeName and typeCode. Its top-level components are inline
 * "component" elements, and each of them may nest further components.
 */
package com.ellavel.common.web.jsf.operationbar.serializer.config;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class OperationBarSerializerPageConfig {

    @Attribute(name = OperationBarSerializerUtils.CID, required = false)
    private String clientId;
    @Attribute(name = OperationBarSerializerUtils.ID, required = false)
    private String id;
    @Attribute(name = OperationBarSerializerUtils.TYPE_NAME, required = false)
    private String typeName;
    @Attribute(name = OperationBarSerializerUtils.TYPE_CODE, required = false)
    private Long typeCode;

    /**
     * Required by default, unlike a component's own child list, so a page's component list must be
     * present when it is read.
     */
    @ElementList(inline = true, entry = OperationBarSerializerUtils.COMPONENT)
    private List<OperationBarSerializerComponentConfig> components;

    /**
     * Simple uses this no-argument constructor when it reads a page.
     */
    public OperationBarSerializerPageConfig() {
    }

    /**
     * Leaves components null until setComponents is called.
     */
    public OperationBarSerializerPageConfig(String clientId, String id, String typeName, Long typeCode) {
        this.clientId = clientId;
        this.id = id;
        this.typeName = typeName;
        this.typeCode = typeCode;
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

    public void setComponents(List<OperationBarSerializerComponentConfig> components) {
        this.components = components;
    }

    public List<OperationBarSerializerComponentConfig> getComponents() {
        return components;
    }
}
