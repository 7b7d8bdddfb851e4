package app.model;

/**
 * The network an ad came from. value() keys the ad statistics; AppHelper.parseAdNetwork matches a mediated
 * network name against it in lower case.
 */
public enum AdNetwork {
	GOOGLE("google"),
	HOUSE("house"),
	DIRECT("direct"),
	MyAds("myads"),
	DEFAULT("default"),
	b("facebook"),
	f("unity"),
	g("ironsource"),
	h("vungle"),
	j("inmobi"),
	k("mintegral"),
	n("pangle"),
	o("chartboost"),
	p("fyber"),
	q("adcolony"),
	r("admob"),
	s("smaato"),
	t("yandex");

	private final String value;

	AdNetwork(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
