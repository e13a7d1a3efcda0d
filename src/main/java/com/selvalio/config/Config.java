/*
 * Holds app-wide constants: two server URLs built from one domain, a success code, a default error
 * message, and two image directories under one private root path.
 */
package com.selvalio.config;

public class Config {
	
	public static final String DOMAIN = "www.sample-clinic.example";
	static public final String HOST = "http://"+DOMAIN+":8082/AppService";
	static public final String IMAGEPATH ="http://"+DOMAIN+":8082/";
	/**
	 * Mutable static, unlike the constants around it; it stays 0 until some code assigns it.
	 */
	static public int screenWidth = 0;

	public static final int SUCCESS_CODE = 0;
	  public static final String ERROR_MESSAGE ="服务器错误";



	private static final String CN_UCLOUD_PIC_ROOT = "/whiteplantes";
	public static final String CN_GARVENEX_TEMP_DIR = CN_UCLOUD_PIC_ROOT + "/tempImage";
	public static final String CN_UCLOUD_CACHE_DIR = CN_UCLOUD_PIC_ROOT + "/cacheImage";

}
