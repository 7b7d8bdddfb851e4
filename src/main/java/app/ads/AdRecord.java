/*
 * Plain counters with no logic; impressions and clicks start at zero.
 */
package app.ads;

/**
 * Ad statistics for one network and ad format: how often ads were shown and clicked.
 */
public class AdRecord {
	public String network;
	public String source;
	public int impressions;
	public int clicks;
	public int type;
}
