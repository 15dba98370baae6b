/*
 * Gets the user ID for the current process's uid by calling the hidden UserHandle.getUserId
 * through reflection, and returns -1 if the lookup or call fails.
 */
package com.vivo.garrivik.local.utils;

import android.system.Os;

import java.lang.reflect.Method;

public class UserHandleUtils {
  public static int getCurrentUserId() {
    try {
      // 反射调用 UserHandle.getUserId 获取当前进程 uid 对应的用户 ID
      Class<?> UserHandle = Class.forName("android.os.UserHandle");
      Method getUserId = UserHandle.getDeclaredMethod("getUserId",
        new Class[]{int.class});
      getUserId.setAccessible(true);
      return (int) getUserId.invoke(null, Os.getuid());
    } catch (Exception ignored) {}

    return -1;
  }
}
