/*
 * Plain holder for the id and type of the resource that an auth reply names. The tests read the id
 * from a refused auth and the type from a passed one.
 */
package cn.valrerex.sdk.service.auth.bean;

/**
 * The resource that an auth reply speaks of.
 */
public class AuthInfo {

    /**
     * 资源id
     */
    private String resourceId;

    /**
     * 资源类型
     */
    private String resourceType;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

}
