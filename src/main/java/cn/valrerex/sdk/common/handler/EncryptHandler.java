package cn.valrerex.sdk.common.handler;

/**
 * Signs request texts with the app's key; the app hands it in through ValreRexCoreHandler.
 */
public interface EncryptHandler {
	/**
	 * @param content 待签名的文本
	 * @return 签名
	 */
	String encrypt(String content);
}
