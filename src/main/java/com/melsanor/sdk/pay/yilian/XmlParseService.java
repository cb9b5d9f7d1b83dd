/*
 * Implementation of IXmlParseService whose two parse methods return null for any input.
 */
package com.melsanor.sdk.pay.yilian;

import java.io.InputStream;

public class XmlParseService implements IXmlParseService {

	/**
	 * XML解析，未实现，始终返回null
	 */
	@Override
	public Object getByParseXml(InputStream in, Class obj) throws Exception {
        return null;
	}

	/**
	 * XML解析，未实现，始终返回null
	 */
	@Override
	public Object getByParseXml(InputStream in, Class obj, int num)
			throws Exception {
		return null;
	}
}
