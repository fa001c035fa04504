package lib.auto.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 系统相关
 */
public class SystemTool {

    // 代码中新建控件用的id，从 1 开始递增，不会与资源id（0x7f......）重复
    private static final AtomicInteger NEXT_ID = new AtomicInteger(0);

    /**
     * 得到一个新的控件id，每次调用都不同
     */
    public static int getId() {
        return NEXT_ID.incrementAndGet();
    }

    /**
     * 当前应用的版本号（versionCode），获取失败时返回 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
