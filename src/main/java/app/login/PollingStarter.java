/*
 * Starts at most one StatePoller per config.account by recording the account in a shared
 * concurrent map before polling.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PollingStarter {

    public static final ConcurrentHashMap orderIds = new ConcurrentHashMap<>();

    /**
     * 开始轮询订单信息
     */
    public static void startPolling(LoginCredentials config) {
        // 检查该订单是否已有轮询任务
        if ((Boolean)orderIds.putIfAbsent(config.account, true) != null) {
            // putIfAbsent returns the earlier value for a repeated account, so the second call
            // returns here.
            NeoLog.d("iap have orderId，don't new polling:" + config.account);
            return;
        }
        
        NeoLog.d("start polling");
        
        // 创建并启动轮询器，初始延迟1000毫秒
        new StatePoller(config).checkStateAndSchedule(1000L);
    }
}
