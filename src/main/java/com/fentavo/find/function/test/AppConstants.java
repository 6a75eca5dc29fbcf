package com.fentavo.find.function.test;

public class AppConstants {

	// url prefixes that hand a page over to the taobao client
	public final static String[] IS_TO_TAOBAO_URLS = {"taobao://", "tbopen://"};
}
