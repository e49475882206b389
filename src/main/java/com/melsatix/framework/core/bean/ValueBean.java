package com.melsatix.framework.core.bean;

import java.io.Serializable;

/**
 * 值对象标记接口。
 * 值对象实现这个接口才能进行序列化与反序列化。
 */
public interface ValueBean extends Serializable
{
}
