package app.rules;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RuleSetTest {

    private static ClientInfo client(String product, String version, int beta) {
        ClientInfo c = new ClientInfo();
        c.productId = product;
        c.version = version;
        c.beta = beta;
        return c;
    }

    @Test
    void firstRuleMatchingProductAndBetaIsChosen() {
        String platform = System.getProperty("os.name").toLowerCase().contains("mac") ? "MAC" : "WIN";
        RuleSet set = new RuleSet(new String[] {"a", "b", "c"}, new String[] {
            "7,9;" + platform + ";10.0;10.5;yes;beta build;Beta|notes;yes",
            "7,9;" + platform + ";10.0;10.5;no;release;Release|notes;yes",
            "7,9;" + platform + ";10.0;10.5;no;second;never chosen;yes"});
        Rule release = set.findRule(client("9", "10.2", 0));
        assertEquals("release", release.extra);
        assertEquals("Release\nnotes", release.text);
        assertEquals("beta build", set.findRule(client("7", "10.2", 3)).extra);
    }

    @Test
    void clientOutsideProductsVersionsOrPlatformGetsNoRule() {
        String other = System.getProperty("os.name").toLowerCase().contains("mac") ? "WIN" : "MAC";
        RuleSet set = new RuleSet(new String[] {"a", "b"}, new String[] {
            "7;any;10.0;10.5;no;x;y;yes",
            "8;" + other + ";10.0;10.5;no;x;y;yes"});
        assertNull(set.findRule(client("17", "10.2", 0)), "product list is matched by whole ids");
        assertNull(set.findRule(client("7", "10.9", 0)), "version above the range");
        assertNull(set.findRule(client("7", "9.9", 0)), "version below the range");
        assertNull(set.findRule(client("8", "10.2", 0)), "other platform");
        assertSame(null, set.findRule(client("7", "10.2", 1)), "beta client with a release-only rule");
    }

    @Test
    void versionsCompareByNumberNotByText() {
        RuleSet set = new RuleSet(new String[] {"a"}, new String[] {"7;any;9.0;10.5;no;x;y;yes"});
        assertEquals("x", set.findRule(client("7", "10.2", 0)).extra);
        assertNull(set.findRule(client("7", "10.10", 0)), "10.10 is above 10.5");
    }
}
