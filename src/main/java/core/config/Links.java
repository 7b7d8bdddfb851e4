/*
 * host is public, static and not final, so any code can replace it at run time.
 */
package core.config;

/**
 * Host of the default share link. The real host is not known to this build; example.com is a reserved name.
 */
public abstract class Links {
	public static String host = "example.com";
}
