package app.permission.contract;

/**
 * 权限标记类
 */
public interface PermissionMarker {

}
