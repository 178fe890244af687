package com.gallafen.mall;

/** 构建配置*/
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
