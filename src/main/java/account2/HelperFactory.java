package account2;

public class HelperFactory {
    /**
     * Create helper factory.
     *
     * @return the helper factory
     */
    public static HelperFactory create() {
        // Each call returns a new instance, and nothing is cached or shared.
        return new HelperFactory();
    }
}
