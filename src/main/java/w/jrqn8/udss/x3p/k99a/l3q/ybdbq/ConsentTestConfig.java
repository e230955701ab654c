/*
 * Immutable pair of a debug message and a test device's hashed id.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

/** The debug settings that ConsentManager.initTestConfig hands to the consent flow. */
public class ConsentTestConfig {
    public final String debugMessage;
    public final String testDeviceHashedId;

    public ConsentTestConfig(String debugMessage, String testDeviceHashedId) {
        this.debugMessage = debugMessage;
        this.testDeviceHashedId = testDeviceHashedId;
    }

    /**
     * Returns the same value as the public field.
     */
    public String getTestDeviceHashedId() {
        return testDeviceHashedId;
    }
}
