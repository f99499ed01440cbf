package app.login;

import com.fenlevo.minisdk.callback.OnDownCallBack;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

// 定义一个名为 CallbackHolder 的公共类
public final class CallbackHolder {
    // 声明一个 OnDownCallBack 类型的变量 downCallback，用于存储下载回调
    public OnDownCallBack downCallback;
    // 声明一个 UploadSavedDataCallBack 类型的变量 uploadCallback，用于存储上传回调
    public UploadSavedDataCallBack uploadCallback;
    // 声明一个静态的 CallbackHolder 类型变量 instance，用于存储 CallbackHolder 的单例实例
    public static CallbackHolder instance;

    // 定义一个名为 setUploadSavedDataCallBack 的公共方法，接收一个 UploadSavedDataCallBack 类型的参数 uploadSavedDataCallBack
    public void setUploadSavedDataCallBack(UploadSavedDataCallBack uploadSavedDataCallBack) {
        this.uploadCallback = uploadSavedDataCallBack;
    }

}
