/*
 * Extends java.util.Properties with a load that decodes the stream in a named charset; the
 * inherited stream load reads ISO-8859-1.
 */
package com.melsatix.framework.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 可以指定字符集载入的Properties
 */
public class Properties extends java.util.Properties
{
	private static final long serialVersionUID = 1L;

	public void load(InputStream is, String charset) throws IOException
	{
		load(new InputStreamReader(is, charset));
	}
}
