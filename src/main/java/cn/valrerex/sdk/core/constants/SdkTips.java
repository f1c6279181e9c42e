package cn.valrerex.sdk.core.constants;

/**
 * sdk提示信息静态类
 */
public class SdkTips {
	/** 所有异常信息默认解决办法的提示 */
	public static final String CONFIRM= "确定";
	
	/** sdk初始化失败信息提示 */
	public static final String SDK_INIT_FAIL = "SDK初始化失败";
	
	/** 获取不到服务器信息的提示 */
	public static final String GET_SERVER_INFO_FAIL = "获取不到服务器信息";
}
