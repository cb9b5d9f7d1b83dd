package com.melsanor.sdk.pay.yilian;

import java.io.InputStream;

/**
 * XML解析
 *
 */
public interface IXmlParseService {

	/**
	 * 将XML输入流解析成JAVA实例
	 * @param in XML输入流
	 * @param obj 目标类
	 * @param num 解析对象编号
	 * @return Object 解析以后的JAVA类实例
	 */
	Object getByParseXml(InputStream in, Class obj, int num) throws Exception;
	/**
	 * Same as the three-argument form, without an object number.
	 */
	Object getByParseXml(InputStream in, Class obj) throws Exception;
}
