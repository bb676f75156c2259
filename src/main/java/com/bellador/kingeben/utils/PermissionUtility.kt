/*
 * True only when both the read and the write external storage permissions are granted.
 */
package com.bellador.kingeben.utils

import android.Manifest
import android.content.Context
import pub.devrel.easypermissions.EasyPermissions

object PermissionUtility {
    fun hasStoragePermissions(context: Context) = EasyPermissions.hasPermissions(
        context,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
