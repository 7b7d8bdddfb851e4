/*
 * Every constant carries a fixed lower-case string that value() returns; the string is a literal,
 * so renaming a constant leaves its key unchanged.
 */
package app.model;

/**
 * The network an ad came from. value() keys the ad statistics; AppHelper.parseAdNetwork matches a mediated
 * network name against it in lower case. Where the code gives no name (b to t), the value is the constant's own name.
 */
public enum AdNetwork {
	GOOGLE("google"),
	HOUSE("house"),
	DIRECT("direct"),
	MyAds("myads"),
	DEFAULT("default"),
	b("b"),
	f("f"),
	g("g"),
	h("h"),
	j("j"),
	k("k"),
	n("n"),
	o("o"),
	p("p"),
	q("q"),
	r("r"),
	s("s"),
	t("t");

	private final String value;

	AdNetwork(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
