/*
 * Contract for turning a response body stream into a result object.
 */
package com.dradaria.powermanage.update;

import java.io.InputStream;

/**
 * 解析返回数据的接口
 * 
 */
public interface ResponseParser {
	Object parse(InputStream is);
}
