/*
 * Shown to the user as the reason for asking for storage access.
 */
package com.cynemex.ai31_version2.util

object PermissionDescriptions {
    const val writeReadPermissionDescribe = "存储权限：用于保存和分享生成的文件"
}
