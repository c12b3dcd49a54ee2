package com.qualatec.twschool.runtimepermissions;

/**
 * Class indicates the status of a permission.
 */
enum Permissions {
    /**
     * Permission is granted by the user.
     */
    GRANTED,
    /**
     * Permission is denied by the user.
     */
    DENIED,

    /**
     * Permission is not found in the manifest.
     */
    NOT_FOUND
}
