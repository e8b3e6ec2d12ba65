package ar.com.dorravan.osde;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean( "false" );
	public static final String APPLICATION_ID = "ar.com.dorravan.osde";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "prodFlavor";
	public static final int VERSION_CODE = 113;
	public static final String VERSION_NAME = "2.4.0";
	public static final String ONESIGNAL_KEY = "YOUR_ONESIGNAL_APP_ID";
}
