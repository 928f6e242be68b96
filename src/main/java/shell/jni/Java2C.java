package shell.jni;

import android.content.res.AssetManager;

/**
 * 本类提供native函数，供Java调用以通知App的native线程
 *
 */
public class Java2C {

	/**
	 * The bodies are in native code. Calling a method with no matching native implementation
	 * loaded throws UnsatisfiedLinkError, so names and signatures must stay in step with the
	 * native side.
	 */
	public native static void setNewVersion(boolean newVersion);

	/**
	 * 触屏事件
	 *
	 * @param touchId 手指id
	 * @param pointX  点击点横坐标
	 * @param pointY  点击点纵坐标
	 */
    public native static void touchBegin(int touchId, int pointX, int pointY);
	/**
	 * touchId ties together the begin, move and end events of the same finger.
	 */
	public native static void touchMove(int touchId, int pointX, int pointY);
	public native static void touchEnd(int touchId, int pointX, int pointY);

	/**
	 * 重置窗口大小
	 *
	 * @param width  宽度
	 * @param height 高度
	 */
	public native static void resetWindow(int width, int height);

	/**
	 * 初始化游戏
	 *
	 * @param strAppName  程序名称
	 * @param game_path   游戏路径
	 * @param channelId   渠道名称
	 * @param nWidth      宽度
	 * @param nHeight     高度
	 * @param assetManage 结合assets 文件夹的工具类
	 */
	public native static boolean initGame(String strAppName,
                                          String game_path, String channelId, int nWidth, int nHeight,
                                          AssetManager assetManage);

	/**
	 * 游戏暂停
	 */
	public native static void onGamePause();

	/**
	 * 游戏继续
	 */
	public native static void onGameResume();

	/**
	 * 销毁
	 */
	public native static void onDestory();

	/**
	 * 设置电池电量
	 *
	 * @param battery 电量
	 */
	public native static void setBatteryLevel(int battery);

	public native static void tick();

	/**
	 * 设置获取到的登录名称
	 *
	 * @param account 登录名称
	 */
	public native static void setAccountString(String account);

	/**
	 * 为录音添加参数
	 */
	public native static void setRecordParam(String pName, int length, String docValue);

	/**
	 * 录音控制
	 */
	public native static void soundRecordingStop();
	public native static void soundRecordingPlayStart();

	/**
	 * 设置截屏图片路径和分享链接
	 * @param curPicPath 图片路径
	 * @param shareLink 分享链接
	 */
	public native static void setScreenShotLink(String curPicPath, String shareLink);

	public native static void setLoginMac(String mac);

	public native static void setRecordErrorCode(int pErrorCode);

	public native static void setRecordDownLoadState();

	/**
	 * 设置输入框显示状态
	 */
	public native static void setEditTextShow(boolean issuccess);

	/**
	 * 设置文本值
	 * @param value 文本
	 */
	public native static void setEditTextResult(String value);

	public native static void setDeviceMsg(String info);

	/**
	 * 停止播放
	 */
	public native static void StopMovie();

	public native static String getOpentionText();

	/**
	 * 设置平台渠道号
	 * @param channelNumber 渠道号
	 */
	public native static void setPlatformChannel(String channelNumber);

	/**
	 * 向客户端发送数据
	 * @param pMsg 数据
	 */
	public native static void sendMsgToClient(String pMsg);

	/**
	 * This runs synchronously on the caller's thread. C2Java.PthreadDownMessage calls it from a
	 * HANDLER runnable and raises the result flag only after it returns.
	 */
	public native static void JCPthreadDownMessage(String m_url);

    public native static void accountChange();

    public native static void SendEventFireLuaEx(String luaCode);

    public native static void sendShowRoomsData(int id, String data);

    public native static void setGirlInfo(int key, String data);

    public native static void SendService(String serviceData);

    public native static void pauseBackGroundMusic();

    public native static void resumeBackGroundMusic();

    /**
     * 获取角色信息
     */
    public native static void GetRoleMsg();

}
