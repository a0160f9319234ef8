/*
 * Resolves the XMPP push settings once, when the class is first loaded, by reading base.properties
 * and xmpp.properties from the classpath. The static fields are plain mutable strings that the
 * rest of the program reads as shared configuration. Action and alarm names are namespaced by
 * prefixing them with PACKETNAME.
 */
package com.pridenix.xmpp.push.utils;

public class Constants {
	
    public static String PACKETNAME;
    public static String XMPPSERVICENAME;
    public static String XMPPHOST;
    public static String PROJECTNAME;
    public static String XMPPPORT;

	public static final String LOGIN = "login";
	public static final String REGISTER = "register";
	public static final String NETWORK_ERROR = "network error";
	
	public static String LOGIN_ACTION ; 
	public static String RECONNECT_ALARM;
	public static String LOGOUT_ACTION ;
	public static String BOOT_COMPLETED_ACTION ;
	public static String PING_ALARM;  
	public static String PONG_TIMEOUT_ALARM; 
	public static String EN_CHAT_ACTION ;
	public static String SERVICE ;
	
	static{
		// Both property files are read into one loader before any field is assigned, so every
		// field below depends on this single lookup.
		PropertiesLoader propertiesLoader = new PropertiesLoader("classpath:base.properties", "classpath:xmpp.properties");
	    // The literal suffix is appended to the configured value, so a packagename of a.b. gives
	    // a.b.push.
	    PACKETNAME = propertiesLoader.getProperty("packagename")+"push";
		XMPPSERVICENAME = propertiesLoader.getProperty("xmppservicename");
		XMPPHOST = propertiesLoader.getProperty("xmpphost");
		PROJECTNAME= propertiesLoader.getProperty("projectname");
		XMPPPORT = propertiesLoader.getProperty("xmppport");
		LOGIN_ACTION = PACKETNAME + propertiesLoader.getProperty("login_action");
		RECONNECT_ALARM = PACKETNAME  + propertiesLoader.getProperty("reconnect_alarm");
		LOGOUT_ACTION = PACKETNAME  + propertiesLoader.getProperty("login_action");
		BOOT_COMPLETED_ACTION = PACKETNAME + propertiesLoader.getProperty("boot_completed_action");
		PING_ALARM = PACKETNAME + propertiesLoader.getProperty("ping_alarm");
		PONG_TIMEOUT_ALARM =  PACKETNAME + propertiesLoader.getProperty("pong_timeout_alarm");
		EN_CHAT_ACTION = PACKETNAME + propertiesLoader.getProperty("en_chat_action");
		// Unlike the action and alarm names, SERVICE is used exactly as configured, with no
		// PACKETNAME prefix.
		SERVICE =  propertiesLoader.getProperty("service");
	}
	

}
